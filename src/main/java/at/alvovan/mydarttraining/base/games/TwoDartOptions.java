/*
 * Reuses the play rules of OneOrTen and only replaces the game type. The OneOrTen field
 * initializer sets that type to ONE_OR_TEN during super construction, so each constructor must
 * overwrite it afterwards.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.GameTypeEnum;

/**
 * Two Dart Options: played and stored like One or Ten (oneOrTen table), told apart by its game
 * type.
 */
public class TwoDartOptions extends OneOrTen {

    public TwoDartOptions() {
        setGameType(GameTypeEnum.TWO_DART_OPTIONS);
    }

    public TwoDartOptions(int startScore, int rounds, int increment) {
        super(startScore, rounds, increment);
        setGameType(GameTypeEnum.TWO_DART_OPTIONS);
    }
}

/*
 * Gives the generic multiplayer result order by delegating to MpResultCounter, which several
 * comparators share so they rank ties alike.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;

import java.util.Comparator;

/**
 * Result order of a multiplayer match: most sets won first, then most legs won.
 */
public class GameSpielerResultComparator implements Comparator<GameSpieler> {

    @Override
    public int compare(GameSpieler a, GameSpieler b) {
        return MpResultCounter.compareSetsAndLegs(a, b);
    }
}

/*
 * Persists Two Dart Options games with OneOrTenDao's logic, switching only the game type that
 * selects their rows.
 */
package at.alvovan.mydarttraining.dao;

import at.alvovan.mydarttraining.enums.GameTypeEnum;

/**
 * Two Dart Options games are kept in the OneOrTen table under their own game type.
 */
public class TwoDartOptionsDao extends OneOrTenDao {

    @Override
    protected GameTypeEnum getGameType() {
        return GameTypeEnum.TWO_DART_OPTIONS;
    }
}

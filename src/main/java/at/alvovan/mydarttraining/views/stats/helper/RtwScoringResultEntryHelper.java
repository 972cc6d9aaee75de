/*
 * Passes the first column's darts per game to CricketScoringResultEntryHelper's package-level
 * overload, so the points-per-dart row appears when that value is above 0.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;

/**
 * Builds the three-column rows of RTW scoring: the rows of the cricket scoring result, with the
 * points per dart when the darts of a game are set on the first column.
 */
public class RtwScoringResultEntryHelper {

    private RtwScoringResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, CricketStats c1, CricketStats c2, CricketStats c3) {
        // Only c1's getAnzahlDartsForGame is read, and the other two columns are divided by the
        // same darts per game.
        CricketScoringResultEntryHelper.addAllStats(resultList, c1, c2, c3, c1.getAnzahlDartsForGame());
    }
}

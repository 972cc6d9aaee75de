/*
 * Hands the custom scoring table to CricketScoringResultEntryHelper, which takes any
 * IScoringStats.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.CustomScoringStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;

/**
 * Builds the three-column rows of custom scoring: the rows of the cricket scoring result, over the
 * targets of the games.
 */
public class CustomScoringResultEntryHelper {

    private CustomScoringResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, CustomScoringStats c1, CustomScoringStats c2, CustomScoringStats c3) {
        // Uses the four-argument overload, so no points-per-dart row is added.
        CricketScoringResultEntryHelper.addAllStats(resultList, c1, c2, c3);
    }
}

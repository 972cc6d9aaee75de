/*
 * Hands the Edgar TV table on to Street82ResultEntryHelper with the same three TargetStats
 * columns.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;

/**
 * Builds the three-column rows of the Edgar TV practice drill result. Its statistics have the
 * shape of Street 82's (games in gamesTillHit, fewest darts in gamesTillHitBest, hits per board
 * target), so the rows are Street 82's.
 */
public class EdgarTvPdResultEntryHelper {

    private EdgarTvPdResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, TargetStats game, TargetStats bestToday, TargetStats today) {
        // The columns are passed on in the same order: game, best today, today.
        Street82ResultEntryHelper.addAllStats(resultList, game, bestToday, today);
    }
}

/*
 * Reads Round the World target statistics of one or more games through DartTargetDao, with the SQL
 * condition and the segment given by the caller.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.DartTargetDao;
import at.alvovan.mydarttraining.enums.TargetSegment;

/**
 * Round the World statistics of single games.
 */
public class RtwStatsHelper {

    private RtwStatsHelper() {
    }

    /**
     * The target statistics, with the game columns, of the games the condition selects (e.g.
     * " rtw.id =5") in the given segment.
     */
    public static TargetStats getForId(String where, TargetSegment segment) {
        // The condition text goes to the DAO unchanged, so it has to be valid SQL for its query;
        // true requests the game columns.
        return new DartTargetDao().getStatistik(segment, where, true);
    }
}

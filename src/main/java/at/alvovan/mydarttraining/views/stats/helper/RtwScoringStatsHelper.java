/*
 * Reads RTW scoring statistics through RtwScoringDao, either for today or, through
 * CricketStatsHelper.getPeriods, for three periods at once, using the same period conditions as
 * the cricket statistics.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.dao.RtwScoringDao;

/**
 * RTW scoring statistics of a period, read through RtwScoringDao.getStatistik.
 */
public class RtwScoringStatsHelper {

    private RtwScoringStatsHelper() {
    }

    /**
     * The statistics of all games of today.
     */
    public static CricketStats getToday() {
        return new RtwScoringDao().getStatistik(CricketStatsHelper.createdAt("cs", "=", 0));
    }

    /**
     * Today, the last 7 days and all games.
     */
    public static CricketStats[] getPeriods() {
        // The DAO's getStatistik goes in as a method reference, so CricketStatsHelper chooses
        // which conditions are queried and fills the array.
        return CricketStatsHelper.getPeriods(new RtwScoringDao()::getStatistik, CricketStats[]::new);
    }
}

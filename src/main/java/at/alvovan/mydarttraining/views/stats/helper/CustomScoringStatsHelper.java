/*
 * Returns one CustomScoringStats per calendar day by querying CustomScoringDao once per day with a
 * cs-alias date condition from CricketStatsHelper.createdAt.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.CustomScoringStats;
import at.alvovan.mydarttraining.dao.CustomScoringDao;

/**
 * Custom scoring statistics per day, read through CustomScoringDao.getStatistik.
 */
public class CustomScoringStatsHelper {

    private CustomScoringStatsHelper() {
    }

    /**
     * The statistics of each of the last days, today first.
     */
    public static CustomScoringStats[] getLastDays(int days) {
        // days of 0 gives an empty array; a negative value throws NegativeArraySizeException.
        CustomScoringStats[] stats = new CustomScoringStats[days];
        for (int i = 0; i < days; i++) {
            // Element i holds the day i days back, so index 0 is today; each query uses a new DAO.
            stats[i] = new CustomScoringDao().getStatistik(CricketStatsHelper.createdAt("cs", "=", i));
        }
        return stats;
    }
}

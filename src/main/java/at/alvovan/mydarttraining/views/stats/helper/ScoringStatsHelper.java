/*
 * Formats visit labels for the scoring training and reads its statistics of one target for three
 * periods through ScoringDao.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.ScoringStats;
import at.alvovan.mydarttraining.dao.ScoringDao;

/**
 * Labels of the scoring training statistics.
 */
public class ScoringStatsHelper {

    private ScoringStatsHelper() {
    }

    /**
     * Label of a visit of three darts that scored the given points (the sum of the multipliers,
     * 0 to 9), with the score it makes on the target, e.g. "9 (180)" at 20 or "6 (150)" at the bull.
     */
    public static String getPointsPer3DartString(int target, int points) {
        return points + " (" + points * target + ")";
    }

    /**
     * The statistics of the games on the target of today, the last 7 days and of all days.
     */
    public static ScoringStats[] getPeriods(int target) {
        // Every period shares this condition, so all three columns cover the one target only.
        String where = " s.target=" + target;
        ScoringDao dao = new ScoringDao();
        // The period conditions come from CricketStatsHelper.createdAt on alias s and are joined
        // with " and"; the all-games column uses the target condition alone. The order matches the
        // columns of ScoringResultEntryHelper.addAllStats.
        return new ScoringStats[]{dao.getStatistik(where + " and" + CricketStatsHelper.createdAt("s", "=", 0), target),
                dao.getStatistik(where + " and" + CricketStatsHelper.createdAt("s", ">=", 6), target),
                dao.getStatistik(where, target)};
    }
}

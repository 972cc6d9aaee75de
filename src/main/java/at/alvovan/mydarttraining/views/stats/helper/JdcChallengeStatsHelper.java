/*
 * Fetches today's JdcChallengeStats through JdcChallengeDao, either for the best game alone or for
 * every game of the day. Each query uses a SQL condition on the table alias jdc.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.stats.JdcChallengeStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.JdcChallengeDao;

import java.util.Calendar;

/**
 * JDC challenge statistics of today, read through JdcChallengeDao.getStatistik.
 */
public class JdcChallengeStatsHelper {

    private JdcChallengeStatsHelper() {
    }

    /**
     * The statistics of today's best game (JdcChallengeDao.getBestGame), empty when none was
     * played today.
     */
    public static JdcChallengeStats getBestToday() {
        JdcChallenge best = new JdcChallengeDao().getBestGame(Calendar.getInstance(), true);
        // Without a best game, a new JdcChallengeStats is returned without querying, so the column
        // holds no games.
        if (best == null) {
            return new JdcChallengeStats();
        }
        // The id condition limits the statistics to that single game.
        return new JdcChallengeDao().getStatistik(" jdc.id=" + best.getId());
    }

    /**
     * The statistics of all games of today.
     */
    public static JdcChallengeStats getToday() {
        // Compares the formatted day of created_at with today as given by AbstractDao.getDate.
        String where = " strftime('%Y-%m-%d', jdc.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'";
        return new JdcChallengeDao().getStatistik(where);
    }
}

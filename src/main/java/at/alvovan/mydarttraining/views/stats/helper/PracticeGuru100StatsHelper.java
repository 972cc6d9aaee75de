/*
 * Fetches today's PracticeGuru100Stats through PracticeGuru100Dao, either for the best game alone
 * or for all games of the day. Each query uses a SQL condition on the table alias pcg.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.stats.PracticeGuru100Stats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;

import java.util.Calendar;

/**
 * Practice Guru 100 statistics of today, read through PracticeGuru100Dao.getStatistik.
 */
public class PracticeGuru100StatsHelper {

    private PracticeGuru100StatsHelper() {
    }

    /**
     * The statistics of today's best game (PracticeGuru100Dao.getBestGame), empty when none was
     * played today.
     */
    public static PracticeGuru100Stats getBestToday() {
        PracticeGuru100 best = new PracticeGuru100Dao().getBestGame(Calendar.getInstance(), true);
        // Without a best game, a new PracticeGuru100Stats is returned without querying, so the
        // column holds no games.
        if (best == null) {
            return new PracticeGuru100Stats();
        }
        // The id condition limits the statistics to that single game.
        return new PracticeGuru100Dao().getStatistik(" pcg.id=" + best.getId());
    }

    /**
     * The statistics of all games of today.
     */
    public static PracticeGuru100Stats getToday() {
        // Compares the formatted day of created_at with today as given by AbstractDao.getDate.
        String where = " strftime('%Y-%m-%d', pcg.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'";
        return new PracticeGuru100Dao().getStatistik(where);
    }
}

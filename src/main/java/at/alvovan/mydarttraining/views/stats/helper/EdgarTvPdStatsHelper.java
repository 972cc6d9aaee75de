/*
 * Reads TargetStats for the Edgar TV drill through EdgarTvPDDao, either for today's single best
 * game or for all of today's games. Both methods build a SQL condition on the table alias rtw and
 * pass it to getStatistik.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.EdgarTvPD;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.EdgarTvPDDao;

import java.util.Calendar;

/**
 * Edgar TV practice drill statistics of today, read through EdgarTvPDDao.getStatistik. The best
 * game is the one with the fewest darts.
 */
public class EdgarTvPdStatsHelper {

    private EdgarTvPdStatsHelper() {
    }

    /**
     * The statistics of today's best game, empty when none was played today.
     */
    public static TargetStats getBestToday() {
        // getBestGame is asked for the current day, and the id of its result selects that one
        // game.
        EdgarTvPD best = new EdgarTvPDDao().getBestGame(Calendar.getInstance());
        // The id condition limits the statistics to that single game.
        return new EdgarTvPDDao().getStatistik(" rtw.id =" + best.getId());
    }

    /**
     * The statistics of all games of today.
     */
    public static TargetStats getToday() {
        // getStatistik takes its condition as SQL text; the date comes from the calendar only.
        String where = " strftime('%Y-%m-%d', rtw.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'";
        // The day is formatted by AbstractDao.getDate and compared with the formatted day of
        // created_at.
        return new EdgarTvPDDao().getStatistik(where);
    }
}

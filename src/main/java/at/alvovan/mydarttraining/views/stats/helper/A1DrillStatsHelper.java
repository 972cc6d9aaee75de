/*
 * Reads A1 Drill statistics of the current day through DartTargetDao.getStatistikSingles. The
 * method gets either the id of today's best drill or today's date as condition text. Both
 * conditions also restrict the rows to modus ZWEI_VON_DREI. Each call opens its own DAO.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DartTargetDao;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;

import java.util.Calendar;

/**
 * A1 Drill statistics of today (single segment, mode ZWEI_VON_DREI), read through
 * DartTargetDao.getStatistikSingles with the game columns.
 */
public class A1DrillStatsHelper {

    private A1DrillStatsHelper() {
    }

    /**
     * The statistics of today's best A1 drill (RoundTheWorldDao.getBestA1Drill), empty when none was
     * played today.
     */
    public static TargetStats getBestToday() {
        // The day is taken from Calendar.getInstance, that is, the device's current date. The id
        // of the returned game becomes the condition.
        RoundTheWorld best = new RoundTheWorldDao().getBestA1Drill(Calendar.getInstance());
        return new DartTargetDao().getStatistikSingles(" rtw.id =" + best.getId() + " and modus='ZWEI_VON_DREI'", true);
    }

    /**
     * The statistics of all A1 drills of today.
     */
    public static TargetStats getToday() {
        // getStatistikSingles takes its condition as SQL text; the date comes from the calendar only.
        String where = " strftime('%Y-%m-%d', rtw.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'"
                + " and modus='ZWEI_VON_DREI'";
        return new DartTargetDao().getStatistikSingles(where, true);
    }
}

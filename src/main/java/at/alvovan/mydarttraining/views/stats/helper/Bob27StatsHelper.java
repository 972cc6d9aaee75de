/*
 * Reads Bob 27 statistics of the current day through Bob27Dao.getStatistik. The method is given
 * either the id of today's best game or today's date as condition text. The result feeds the
 * bestToday and today columns of Bob27ResultEntryHelper.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.stats.Bob27Stats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.Bob27Dao;

import java.util.Calendar;

/**
 * Bob 27 statistics of today, read through Bob27Dao.getStatistik.
 */
public class Bob27StatsHelper {

    private Bob27StatsHelper() {
    }

    /**
     * The statistics of today's best game (Bob27Dao.getBestGame), empty when none was played today.
     */
    public static Bob27Stats getBestToday() {
        // The device's current date picks the day; the second argument true is passed on
        // unchanged.
        Bob27 best = new Bob27Dao().getBestGame(Calendar.getInstance(), true);
        if (best == null) {
            // Without a game today, the method returns an empty stats object instead of null, so
            // the row builders can call its getters.
            return new Bob27Stats();
        }
        return new Bob27Dao().getStatistik(" b.id=" + best.getId());
    }

    /**
     * The statistics of all games of today.
     */
    public static Bob27Stats getToday() {
        // getStatistik takes its filter as SQL text; the date comes from the calendar only.
        String where = " strftime('%Y-%m-%d', b.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'";
        return new Bob27Dao().getStatistik(where);
    }
}

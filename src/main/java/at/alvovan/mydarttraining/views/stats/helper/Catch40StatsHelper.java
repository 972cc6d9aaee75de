/*
 * Reads Catch40 statistics day by day through Catch40Dao.getStatistik. The method walks one
 * calendar backwards from today and passes each day's date as condition text. One DAO serves all
 * the queries.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.Catch40Stats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.Catch40Dao;

import java.util.Calendar;

/**
 * Catch40 statistics per day, read through Catch40Dao.getStatistik.
 */
public class Catch40StatsHelper {

    private Catch40StatsHelper() {
    }

    /**
     * The statistics of the last days, one element per day: element 0 is today, element 1
     * yesterday and so on.
     */
    public static Catch40Stats[] getLastDays(int days) {
        // days sets the array length: 0 gives an empty array, and a negative value throws
        // NegativeArraySizeException.
        Catch40Stats[] stats = new Catch40Stats[days];
        Catch40Dao dao = new Catch40Dao();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            // getStatistik takes its filter as SQL text; the date comes from the calendar only.
            String where = " strftime('%Y-%m-%d', c.created_at)='" + AbstractDao.getDate(day) + "'";
            stats[i] = dao.getStatistik(where);
            // Steps back one day after each query. Calendar.add carries across boundaries, so the
            // 1st of a month is followed by the last day of the previous month.
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return stats;
    }
}

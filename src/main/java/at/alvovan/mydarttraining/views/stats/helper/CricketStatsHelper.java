/*
 * Builds SQL date conditions on a table's created_at column and uses them to fetch one
 * IScoringStats per period through a DAO's getStatistik. createdAt moves the current calendar day
 * back and compares the formatted day. getPeriods applies the given function three times: with
 * today, with the last seven days and with no condition, and titles each result. Every condition
 * uses the alias cs, so the function passed in must query its table under that alias.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.IScoringStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.CricketScoringDao;

import java.util.Calendar;
import java.util.function.Function;
import java.util.function.IntFunction;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Cricket scoring statistics of a period, read through CricketScoringDao.getStatistik; the periods
 * are shared with the other scoring games whose game table has the alias cs.
 */
public class CricketStatsHelper {

    private CricketStatsHelper() {
    }

    /**
     * The statistics of all games of today.
     */
    public static CricketStats getToday() {
        return new CricketScoringDao().getStatistik(createdAt("cs", "=", 0));
    }

    /**
     * Today, the last 7 days and all games.
     */
    public static CricketStats[] getPeriods() {
        return getPeriods(new CricketScoringDao()::getStatistik, CricketStats[]::new);
    }

    /**
     * The condition on the day the game (table alias) was played, e.g. " strftime('%Y-%m-%d',
     * cs.created_at)>='2024-05-01'" for "cs", "&gt;=" and 6 days ago.
     */
    static String createdAt(String alias, String operator, int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Moving DAY_OF_YEAR back crosses month and year ends; with ">=" and 6, the six earlier
        // days plus today make seven days.
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // The condition starts with a space so it can be appended directly to other SQL text.
        return " strftime('%Y-%m-%d', " + alias + ".created_at)" + operator + "'" + AbstractDao.getDate(day) + "'";
    }

    /**
     * Three columns: today, the last 7 days and all games, each titled.
     */
    static <T extends IScoringStats> T[] getPeriods(Function<String, T> statistik, IntFunction<T[]> array) {
        // The caller supplies the array constructor, because a generic T[] cannot be created
        // directly.
        T[] periods = array.apply(3);
        periods[0] = statistik.apply(createdAt("cs", "=", 0));
        // Each title is set right after its query, on the object just returned.
        periods[0].setBezeichnung(getString(R.string.today));
        periods[1] = statistik.apply(createdAt("cs", ">=", 6));
        periods[1].setBezeichnung(getString(R.string.last_7_days));
        // The third column passes null in place of a condition; this is the column of all games.
        periods[2] = statistik.apply(null);
        periods[2].setBezeichnung(getString(R.string.statslists_all));
        return periods;
    }
}

/*
 * Builds ShanghaiStats for the statistics columns by turning a calendar date into a strftime
 * condition on sh.created_at and passing it to ShanghaiDao.getStatistik. Each column gets a label:
 * null for today, the date, month name or year for the period columns, and "--" for a missing
 * training day.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.stats.ShanghaiStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Shanghai statistics read through ShanghaiDao.getStatistik: of today, and of the last three
 * training days, months or years (three columns each, newest first).
 */
public class ShanghaiStatsHelper {

    private ShanghaiStatsHelper() {
    }

    /**
     * The statistics of today's best game, empty when none was played today.
     */
    public static ShanghaiStats getBestToday() {
        Shanghai best = new ShanghaiDao().getBestGame(Calendar.getInstance(), true);
        // The statistics are selected by the best game's id, so they cover that single game only.
        return new ShanghaiDao().getStatistik(" sh.id=" + best.getId());
    }

    /**
     * The statistics of all games of today.
     */
    public static ShanghaiStats getToday() {
        // The label stays null, and ShanghaiResultEntryHelper takes a null label in its first
        // column as the sign for the result screen's fixed header.
        return get("%Y-%m-%d", AbstractDao.getDate(Calendar.getInstance()), null);
    }

    /**
     * The last three days with a game; a column without a day stays empty.
     */
    public static ShanghaiStats[] getLast3Days() {
        // Only the player chosen for the statistics counts. The DAO is asked for at most 3 days
        // and may return fewer.
        List<Calendar> days = new ShanghaiDao().getLastTrainingDays(" where spielerId=" + PreferenceHelper.getStatsSpielerId(), 3);
        ShanghaiStats[] stats = new ShanghaiStats[3];
        for (int i = 0; i < stats.length; i++) {
            if (i < days.size()) {
                String day = AbstractDao.getDate(days.get(i));
                // The day text is both the period and the column label.
                stats[i] = get("%Y-%m-%d", day, day);
            } else {
                // A placeholder keeps the array at three columns, so callers can always read three
                // entries.
                stats[i] = new ShanghaiStats();
                stats[i].setBezeichnung("--");
            }
        }
        return stats;
    }

    /**
     * This month and the two before.
     */
    public static ShanghaiStats[] getMonate() {
        ShanghaiStats[] stats = new ShanghaiStats[3];
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < stats.length; i++) {
            // The month text selects the games, and a separate month name labels the column.
            stats[i] = get("%Y-%m", AbstractDao.getMonth(cal), AbstractDao.getMonthBezeichnung(cal));
            // Calendar.add moves one month back and clamps the day, e.g. March 31 becomes the end
            // of February, so no month is skipped.
            cal.add(Calendar.MONTH, -1);
        }
        return stats;
    }

    /**
     * This year and the two before.
     */
    public static ShanghaiStats[] getJahre() {
        ShanghaiStats[] stats = new ShanghaiStats[3];
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < stats.length; i++) {
            String year = AbstractDao.getYear(cal);
            stats[i] = get("%Y", year, year);
            cal.add(Calendar.YEAR, -1);
        }
        return stats;
    }

    /**
     * The games whose creation time, in the given strftime format, is the period; the period is
     * made from a calendar only.
     */
    private static ShanghaiStats get(String format, String period, String bezeichnung) {
        // The period is placed into the SQL text and compared with created_at in the same format,
        // e.g. format "%Y" compares the year of created_at with the year text.
        ShanghaiStats stats = new ShanghaiDao().getStatistik(" strftime('" + format + "', sh.created_at)='" + period + "'");
        stats.setBezeichnung(bezeichnung);
        return stats;
    }
}

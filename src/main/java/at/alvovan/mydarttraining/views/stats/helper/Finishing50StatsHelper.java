/*
 * Collects one X01FinishStatsList per calendar day. It walks a single Calendar back one day per
 * step and queries the DAO that fits the game type: TwoDartOptionsDao for Two Dart Options,
 * OneOrTenDao for every other type.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.dao.TwoDartOptionsDao;
import at.alvovan.mydarttraining.enums.GameTypeEnum;

import java.util.Calendar;

/**
 * Finishing 50 (and Two Dart Options) statistics per day, read through OneOrTenDao.getStatistik.
 */
public class Finishing50StatsHelper {

    private Finishing50StatsHelper() {
    }

    /**
     * The statistics of the last days for the given game type, one element per day: element 0 is
     * today, element 1 yesterday and so on.
     */
    public static X01FinishStatsList[] getLastDays(int days, GameTypeEnum gameType) {
        X01FinishStatsList[] stats = new X01FinishStatsList[days];
        // TwoDartOptionsDao is assigned to a OneOrTenDao variable, so it is a subtype and is
        // queried through the same getStatistik.
        OneOrTenDao dao = gameType == GameTypeEnum.TWO_DART_OPTIONS ? new TwoDartOptionsDao() : new OneOrTenDao();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            // getStatistik takes its filter as SQL text starting with " and "; the date comes from
            // the calendar only.
            String where = " and strftime('%Y-%m-%d', a.created_at)='" + AbstractDao.getDate(day) + "'";
            // The filter uses the table alias a.
            stats[i] = dao.getStatistik(where);
            // Stepping back only after the query keeps index i at i days ago; DAY_OF_MONTH rolls
            // over, so the 1st steps back to the last day of the previous month.
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return stats;
    }
}

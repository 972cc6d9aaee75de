/*
 * Finds the last training days of Round the World games through DartTargetDao, then reads one
 * statistics object per day. Each day's condition combines the date, the game entity, the segment
 * and a mode filter. The same day can therefore give different results for the A1 drills and for
 * the other modes.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DartTargetDao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import java.util.Calendar;
import java.util.List;

/**
 * Round the World target statistics per training day, read through DartTargetDao with the game
 * columns.
 */
public class TargetStatsHelper {

    private TargetStatsHelper() {
    }

    /**
     * The statistics of the Round the World games on the given segment, one element per training
     * day, newest first, at most the given number of days.
     *
     * @param whereClause  condition on the training days, starting with "where"; empty for none
     * @param sqlAnd       further condition on the games of a day, starting with " and "; empty
     *                     for none
     * @param profileFilter whether the training days follow the profile filter
     * @param zweiVonDrei  the A1 drills (two of three) instead of the other modes
     */
    public static TargetStats[] getLastDays(TargetSegment segment, int days, String whereClause, String sqlAnd,
                                            boolean profileFilter, boolean zweiVonDrei) {
        DartTargetDao dao = new DartTargetDao();
        // An empty condition is passed as null, so the DAO gets either a real clause or none.
        List<Calendar> trainingDays = dao.getLastTrainingDaysRtw(whereClause.isEmpty() ? null : whereClause, days,
                profileFilter, zweiVonDrei);

        // The array has one element per day found, so it is shorter than the requested count when
        // fewer days exist, and empty when there are none.
        TargetStats[] stats = new TargetStats[trainingDays.size()];
        for (int i = 0; i < stats.length; i++) {
            // getStatistik takes its condition as SQL text; the date comes from the calendar, the
            // segment and mode from their enums only.
            String where = " strftime('%Y-%m-%d', rtw.created_at)='" + AbstractDao.getDate(trainingDays.get(i)) + "'"
                    + " and dt.entityName='rtw' and rtw.segment='" + segment.name() + "'"
                    + " and rtw.modus" + (zweiVonDrei ? "=" : "<>") + "'" + RtwModusEnum.ZWEI_VON_DREI.name() + "'"
                    + sqlAnd;
            // With zweiVonDrei false the condition holds " and rtw.modus<>'ZWEI_VON_DREI'", and
            // sqlAnd is appended as given, so it must carry its own leading " and ". The true
            // argument requests the game columns.
            stats[i] = dao.getStatistik(segment, where, true);
        }
        return stats;
    }
}

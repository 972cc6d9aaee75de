/*
 * Reads Street 82 data through Street82Dao and DartTargetDao: the best game overall, and for today
 * both the best game's statistics and the totals of all games. Both best-game lookups use the
 * board segment and the until-hit mode, and a calendar limits the search to that day.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DartTargetDao;
import at.alvovan.mydarttraining.dao.Street82Dao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import java.util.Calendar;

/**
 * Street 82 best games and statistics. A Street 82 game is a board game played until each field
 * is hit, so the best game is the one with the fewest darts.
 */
public class Street82StatsHelper {

    private Street82StatsHelper() {
    }

    /**
     * The best game of all days; an unsaved game when none is stored.
     */
    public static RoundTheWorld getBest() {
        // A null calendar puts no day limit on the search.
        return new Street82Dao().getBestGameMinDarts(TargetSegment.Board, RtwModusEnum.BIS_GETROFFEN, null);
    }

    /**
     * The statistics of today's best game, empty when none was played today.
     */
    public static TargetStats getBestToday() {
        RoundTheWorld best = new Street82Dao().getBestGameMinDarts(TargetSegment.Board, RtwModusEnum.BIS_GETROFFEN, Calendar.getInstance());
        // The best game's id selects the statistics of that single game.
        return new DartTargetDao().getStatistikStreet82(" rtw.id =" + best.getId());
    }

    /**
     * The statistics of all games of today.
     */
    public static TargetStats getToday() {
        // getStatistikStreet82 takes its condition as SQL text; the date comes from the calendar only.
        String where = " strftime('%Y-%m-%d', rtw.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'";
        return new DartTargetDao().getStatistikStreet82(where);
    }
}

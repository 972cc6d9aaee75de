/*
 * Compares a JDC challenge game with today's best game and with today's totals, one
 * JdcChallengeStats per column. After the column titles and the games count, each tally becomes an
 * average per game through addRatioRow, with getGames as the divisor. The best game's points come
 * from getPunkteBest, and a column without games shows an empty cell there.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.JdcChallengeStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;

import java.util.function.ToIntFunction;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addRatioRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addTodayColumnsHeader;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the JDC challenge result: the game, the best game of today and
 * today's totals; the values per game are averages over the games of a column.
 */
public class JdcChallengeResultEntryHelper {

    private JdcChallengeResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, JdcChallengeStats game, JdcChallengeStats bestToday, JdcChallengeStats today) {
        // Titles the columns game, best today and today, matching the order of the arguments.
        addTodayColumnsHeader(resultList);

        // Mode 0 leaves the games count unmarked.
        addResultEntry(resultList, getString(R.string.games),
                game.getGames(), bestToday.getGames(), today.getGames(), 0);

        addPerGame(resultList, R.string.jdc_avg_points, game, bestToday, today, JdcChallengeStats::getPunkte);

        // Mode 1 marks the highest best-game points.
        addResultEntry(resultList, getString(R.string.jdc_max_points),
                getMaxPunkte(game), getMaxPunkte(bestToday), getMaxPunkte(today), 1);

        addPerGame(resultList, R.string.jdc_hits_part1, game, bestToday, today, JdcChallengeStats::getHitsPart1);
        addPerGame(resultList, R.string.jdc_shanghai_part1, game, bestToday, today, JdcChallengeStats::getShanghai1);
        addPerGame(resultList, R.string.jdc_double_hits, game, bestToday, today, JdcChallengeStats::getDoubleHits);
        addPerGame(resultList, R.string.jdc_bull_hits, game, bestToday, today, JdcChallengeStats::getBullHits);
        addPerGame(resultList, R.string.jdc_hits_part3, game, bestToday, today, JdcChallengeStats::getHitsPart3);
        addPerGame(resultList, R.string.jdc_shanghai_part3, game, bestToday, today, JdcChallengeStats::getShanghai3);
    }

    /**
     * A row of the average per game of each column, the highest marked.
     */
    private static void addPerGame(ResultEntryList resultList, int keyId, JdcChallengeStats game, JdcChallengeStats bestToday,
                                   JdcChallengeStats today, ToIntFunction<JdcChallengeStats> value) {
        // Divides by getGames with two decimals, e.g. 90 points over 2 games give 45.00; a column
        // with no games gets an empty cell, and mode 1 marks the highest.
        addRatioRow(resultList, getString(keyId), game, bestToday, today, value, JdcChallengeStats::getGames, 1);
    }

    /**
     * The points of the best game of the column, null (an empty cell) without a game.
     */
    private static Integer getMaxPunkte(JdcChallengeStats stats) {
        // Null on zero games keeps getPunkteBest of an empty column out of the comparison.
        return stats.getGames() == 0 ? null : stats.getPunkteBest();
    }
}

/*
 * Fills a ResultEntryList with the Catch40 result through ResultEntryHelper's static row builders,
 * with the game, today's best and today as the three columns. Classic and amateur counts are
 * merged into one games count and one points sum. The rows come in order: summary rows, five rows
 * for finishes with two to six darts, then one checkouts row per finish score.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.Catch40ScoreStats;
import at.alvovan.mydarttraining.base.stats.Catch40Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addTodayColumnsHeader;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.divide;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the Catch40 result: the game, the best game of today and
 * today's totals.
 */
public class Catch40ResultEntryHelper {

    private Catch40ResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, Catch40Stats game, Catch40Stats bestToday, Catch40Stats today) {
        addTodayColumnsHeader(resultList);

        addResultEntry(resultList, getString(R.string.games),
                getGames(game), getGames(bestToday), getGames(today), 0);

        // Average points are classic plus amateur points over all games; for example, 500 over 5
        // games gives 100.
        addResultEntry(resultList, getString(R.string.c40_avg_points),
                divide(game.getPunkte() + game.getPunkteAmateur(), getGames(game)),
                divide(bestToday.getPunkte() + bestToday.getPunkteAmateur(), getGames(bestToday)),
                divide(today.getPunkte() + today.getPunkteAmateur(), getGames(today)), 1);

        addResultEntry(resultList, getString(R.string.c40_max_points),
                getMaxPunkte(game), getMaxPunkte(bestToday), getMaxPunkte(today), 1);

        // Checkouts per game; for example, 12 checkouts in 4 games give 3.
        addResultEntry(resultList, getString(R.string.c40_avg_checkouts),
                divide(game.getCheckouts(), getGames(game)),
                divide(bestToday.getCheckouts(), getGames(bestToday)),
                divide(today.getCheckouts(), getGames(today)), 1);

        // Darts per finish divides by checkouts, not games; for example, 30 darts over 10
        // checkouts gives 3.00.
        addResultEntry(resultList, getString(R.string.c40_darts_per_finish),
                divide(game.getDartsPerFinish(), game.getCheckouts()),
                divide(bestToday.getDartsPerFinish(), bestToday.getCheckouts()),
                divide(today.getDartsPerFinish(), today.getCheckouts()), 2);

        addHeaderRow(resultList, getString(R.string.finishes));
        addFinishWith(resultList, 2, game.getFinishWith2(), bestToday.getFinishWith2(), today.getFinishWith2());
        addFinishWith(resultList, 3, game.getFinishWith3(), bestToday.getFinishWith3(), today.getFinishWith3());
        addFinishWith(resultList, 4, game.getFinishWith4(), bestToday.getFinishWith4(), today.getFinishWith4());
        addFinishWith(resultList, 5, game.getFinishWith5(), bestToday.getFinishWith5(), today.getFinishWith5());
        addFinishWith(resultList, 6, game.getFinishWith6(), bestToday.getFinishWith6(), today.getFinishWith6());

        addCheckoutsPerScore(resultList, game, bestToday, today);
    }

    private static void addFinishWith(ResultEntryList resultList, int darts, int game, int bestToday, int today) {
        // The label is a format string that takes the dart count as its argument, so it is read
        // through MyApp's context with that value.
        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.c40_finish_with_darts, darts),
                game, bestToday, today, 0);
    }

    /**
     * One row per finish score: checkouts / games, since every game plays every finish (the score
     * stats count the games only in the row of score 100); "--" where a column has no game.
     */
    private static void addCheckoutsPerScore(ResultEntryList resultList, Catch40Stats game, Catch40Stats bestToday, Catch40Stats today) {
        // Merges the finish scores of all three columns once each, sorted in ascending order.
        Set<Integer> scores = new TreeSet<>();
        scores.addAll(game.getStats().keySet());
        scores.addAll(bestToday.getStats().keySet());
        scores.addAll(today.getStats().keySet());

        addHeaderRow(resultList, getString(R.string.checkouts));
        for (int score : scores) {
            addResultEntry(resultList, Integer.toString(score), getCheckoutsText(game, score),
                    getCheckoutsText(bestToday, score), getCheckoutsText(today, score));
        }
    }

    private static String getCheckoutsText(Catch40Stats stats, int score) {
        Catch40ScoreStats scoreStats = stats.getStats().get(score);
        if (scoreStats == null) {
            return "--";
        }
        // The denominator is the column's combined games count; for example, 3 checkouts in 5
        // games show "3/5".
        return scoreStats.getCheckouts() + "/" + getGames(stats);
    }

    private static int getMaxPunkte(Catch40Stats stats) {
        return Math.max(stats.getMaxPunkte(), stats.getMaxPunkteAmateur());
    }

    private static int getGames(Catch40Stats stats) {
        return stats.getGamesClassic() + stats.getGamesAmateur();
    }
}

package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.OneOrTenScoreStats;
import at.alvovan.mydarttraining.base.stats.PracticeGuru100Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;

/**
 * Builds the three-column rows of the Practice Guru 100 result: the game, the best game of today
 * and today's totals; the values per game are averages over the games of a column.
 */
public class PracticeGuru100ResultEntryHelper {

    private PracticeGuru100ResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, PracticeGuru100Stats game, PracticeGuru100Stats bestToday, PracticeGuru100Stats today) {
        addResultEntry(resultList, "", getString(R.string.current_game), getString(R.string.best_today), getString(R.string.today));

        addResultEntry(resultList, getString(R.string.games), game.games, bestToday.games, today.games, 0);

        addResultEntry(resultList, getString(R.string.pcg100_avg_points),
                divide(game.scoringPunkte + game.finishPunkte, game.games),
                divide(bestToday.scoringPunkte + bestToday.finishPunkte, bestToday.games),
                divide(today.scoringPunkte + today.finishPunkte, today.games), 1);

        addResultEntry(resultList, getString(R.string.pcg100_max_points),
                getMaxPunkte(game), getMaxPunkte(bestToday), getMaxPunkte(today), 1);

        addResultEntry(resultList, getString(R.string.pcg100_avg_scoring_points),
                divide(game.scoringPunkte, game.games), divide(bestToday.scoringPunkte, bestToday.games),
                divide(today.scoringPunkte, today.games), 1);
        addResultEntry(resultList, getString(R.string.pcg100_avg_triples),
                divide(game.triples, game.games), divide(bestToday.triples, bestToday.games),
                divide(today.triples, today.games), 1);
        addResultEntry(resultList, getString(R.string.pcg100_avg_doubles),
                divide(game.doubles, game.games), divide(bestToday.doubles, bestToday.games),
                divide(today.doubles, today.games), 1);
        addResultEntry(resultList, getString(R.string.pcg100_avg_singles),
                divide(game.singles, game.games), divide(bestToday.singles, bestToday.games),
                divide(today.singles, today.games), 0);
        addResultEntry(resultList, getString(R.string.pcg100_avg_misses),
                divide(game.misses, game.games), divide(bestToday.misses, bestToday.games),
                divide(today.misses, today.games), 2);

        addResultEntry(resultList, getString(R.string.pcg100_avg_finishes),
                divide(game.finishes, game.games), divide(bestToday.finishes, bestToday.games),
                divide(today.finishes, today.games), 1);
        addResultEntry(resultList, getString(R.string.pcg100_avg_finish_points),
                divide(game.finishPunkte, game.games), divide(bestToday.finishPunkte, bestToday.games),
                divide(today.finishPunkte, today.games), 1);

        addCheckoutsPerScore(resultList, game, bestToday, today);
    }

    /**
     * One row per finish score: checkouts / games, since every game plays each of its finishes
     * once; "--" where a column has no game with that finish.
     */
    private static void addCheckoutsPerScore(ResultEntryList resultList, PracticeGuru100Stats game, PracticeGuru100Stats bestToday, PracticeGuru100Stats today) {
        Set<Integer> scores = new TreeSet<>();
        scores.addAll(game.finishStats.keySet());
        scores.addAll(bestToday.finishStats.keySet());
        scores.addAll(today.finishStats.keySet());

        addHeaderRow(resultList, getString(R.string.checkouts));
        for (int score : scores) {
            addResultEntry(resultList, Integer.toString(score), getCheckoutsText(game, score),
                    getCheckoutsText(bestToday, score), getCheckoutsText(today, score));
        }
    }

    private static String getCheckoutsText(PracticeGuru100Stats stats, int score) {
        OneOrTenScoreStats scoreStats = stats.finishStats.get(score);
        if (scoreStats == null) {
            return "--";
        }
        return scoreStats.getCheckouts() + "/" + scoreStats.getAttemps();
    }

    /**
     * The points of the best game of the column, null (an empty cell) without a game.
     */
    private static Integer getMaxPunkte(PracticeGuru100Stats stats) {
        return stats.games == 0 ? null : stats.maxPunkte;
    }

    /**
     * Gives value / divisor with two decimals, or null (an empty cell) when the divisor is 0.
     */
    private static BigDecimal divide(int value, int divisor) {
        if (divisor == 0) {
            return null;
        }
        return new BigDecimal(value).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP);
    }

    private static String getString(int resId) {
        return MyApp.getAppContext().getString(resId);
    }
}

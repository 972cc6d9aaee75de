/*
 * Turns three PracticeGuru100Stats columns into result rows, reading their public fields directly.
 * Averages per game go through addPerGame, which divides a field by games. The finish part ends
 * with a header and one text row per finish score, built from the merged keys of the three
 * finishStats maps. Rows are appended in call order, which is the order shown.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.OneOrTenScoreStats;
import at.alvovan.mydarttraining.base.stats.PracticeGuru100Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToIntFunction;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addRatioRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addTodayColumnsHeader;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the Practice Guru 100 result: the game, the best game of today
 * and today's totals; the values per game are averages over the games of a column.
 */
public class PracticeGuru100ResultEntryHelper {

    private PracticeGuru100ResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, PracticeGuru100Stats game, PracticeGuru100Stats bestToday, PracticeGuru100Stats today) {
        addTodayColumnsHeader(resultList);

        // Mode 0 leaves the games count unmarked.
        addResultEntry(resultList, getString(R.string.games), game.games, bestToday.games, today.games, 0);

        // Total points are scoring plus finish points, e.g. 180 and 60 over 2 games give 120.00.
        addPerGame(resultList, R.string.pcg100_avg_points, game, bestToday, today, s -> s.scoringPunkte + s.finishPunkte, 1);

        // Mode 1 marks the highest best-game points; a column without games stays empty.
        addResultEntry(resultList, getString(R.string.pcg100_max_points),
                getMaxPunkte(game), getMaxPunkte(bestToday), getMaxPunkte(today), 1);

        addPerGame(resultList, R.string.pcg100_avg_scoring_points, game, bestToday, today, s -> s.scoringPunkte, 1);
        addPerGame(resultList, R.string.pcg100_avg_triples, game, bestToday, today, s -> s.triples, 1);
        addPerGame(resultList, R.string.pcg100_avg_doubles, game, bestToday, today, s -> s.doubles, 1);
        // Mode 0 shows singles without a mark.
        addPerGame(resultList, R.string.pcg100_avg_singles, game, bestToday, today, s -> s.singles, 0);
        // Mode 2, LOWER_IS_BETTER, marks the fewest misses.
        addPerGame(resultList, R.string.pcg100_avg_misses, game, bestToday, today, s -> s.misses, 2);

        addPerGame(resultList, R.string.pcg100_avg_finishes, game, bestToday, today, s -> s.finishes, 1);
        addPerGame(resultList, R.string.pcg100_avg_finish_points, game, bestToday, today, s -> s.finishPunkte, 1);

        // The checkout rows come last, after all the averages.
        addCheckoutsPerScore(resultList, game, bestToday, today);
    }

    /**
     * A row of the average per game of each column.
     */
    private static void addPerGame(ResultEntryList resultList, int keyId, PracticeGuru100Stats game, PracticeGuru100Stats bestToday,
                                   PracticeGuru100Stats today, ToIntFunction<PracticeGuru100Stats> value, int bestMode) {
        // Every average uses the games field as divisor, so a column with 0 games gets empty
        // cells.
        addRatioRow(resultList, getString(keyId), game, bestToday, today, value, s -> s.games, bestMode);
    }

    /**
     * One row per finish score: checkouts / games, since every game plays each of its finishes
     * once; "--" where a column has no game with that finish.
     */
    private static void addCheckoutsPerScore(ResultEntryList resultList, PracticeGuru100Stats game, PracticeGuru100Stats bestToday, PracticeGuru100Stats today) {
        // The TreeSet merges the finish scores of all columns without duplicates and sorts them
        // ascending.
        Set<Integer> scores = new TreeSet<>();
        scores.addAll(game.finishStats.keySet());
        scores.addAll(bestToday.finishStats.keySet());
        scores.addAll(today.finishStats.keySet());

        addHeaderRow(resultList, getString(R.string.checkouts));
        for (int score : scores) {
            // These are text cells, so no column is marked as best.
            addResultEntry(resultList, Integer.toString(score), getCheckoutsText(game, score),
                    getCheckoutsText(bestToday, score), getCheckoutsText(today, score));
        }
    }

    private static String getCheckoutsText(PracticeGuru100Stats stats, int score) {
        OneOrTenScoreStats scoreStats = stats.finishStats.get(score);
        // A column without this score shows "--" in place of an empty cell.
        if (scoreStats == null) {
            return "--";
        }
        // Shows checkouts, then attempts, e.g. 3 checkouts in 5 attempts as 3/5.
        return scoreStats.getCheckouts() + "/" + scoreStats.getAttemps();
    }

    /**
     * The points of the best game of the column, null (an empty cell) without a game.
     */
    private static Integer getMaxPunkte(PracticeGuru100Stats stats) {
        // Null on zero games keeps an empty column out of the best marking.
        return stats.games == 0 ? null : stats.maxPunkte;
    }
}

/*
 * Turns three ScoringStats, one per period column, into rows of a ResultEntryList. The rows are a
 * header of period names, the game count, an average and a best-points row for each dart count 33,
 * 50, 99 and 100, per-game counts of triples, doubles, singles and misses, and the longest hit
 * streak. addDartCount is the shared step for the dart-count rows, and method references pick the
 * getters for each count.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ScoringStats;

import java.math.BigDecimal;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.HIGHER_IS_BETTER;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.LOWER_IS_BETTER;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addRatioRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the scoring training statistics of one target: today, the last
 * 7 days and all games (ScoringStatsHelper.getPeriods); average and best points per dart count,
 * the darts by multiplier per game.
 */
public class ScoringResultEntryHelper {

    private ScoringResultEntryHelper() {
    }

    /**
     * The stats must come in the order today, last 7 days, all games, because the header row
     * labels the columns that way. None may be null, since each is read directly.
     */
    public static void addAllStats(ResultEntryList resultList, ScoringStats c1, ScoringStats c2, ScoringStats c3) {
        addResultEntry(resultList, "", getString(R.string.today), getString(R.string.last_7_days), getString(R.string.statslists_all));
        addResultEntry(resultList, getString(R.string.games), c1.getGames(), c2.getGames(), c3.getGames(), 0);

        // Each call adds two rows, and the count's own game total decides whether a cell is
        // filled. For example, no 50-dart games in the last 7 days leaves the middle cell of both
        // 50 rows empty.
        addDartCount(resultList, 33, c1, c2, c3, ScoringStats::getGames33, ScoringStats::getAvg33, ScoringStats::getMaxPunkte33);
        addDartCount(resultList, 50, c1, c2, c3, ScoringStats::getGames50, ScoringStats::getAvg50, ScoringStats::getMaxPunkte50);
        addDartCount(resultList, 99, c1, c2, c3, ScoringStats::getGames99, ScoringStats::getAvg99, ScoringStats::getMaxPunkte99);
        // The 100-dart rows take their average from getAvg, while the games and the maximum come
        // from the 100 getters.
        addDartCount(resultList, 100, c1, c2, c3, ScoringStats::getGames100, ScoringStats::getAvg, ScoringStats::getMaxPunkte100);

        // addRatioRow divides the first getter by the second in each column, so these rows show
        // counts per game, e.g. the ratio of 24 triples to 8 games. Misses are marked
        // lower-is-better.
        addRatioRow(resultList, getString(R.string.scoring_avg_triples), c1, c2, c3, ScoringStats::getTriples, ScoringStats::getGames, HIGHER_IS_BETTER);
        addRatioRow(resultList, getString(R.string.scoring_avg_doubles), c1, c2, c3, ScoringStats::getDoubles, ScoringStats::getGames, HIGHER_IS_BETTER);
        addRatioRow(resultList, getString(R.string.scoring_avg_singles), c1, c2, c3, ScoringStats::getSingles, ScoringStats::getGames, HIGHER_IS_BETTER);
        addRatioRow(resultList, getString(R.string.scoring_avg_misses), c1, c2, c3, ScoringStats::getMisses, ScoringStats::getGames, LOWER_IS_BETTER);
        // The streak is a maximum, not a ratio, so it is passed as a plain value per column.
        addResultEntry(resultList, getString(R.string.hits_in_a_row_result), c1.getMaxHitsInARow(), c2.getMaxHitsInARow(),
                c3.getMaxHitsInARow(), HIGHER_IS_BETTER);
    }

    /**
     * The average and the best points of the games with the dart count; empty cells without such
     * games.
     */
    private static void addDartCount(ResultEntryList resultList, int darts, ScoringStats c1, ScoringStats c2, ScoringStats c3,
                                     ToIntFunction<ScoringStats> games, Function<ScoringStats, BigDecimal> avg,
                                     ToIntFunction<ScoringStats> max) {
        // The dart count is appended to the shared labels, e.g. the average-points label followed
        // by " (33)".
        String suffix = " (" + darts + ")";
        // A zero game count for the dart count yields null, which leaves the cell empty instead of
        // showing a 0 for a count never played. The same check guards the maximum row below.
        addResultEntry(resultList, getString(R.string.scoring_avg_points) + suffix, games.applyAsInt(c1) == 0 ? null : avg.apply(c1),
                games.applyAsInt(c2) == 0 ? null : avg.apply(c2), games.applyAsInt(c3) == 0 ? null : avg.apply(c3), HIGHER_IS_BETTER);
        addResultEntry(resultList, getString(R.string.scoring_max_points) + suffix, games.applyAsInt(c1) == 0 ? null : max.applyAsInt(c1),
                games.applyAsInt(c2) == 0 ? null : max.applyAsInt(c2), games.applyAsInt(c3) == 0 ? null : max.applyAsInt(c3), HIGHER_IS_BETTER);
    }
}

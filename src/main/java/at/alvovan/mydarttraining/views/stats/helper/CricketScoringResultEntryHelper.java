/*
 * Turns three IScoringStats columns into rows of a ResultEntryList through the shared
 * ResultEntryHelper methods. addAllStats writes the caption row, the games count, the averages per
 * game, the best game's points and, optionally, the points per dart. Each average is computed by
 * addRatioRow with getGamesScoring as the divisor. It then merges the target keys of all three
 * columns in ascending order and adds one row per target with the average points there. Rows land
 * in the list in the order of the calls, so moving a call moves its row on screen.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.IScoringStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ScoringStats;

import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToIntFunction;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.HIGHER_IS_BETTER;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.LOWER_IS_BETTER;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addRatioRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.divide;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the scoring games over several targets (cricket scoring, also
 * used by RTW and custom scoring): each column is titled with its stats' name; the values per game
 * are averages over the games of a column, then the average points per game on each target.
 */
public class CricketScoringResultEntryHelper {

    private CricketScoringResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, IScoringStats c1, IScoringStats c2, IScoringStats c3) {
        // Passes 0 darts per game, so this public entry point never adds the points-per-dart row.
        addAllStats(resultList, c1, c2, c3, 0);
    }

    /**
     * @param dartsPerGame the darts of a game, for the row of points per dart; 0 leaves it out
     */
    static void addAllStats(ResultEntryList resultList, IScoringStats c1, IScoringStats c2, IScoringStats c3, int dartsPerGame) {
        // Caption row: an empty key and each column's Bezeichnung; as a text row, no column is
        // marked.
        addResultEntry(resultList, "", c1.getBezeichnung(), c2.getBezeichnung(), c3.getBezeichnung());
        // bestMode 0 is neither HIGHER_IS_BETTER nor LOWER_IS_BETTER, so the games count is never
        // marked.
        addResultEntry(resultList, getString(R.string.games), c1.getGamesScoring(), c2.getGamesScoring(), c3.getGamesScoring(), 0);
        addPerGame(resultList, R.string.scoring_avg_points, c1, c2, c3, IScoringStats::getPunkte, HIGHER_IS_BETTER);
        // A column without games gets null from getMaxPunkte, so its cell stays empty and takes no
        // part in choosing the best.
        addResultEntry(resultList, getString(R.string.scoring_max_points), getMaxPunkte(c1), getMaxPunkte(c2), getMaxPunkte(c3), HIGHER_IS_BETTER);
        if (dartsPerGame > 0) {
            // The divisor is games × dartsPerGame; e.g. 300 points over 2 games of 30 darts gives
            // 300 / 60 = 5.00, and a column with no games gets an empty cell.
            addRatioRow(resultList, getString(R.string.scoring_points_per_dart), c1, c2, c3, IScoringStats::getPunkte,
                    s -> s.getGamesScoring() * dartsPerGame, HIGHER_IS_BETTER);
        }
        addPerGame(resultList, R.string.scoring_avg_triples, c1, c2, c3, IScoringStats::getTriples, HIGHER_IS_BETTER);
        addPerGame(resultList, R.string.scoring_avg_doubles, c1, c2, c3, IScoringStats::getDoubles, HIGHER_IS_BETTER);
        addPerGame(resultList, R.string.scoring_avg_singles, c1, c2, c3, IScoringStats::getSingles, HIGHER_IS_BETTER);
        // Misses use LOWER_IS_BETTER, so the smallest average is the one marked.
        addPerGame(resultList, R.string.scoring_avg_misses, c1, c2, c3, IScoringStats::getMisses, LOWER_IS_BETTER);

        // The TreeSet merges the targets of all three columns without duplicates and sorts them
        // ascending, so a target played in only one column still gets a row.
        Set<Integer> targets = new TreeSet<>();
        targets.addAll(c1.getScoringStats().keySet());
        targets.addAll(c2.getScoringStats().keySet());
        targets.addAll(c3.getScoringStats().keySet());
        addHeaderRow(resultList, getString(R.string.scoring_avg_points_per_target));
        for (Integer target : targets) {
            // Target 25 is labeled "Bull" and the others show their number; a column with no stats
            // on the target gets null, an empty cell.
            addResultEntry(resultList, target == 25 ? "Bull" : target.toString(), getTargetPunkte(c1, target),
                    getTargetPunkte(c2, target), getTargetPunkte(c3, target), HIGHER_IS_BETTER);
        }
    }

    private static void addPerGame(ResultEntryList resultList, int keyId, IScoringStats c1, IScoringStats c2, IScoringStats c3,
                                   ToIntFunction<IScoringStats> value, int bestMode) {
        // Average per game: the value over getGamesScoring with two decimals, left empty when a
        // column has no games.
        addRatioRow(resultList, getString(keyId), c1, c2, c3, value, IScoringStats::getGamesScoring, bestMode);
    }

    /**
     * The points of the best game of the column, null (an empty cell) without a game.
     */
    private static Integer getMaxPunkte(IScoringStats stats) {
        return stats.getGamesScoring() == 0 ? null : stats.getMaxPunkte();
    }

    /**
     * The points per game on the target (a dart scores its multiplier), null without games on it.
     */
    private static BigDecimal getTargetPunkte(IScoringStats stats, int target) {
        ScoringStats s = stats.getScoringStats().get(target);
        // Weights hits by multiplier per game, e.g. 4 singles, 2 doubles and 1 triple over 2 games
        // give (4 + 4 + 3) / 2 = 5.50; divide returns null when games is 0.
        return s == null ? null : divide(s.getSingles() + 2 * s.getDoubles() + 3 * s.getTriples(), s.getGames());
    }
}

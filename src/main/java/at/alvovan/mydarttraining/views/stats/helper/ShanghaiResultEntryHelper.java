/*
 * Fills a ResultEntryList with Shanghai rows for three ShanghaiStats columns: a header, totals and
 * best values taken as they are, per-game averages through addRatioRow, and a section of average
 * points per number. The header depends on the first column's label. The number section is built
 * from the union of the per-number maps of all three columns, so every column gets a row for each
 * number any of them has.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ShanghaiStats;

import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToIntFunction;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addRatioRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addTodayColumnsHeader;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.divide;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of Shanghai statistics: the game, the best game of today and
 * today's totals on the result screen, or the periods the columns are named after; the values per
 * game are averages over the games of a column.
 */
public class ShanghaiResultEntryHelper {

    private ShanghaiResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, ShanghaiStats c1, ShanghaiStats c2, ShanghaiStats c3) {
        // A null label on the first column selects the fixed header of the result screen; a
        // labelled first column means period columns, each headed by its own label.
        if (c1.getBezeichnung() == null) {
            addTodayColumnsHeader(resultList);
        } else {
            addResultEntry(resultList, "", c1.getBezeichnung(), c2.getBezeichnung(), c3.getBezeichnung());
        }

        addResultEntry(resultList, getString(R.string.games), c1.getGames(), c2.getGames(), c3.getGames(), 0);
        addPerGame(resultList, R.string.shanghai_avg_points, c1, c2, c3, ShanghaiStats::getPunkte);
        // Best values are the columns' maxima and are passed through as they are, not divided by
        // games.
        addResultEntry(resultList, getString(R.string.shanghai_best_1_7),
                c1.getBestPunkte_1_7(), c2.getBestPunkte_1_7(), c3.getBestPunkte_1_7(), 1);
        addResultEntry(resultList, getString(R.string.shanghai_best_1_20),
                c1.getBestPunkte_1_20(), c2.getBestPunkte_1_20(), c3.getBestPunkte_1_20(), 1);
        addResultEntry(resultList, getString(R.string.shanghai_shanghais), c1.getShanghai(), c2.getShanghai(), c3.getShanghai(), 1);
        addPerGame(resultList, R.string.shanghai_avg_singles, c1, c2, c3, ShanghaiStats::getSingles);
        addPerGame(resultList, R.string.shanghai_avg_doubles, c1, c2, c3, ShanghaiStats::getDoubles);
        addPerGame(resultList, R.string.shanghai_avg_triples, c1, c2, c3, ShanghaiStats::getTriples);

        // Average points per game on each number any column has.
        Set<Integer> targets = new TreeSet<>();
        // The TreeSet merges duplicates and sorts the numbers ascending, e.g. keys {1, 3} and {2,
        // 3} give rows 1, 2, 3.
        targets.addAll(c1.getTargetStats().keySet());
        targets.addAll(c2.getTargetStats().keySet());
        targets.addAll(c3.getTargetStats().keySet());
        addHeaderRow(resultList, getString(R.string.shanghai_points_per_number));
        for (Integer target : targets) {
            // A number missing from a column yields null from getTargetPunkte, which leaves that
            // cell empty.
            addResultEntry(resultList, Integer.toString(target), getTargetPunkte(c1, target),
                    getTargetPunkte(c2, target), getTargetPunkte(c3, target), 1);
        }
    }

    private static void addPerGame(ResultEntryList resultList, int keyId, ShanghaiStats c1, ShanghaiStats c2,
                                   ShanghaiStats c3, ToIntFunction<ShanghaiStats> value) {
        // The games count is always the divisor, so every row built here is a per-game average.
        addRatioRow(resultList, getString(keyId), c1, c2, c3, value, ShanghaiStats::getGames, 1);
    }

    private static BigDecimal getTargetPunkte(ShanghaiStats stats, Integer target) {
        ShanghaiStats targetStats = stats.getTargetStats().get(target);
        // The number's points are divided by the games of the whole column, not by games on that
        // number, so the row reads as points on that number per game. For example, 30 points on 5
        // in a column of 3 games is divide(30, 3).
        return targetStats == null ? null : divide(targetStats.getPunkte(), stats.getGames());
    }
}

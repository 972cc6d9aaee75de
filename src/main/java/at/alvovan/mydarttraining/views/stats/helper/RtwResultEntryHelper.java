/*
 * Builds the Round the World comparison of three TargetStats columns: total hits and darts,
 * overall accuracy, then a header and one accuracy row per target present in any column. Accuracy
 * is computed here from hits and attempts through divide. Every percentage has two decimals, and a
 * column without darts stays empty.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addTodayColumnsHeader;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.divide;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the Round the World result: the game, the best game of its kind
 * that day and the last day's totals.
 */
public class RtwResultEntryHelper {

    private RtwResultEntryHelper() {
    }

    public static void addTargetStats(ResultEntryList resultList, TargetStats game, TargetStats best, TargetStats lastDay) {
        addTodayColumnsHeader(resultList);

        // Mode 0 leaves the hit and dart totals unmarked.
        addResultEntry(resultList, getString(R.string.rtw_hits_total),
                game.getHits(), best.getHits(), lastDay.getHits(), 0);

        addResultEntry(resultList, getString(R.string.rtw_darts_total),
                game.getAttemps(), best.getAttemps(), lastDay.getAttemps(), 0);

        // Mode 1 marks the highest accuracy.
        addResultEntry(resultList, getString(R.string.accuracy_percent),
                getAccuracy(game), getAccuracy(best), getAccuracy(lastDay), 1);

        // The TreeSet sorts the TargetEnum keys in declaration order, since enums compare by
        // ordinal, and drops duplicates.
        Set<TargetEnum> targets = new TreeSet<>();
        targets.addAll(game.getTargetStats().keySet());
        targets.addAll(best.getTargetStats().keySet());
        targets.addAll(lastDay.getTargetStats().keySet());

        addHeaderRow(resultList, getString(R.string.accuracy_percent));
        for (TargetEnum target : targets) {
            // Each row is labeled with the enum constant's name; a column lacking the target
            // passes null stats, which gives an empty cell.
            addResultEntry(resultList, target.name(), getAccuracy(game.getTargetStats().get(target)),
                    getAccuracy(best.getTargetStats().get(target)), getAccuracy(lastDay.getTargetStats().get(target)), 1);
        }
    }

    /**
     * Hits per 100 darts with two decimals; null (an empty cell) without darts or stats.
     */
    private static BigDecimal getAccuracy(TargetStats stats) {
        // Hits times 100 over attempts, e.g. 13 hits in 40 darts give 32.50; zero attempts give
        // null through divide.
        return stats == null ? null : divide(stats.getHits() * 100, stats.getAttemps());
    }
}

/*
 * Fills a ResultEntryList with the A1 Drill result through ResultEntryHelper's static row
 * builders. The rows come in this order: the today-columns header, the summary rows, then a hits
 * header and one row per target. Each row takes the same value from the three TargetStats objects
 * (the game, today's best and today), so the three columns line up.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addTodayColumnsHeader;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.divide;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.getString;

/**
 * Builds the three-column rows of the A1 Drill result: the game, the best game of today and
 * today's totals, from the 2-of-3 game columns (games2v3Darts...) of the target statistics.
 */
public class A1DrillResultEntryHelper {

    private A1DrillResultEntryHelper() {
    }

    public static void addA1DrillStats(ResultEntryList resultList, TargetStats game, TargetStats bestToday, TargetStats today) {
        addTodayColumnsHeader(resultList);

        addResultEntry(resultList, getString(R.string.games),
                game.getGames2v3Darts(), bestToday.getGames2v3Darts(), today.getGames2v3Darts(), 0);

        addResultEntry(resultList, getString(R.string.a1drill_best_darts),
                getBestDarts(game), getBestDarts(bestToday), getBestDarts(today), 2);

        // Average darts is all darts divided by games; for example, 30 darts over 2 games gives
        // 15.
        addResultEntry(resultList, getString(R.string.a1drill_avg_darts),
                divide(game.getGames2v3DartsAllDarts(), game.getGames2v3Darts()),
                divide(bestToday.getGames2v3DartsAllDarts(), bestToday.getGames2v3Darts()),
                divide(today.getGames2v3DartsAllDarts(), today.getGames2v3Darts()), 2);

        // Accuracy is hits times 100 over attempts; for example, 45 hits from 60 attempts gives
        // 75.
        addResultEntry(resultList, getString(R.string.accuracy_percent),
                divide(game.getHits() * 100, game.getAttemps()),
                divide(bestToday.getHits() * 100, bestToday.getAttemps()),
                divide(today.getHits() * 100, today.getAttemps()), 1);

        // The TreeSet merges the targets of all three columns, keeps each target once, and sorts
        // them in TargetEnum's natural (declaration) order.
        Set<TargetEnum> targets = new TreeSet<>();
        targets.addAll(game.getTargetStats().keySet());
        targets.addAll(bestToday.getTargetStats().keySet());
        targets.addAll(today.getTargetStats().keySet());

        addHeaderRow(resultList, getString(R.string.hits_shots));
        for (TargetEnum target : targets) {
            // A target missing from one column's map gives null there, which getHitsText shows as
            // "--".
            addResultEntry(resultList, target.name(), getHitsText(game.getTargetStats().get(target)),
                    getHitsText(bestToday.getTargetStats().get(target)), getHitsText(today.getTargetStats().get(target)));
        }
    }

    /**
     * The fewest darts of a game, with or without bull; null when neither is known (0).
     */
    private static Integer getBestDarts(TargetStats stats) {
        // Traces: 14 with bull and 0 without gives 14 (the only known value); 14 and 12 gives 12;
        // 0 and 0 gives null.
        int withBull = stats.getGames2v3DartsBest();
        int withoutBull = stats.getGames2v3DartsBestOhne();
        if (withBull == 0 && withoutBull == 0) {
            return null;
        }
        if (withBull == 0 || withoutBull == 0) {
            return Math.max(withBull, withoutBull);
        }
        return Math.min(withBull, withoutBull);
    }

    private static String getHitsText(TargetStats targetStats) {
        // A column has no entry for a target that only the other columns contain.
        if (targetStats == null) {
            return "--";
        }
        return targetStats.getHits() + "/" + targetStats.getAttemps();
    }
}

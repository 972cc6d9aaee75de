/*
 * Lays out the Street 82 result as rows for three TargetStats columns: game count, fewest darts,
 * average darts per game, accuracy and a hits-per-target section. Averages and accuracy are
 * computed here with divide from the raw counts. The target section merges the targets of all
 * three columns, so each column shows a value or "--" for every target.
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
 * Builds the three-column rows of the Street 82 result: the game, the best game of today and
 * today's totals. getStatistikStreet82 gives the games in gamesTillHit and the fewest darts of a
 * game in gamesTillHitBest.
 */
public class Street82ResultEntryHelper {

    private Street82ResultEntryHelper() {
    }

    /**
     * The columns always get the result-screen header, so the arguments must come in the order
     * game, best game of today, today.
     */
    public static void addAllStats(ResultEntryList resultList, TargetStats game, TargetStats bestToday, TargetStats today) {
        addTodayColumnsHeader(resultList);

        addResultEntry(resultList, getString(R.string.games),
                game.getGamesTillHit(), bestToday.getGamesTillHit(), today.getGamesTillHit(), 0);

        addResultEntry(resultList, getString(R.string.street82_best_darts),
                game.getGamesTillHitBest(), bestToday.getGamesTillHitBest(), today.getGamesTillHitBest(), 2);

        // Average darts are all darts divided by the games, e.g. 120 darts over 2 games is
        // divide(120, 2).
        addResultEntry(resultList, getString(R.string.street82_avg_darts),
                divide(game.getAttemps(), game.getGamesTillHit()),
                divide(bestToday.getAttemps(), bestToday.getGamesTillHit()),
                divide(today.getAttemps(), today.getGamesTillHit()), 2);

        // Hits are scaled by 100 before dividing, so the row shows a percentage, e.g. 45 hits of
        // 90 darts is divide(4500, 90).
        addResultEntry(resultList, getString(R.string.accuracy_percent),
                getAccuracy(game), getAccuracy(bestToday), getAccuracy(today), 1);

        addTargets(resultList, game, bestToday, today);
    }

    /**
     * One row per target: hits / darts; "--" where a column has no throw at that target.
     */
    private static void addTargets(ResultEntryList resultList, TargetStats game, TargetStats bestToday, TargetStats today) {
        // A TreeSet of enum values drops duplicates and orders the rows by the declaration order
        // of TargetEnum.
        Set<TargetEnum> targets = new TreeSet<>();
        targets.addAll(game.getTargetStats().keySet());
        targets.addAll(bestToday.getTargetStats().keySet());
        targets.addAll(today.getTargetStats().keySet());

        addHeaderRow(resultList, getString(R.string.hits_shots));
        for (TargetEnum target : targets) {
            addResultEntry(resultList, target.name(), getHitsText(game.getTargetStats().get(target)),
                    getHitsText(bestToday.getTargetStats().get(target)), getHitsText(today.getTargetStats().get(target)));
        }
    }

    /**
     * Shows the raw counts, e.g. 3 hits of 7 darts as "3/7".
     */
    private static String getHitsText(TargetStats targetStats) {
        if (targetStats == null) {
            return "--";
        }
        return targetStats.getHits() + "/" + targetStats.getAttemps();
    }

    private static BigDecimal getAccuracy(TargetStats stats) {
        return divide(stats.getHits() * 100, stats.getAttemps());
    }
}

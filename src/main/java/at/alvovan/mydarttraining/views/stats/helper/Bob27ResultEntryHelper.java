/*
 * Fills a ResultEntryList with the Bob 27 result through ResultEntryHelper's static row builders,
 * for the game, today's best and today as three columns. Normal and easy counts are merged
 * everywhere: games and points are added together, and the maximum is the larger of the two.
 * Per-target hit rows close the list.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.Bob27Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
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
 * Builds the three-column rows of the Bob 27 result: the game, the best game of today and
 * today's totals.
 */
public class Bob27ResultEntryHelper {

    private Bob27ResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, Bob27Stats game, Bob27Stats bestToday, Bob27Stats today) {
        addTodayColumnsHeader(resultList);

        addResultEntry(resultList, getString(R.string.games),
                getGames(game), getGames(bestToday), getGames(today), 0);

        // Average points are normal plus easy points over all games; for example, 300 plus 100
        // points over 4 games gives 100.
        addResultEntry(resultList, getString(R.string.bob27_avg_points),
                divide(game.getPunkte() + game.getPunkteEasy(), getGames(game)),
                divide(bestToday.getPunkte() + bestToday.getPunkteEasy(), getGames(bestToday)),
                divide(today.getPunkte() + today.getPunkteEasy(), getGames(today)), 1);

        // The highest score of either variant; for example, 120 and 80 give 120.
        addResultEntry(resultList, getString(R.string.bob27_max_points),
                getMaxPunkte(game), getMaxPunkte(bestToday), getMaxPunkte(today), 1);

        addResultEntry(resultList, getString(R.string.bob27_finished),
                game.getFinished(), bestToday.getFinished(), today.getFinished(), 0);

        addResultEntry(resultList, getString(R.string.accuracy_percent),
                getAccuracy(game), getAccuracy(bestToday), getAccuracy(today), 1);

        addTargets(resultList, game, bestToday, today);
    }

    /**
     * One row per target: hits / attempts; "--" where a column has no throw at that target.
     */
    private static void addTargets(ResultEntryList resultList, Bob27Stats game, Bob27Stats bestToday, Bob27Stats today) {
        // Merges the targets of all three columns once each, sorted in TargetEnum's natural order.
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

    private static String getHitsText(Bob27Stats targetStats) {
        if (targetStats == null) {
            return "--";
        }
        return targetStats.getHits() + "/" + targetStats.getAttemps();
    }

    private static int getGames(Bob27Stats stats) {
        // Normal and easy games are counted together, and every average in this class divides by
        // this sum.
        return stats.getGames() + stats.getGamesEasy();
    }

    private static int getMaxPunkte(Bob27Stats stats) {
        return Math.max(stats.getMaxPunkte(), stats.getMaxPunkteEasy());
    }

    private static BigDecimal getAccuracy(Bob27Stats stats) {
        return divide(stats.getHits() * 100, stats.getAttemps());
    }
}

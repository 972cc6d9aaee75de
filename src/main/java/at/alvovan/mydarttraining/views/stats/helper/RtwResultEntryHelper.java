package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;

/**
 * Builds the three-column rows of the Round the World result: the game, the best game of its kind
 * that day and the last day's totals.
 */
public class RtwResultEntryHelper {

    private RtwResultEntryHelper() {
    }

    public static void addTargetStats(ResultEntryList resultList, TargetStats game, TargetStats best, TargetStats lastDay) {
        addResultEntry(resultList, "", getString(R.string.current_game), getString(R.string.best_today), getString(R.string.today));

        addResultEntry(resultList, getString(R.string.rtw_hits_total),
                game.getHits(), best.getHits(), lastDay.getHits(), 0);

        addResultEntry(resultList, getString(R.string.rtw_darts_total),
                game.getAttemps(), best.getAttemps(), lastDay.getAttemps(), 0);

        addResultEntry(resultList, getString(R.string.accuracy_percent),
                getAccuracy(game), getAccuracy(best), getAccuracy(lastDay), 1);

        Set<TargetEnum> targets = new TreeSet<>();
        targets.addAll(game.getTargetStats().keySet());
        targets.addAll(best.getTargetStats().keySet());
        targets.addAll(lastDay.getTargetStats().keySet());

        addHeaderRow(resultList, getString(R.string.accuracy_percent));
        for (TargetEnum target : targets) {
            addResultEntry(resultList, target.name(), getAccuracy(game.getTargetStats().get(target)),
                    getAccuracy(best.getTargetStats().get(target)), getAccuracy(lastDay.getTargetStats().get(target)), 1);
        }
    }

    /**
     * Hits per 100 darts with two decimals; null (an empty cell) without darts or stats.
     */
    private static BigDecimal getAccuracy(TargetStats stats) {
        if (stats == null || stats.getAttemps() == 0) {
            return null;
        }
        return new BigDecimal(stats.getHits() * 100).divide(new BigDecimal(stats.getAttemps()), 2, RoundingMode.HALF_UP);
    }

    private static String getString(int resId) {
        return MyApp.getAppContext().getString(resId);
    }
}

package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.JdcChallengeStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;

/**
 * Builds the three-column rows of the JDC challenge result: the game, the best game of today and
 * today's totals; the values per game are averages over the games of a column.
 */
public class JdcChallengeResultEntryHelper {

    private JdcChallengeResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, JdcChallengeStats game, JdcChallengeStats bestToday, JdcChallengeStats today) {
        addResultEntry(resultList, "", getString(R.string.current_game), getString(R.string.best_today), getString(R.string.today));

        addResultEntry(resultList, getString(R.string.games),
                game.getGames(), bestToday.getGames(), today.getGames(), 0);

        addResultEntry(resultList, getString(R.string.jdc_avg_points),
                divide(game.getPunkte(), game.getGames()),
                divide(bestToday.getPunkte(), bestToday.getGames()),
                divide(today.getPunkte(), today.getGames()), 1);

        addResultEntry(resultList, getString(R.string.jdc_max_points),
                getMaxPunkte(game), getMaxPunkte(bestToday), getMaxPunkte(today), 1);

        addResultEntry(resultList, getString(R.string.jdc_hits_part1),
                divide(game.getHitsPart1(), game.getGames()),
                divide(bestToday.getHitsPart1(), bestToday.getGames()),
                divide(today.getHitsPart1(), today.getGames()), 1);

        addResultEntry(resultList, getString(R.string.jdc_shanghai_part1),
                divide(game.getShanghai1(), game.getGames()),
                divide(bestToday.getShanghai1(), bestToday.getGames()),
                divide(today.getShanghai1(), today.getGames()), 1);

        addResultEntry(resultList, getString(R.string.jdc_double_hits),
                divide(game.getDoubleHits(), game.getGames()),
                divide(bestToday.getDoubleHits(), bestToday.getGames()),
                divide(today.getDoubleHits(), today.getGames()), 1);

        addResultEntry(resultList, getString(R.string.jdc_bull_hits),
                divide(game.getBullHits(), game.getGames()),
                divide(bestToday.getBullHits(), bestToday.getGames()),
                divide(today.getBullHits(), today.getGames()), 1);

        addResultEntry(resultList, getString(R.string.jdc_hits_part3),
                divide(game.getHitsPart3(), game.getGames()),
                divide(bestToday.getHitsPart3(), bestToday.getGames()),
                divide(today.getHitsPart3(), today.getGames()), 1);

        addResultEntry(resultList, getString(R.string.jdc_shanghai_part3),
                divide(game.getShanghai3(), game.getGames()),
                divide(bestToday.getShanghai3(), bestToday.getGames()),
                divide(today.getShanghai3(), today.getGames()), 1);
    }

    /**
     * The points of the best game of the column, null (an empty cell) without a game.
     */
    private static Integer getMaxPunkte(JdcChallengeStats stats) {
        return stats.getGames() == 0 ? null : stats.getPunkteBest();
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

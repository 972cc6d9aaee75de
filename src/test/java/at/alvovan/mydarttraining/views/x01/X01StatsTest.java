/*
 * Stores finished X01 legs directly through XGameHelper and XGameDao, then checks the statistics
 * worked from them in three places. X01StatsActivity.getStats gives the totals for one start
 * score, GrafikStatsHelper gives the per-day array for the chart, and the X01StatsActivity screen
 * gets its start score from an intent extra. A 301 leg is stored next to the 501 legs to show that
 * filtering by start score keeps it out.
 */
package at.alvovan.mydarttraining.views.x01;

import static org.junit.Assert.assertEquals;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.stats.ResultStats;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.GrafikZeitraumEnum;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.views.grafik.GrafikStatsHelper;
import at.alvovan.mydarttraining.views.stats.xgame.X01StatsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * The X01 statistics of the stored training games: average, best leg, highest checkout, the
 * checkout rate and the daily averages of the chart; other start scores stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class X01StatsTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    /**
     * A finished leg of the given visits; the last visit checks out with one dart at the double.
     */
    private static void storeLeg(int startScore, int... visits) throws Exception {
        // The leg belongs to the current profile, which the statistics read.
        XGame game = new XGame(startScore);
        game.setProfileId(TrainingManager.getCurrentProfile().getId());
        for (int i = 0; i < visits.length; i++) {
            boolean last = i == visits.length - 1;
            // Every visit counts as three darts. Only the last visit has one dart at the double,
            // so each leg adds one checkout from one dart at the double.
            XGameHelper.addScore(game, visits[i], 3, last ? 1 : 0);
        }
        new XGameDao().add(game);
    }

    @Test
    public void statisticsOfTheStoredLegs() throws Exception {
        storeLeg(501, 180, 180, 141);                 // 9 darts, checkout 141
        storeLeg(501, 100, 100, 100, 100, 61, 40);    // 18 darts, checkout 40
        storeLeg(301, 100, 100, 101);                 // other start score

        X01ScoreStats stats = X01StatsActivity.getStats(new XGameDao().getAll(), 501);
        assertEquals(2, stats.getGames());
        // 180+180+141 and 100+100+100+100+61+40 make 1002 points in 9 + 18 = 27 darts. 1002 / 27 ×
        // 3 = 111.33 points per three darts.
        assertEquals(new BigDecimal("111.33"), stats.getAvg());   // 1002 points in 27 darts
        assertEquals(9, stats.getBestLeg());
        assertEquals(141, stats.getHighCo());
        assertEquals(180, stats.getHighscore());
        // Two checkouts from two darts at the double give a rate of 1.00.
        assertEquals(new BigDecimal("1.00"), stats.getDoubleQuote());   // 2 checkouts from 2 darts at the double

        ResultStats[] days = GrafikStatsHelper.getX01StatsArray(GrafikZeitraumEnum.LAST_7_DAYS, 501);
        assertEquals(7, days.length);
        // The array covers the last 7 days with today at index 6, so both legs stored just now
        // fall there. Index 0 has no games, and its average is ZERO.
        X01ScoreStats today = (X01ScoreStats) days[6];
        assertEquals(2, today.getGames());
        assertEquals(new BigDecimal("111.33"), today.getAvg());
        assertEquals(BigDecimal.ZERO, ((X01ScoreStats) days[0]).getAvg());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X01StatsActivity.class);
        intent.putExtra(X01StatsActivity.EXTRA_SCORE, 501);
        X01StatsActivity screen = Robolectric.buildActivity(X01StatsActivity.class, intent).setup().get();
        // Given start score 501 by its extra, the screen shows the same average and highest
        // checkout as getStats.
        assertEquals("111.33", ((TextView) screen.findViewById(R.id.x01_stats_avg)).getText().toString());
        assertEquals("141", ((TextView) screen.findViewById(R.id.x01_stats_high_co)).getText().toString());
    }
}

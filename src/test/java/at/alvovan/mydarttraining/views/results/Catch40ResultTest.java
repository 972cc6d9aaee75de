/*
 * Stores Catch 40 games directly through Catch40Dao and opens GameResultActivity with the same
 * extras Catch40Activity sends. store builds a game by checking out its first finishes with the
 * given darts and missing the rest, so every number in the result table can be traced to those
 * darts. The second test shows that a mode without a result service closes the screen at once.
 */
package at.alvovan.mydarttraining.views.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.dao.Catch40Dao;
import at.alvovan.mydarttraining.enums.Catch40ModusEnum;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result screen of a stored Catch 40 game: the game, today's best game (most checkouts) and
 * today's totals, each computed from the stored finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class Catch40ResultTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    /**
     * A played game: the first finishes checked out with the given darts, the rest missed.
     */
    private static long store(int... checkoutDarts) {
        Catch40 game = new Catch40(true, Catch40ModusEnum.STANDARD);
        game.setProfileId(TrainingManager.getCurrentProfile().getId());
        for (int darts : checkoutDarts) {
            game.addCheckout(darts);
        }
        // Finishes are missed until none is left, so every stored game covers all 40 finishes from
        // 61 to 100.
        while (game.getCurrentFinish() != null) {
            game.addMiss();
        }
        return new Catch40Dao().add(game);
    }

    private static GameResultActivity open(int mode, long gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class);
        // the extras Catch40Activity passes
        intent.putExtra("mode", mode);
        intent.putExtra("gameId", gameId);
        return Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowsTheGameTodaysBestAndToday() {
        // Both games are stored on the same day. The Today column therefore combines them, and
        // Best today is the game with more checkouts.
        store(2, 5);                 // best today: 3 + 1 points, 2 checkouts in 7 darts
        long id = store(3);          // this game: 2 points, 1 checkout in 3 darts

        // Mode 9 opens the Catch 40 result, as the title checked below shows.
        GameResultActivity activity = open(9, id);
        assertEquals("Game Over - Catch40", activity.getSupportActionBar().getTitle().toString());

        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_stats)).getAdapter();
        assertRow(adapter, 0, "", "Current game", "Best today", "Today");
        assertRow(adapter, 1, "Games", "1", "1", "2");
        // Today's average is (2 + 4) / 2 = 3.00, and the maximum 4 belongs to the best game.
        assertRow(adapter, 2, "Avg. points", "2.00", "4.00", "3.00");
        assertRow(adapter, 3, "Max. points", "2", "4", "4");
        assertRow(adapter, 4, "Avg. checkouts", "1.00", "2.00", "1.50");
        // Darts divided by checkouts: 3 / 1 = 3.00, 7 / 2 = 3.50, and over both games 10 / 3 =
        // 3.33.
        assertRow(adapter, 5, "Darts per finish", "3.00", "3.50", "3.33");
        assertRow(adapter, 7, "With 2 darts", "0", "1", "1");
        assertRow(adapter, 8, "With 3 darts", "1", "0", "1");
        assertRow(adapter, 10, "With 5 darts", "0", "1", "1");
        assertRow(adapter, 13, "61", "1/1", "1/1", "2/2");
        // 62 is the second finish. The first game checked it with 5 darts and this game missed it,
        // so Today shows 1/2.
        assertRow(adapter, 14, "62", "0/1", "1/1", "1/2");
        // header, then one row per finish 61 to 100
        assertEquals(13 + 40, adapter.getCount());

        activity.findViewById(R.id.result_again).performClick();
        // The again button starts a new Catch 40 game screen.
        nextStarted(activity, Catch40Activity.class);
    }

    @Test
    public void modeWithoutServiceClosesTheScreen() {
        assertTrue(open(0, 1L).isFinishing());
    }
}

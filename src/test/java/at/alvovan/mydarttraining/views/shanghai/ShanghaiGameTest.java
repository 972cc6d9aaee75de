/*
 * Tests the single-player Shanghai flow by clicking through a menu entry, its settings screen and
 * the game screen, then reading the outcome back from several places: the DAO, the saved-game
 * serializer, the started result intent, the next game's "best" panel and the statistics tab. The
 * first test depends on its own order of steps, since the stored game, the result rows and the
 * best panel all come from the one game it plays. The second test skips the screens and drives the
 * scoring model directly, to check the rule where a Shanghai does not end the game.
 */
package at.alvovan.mydarttraining.views.shanghai;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.menue.ShanghaiMenueEntry;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.settings.StatsSettings;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.stats.GameStatsTabActivity;
import at.alvovan.mydarttraining.views.stats.StatsListsActivity;
import at.alvovan.mydarttraining.views.stats.shanghai.ShanghaiStatsFragement;
import at.alvovan.mydarttraining.views.training.games.ShanghaiActivity;
import at.alvovan.mydarttraining.views.training.settings.ShanghaiSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

/**
 * Shanghai training as the training menu starts it: settings, a Shanghai that ends the game, the
 * stored game, its result screen and its statistics by days; the rule without the end at a
 * Shanghai.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanghaiGameTest {

    /**
     * Runs after every test, including a failing one, so the shared helper's database cleanup
     * always happens.
     */
    @After
    public void tearDown() {
        closeDatabases();
    }

    @Test
    public void shanghaiEndsTheGameIsStoredAndShownInResultAndStats() {
        ShanghaiSettings settings = openFromEntry(new ShanghaiMenueEntry(), ShanghaiSettings.class);
        ((CheckBox) settings.findViewById(R.id.cb_end_at_shanghai)).setChecked(true);
        ActivityController<ShanghaiActivity> controller = Robolectric.buildActivity(ShanghaiActivity.class,
                pressStart(settings, ShanghaiActivity.class)).setup();
        ShanghaiActivity game = controller.get();
        // A new game aims at 1 first.
        assertEquals("1", text(game, R.id.cricket_target));

        // A miss, a single 1 and a double 1 score 1 + 2 = 3 points; after these three darts the
        // target moves on to 2.
        game.findViewById(R.id.btn_miss).performClick();
        game.findViewById(R.id.btn_single).performClick();
        game.findViewById(R.id.btn_double).performClick();
        assertEquals("2", text(game, R.id.cricket_target));
        // single, double and triple of 2: a Shanghai ends the game
        game.findViewById(R.id.btn_single).performClick();
        // The single, double and triple of 2 give 2 + 4 + 6 = 12, so the total is 3 + 12 = 15.
        game.findViewById(R.id.btn_double).performClick();
        game.findViewById(R.id.btn_triple).performClick();
        assertEquals("15", text(game, R.id.tv_punkte));

        // Confirms the game-over question. The rest of the lifecycle then runs before the stored
        // games are read.
        confirmLatestDialog();
        controller.pause().stop().destroy();
        List<Shanghai> stored = new ShanghaiDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(15, stored.get(0).getScorePoints());
        assertEquals(1, stored.get(0).getShanghais());
        // The mode spinner in the settings was never touched, so this is the mode the settings
        // start with.
        assertEquals(ShanghaiModeEnum._1_7, stored.get(0).getMode());
        // Once the game has ended, no unfinished game is left to restore, and the menu entry opens
        // the settings again instead of a game.
        assertNull(Serializer.restoreShanghai(game));
        assertEquals(ShanghaiSettings.class, new ShanghaiMenueEntry().getIntentClass());

        Intent result = nextStarted(game, GameResultActivity.class);
        // The result screen gets the stored game's id under "gameId"; 0 is the default if the
        // extra is missing.
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, GameResultActivity.MODE_SHANGHAI);
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Avg. points", "15.00");
        assertRow(rows, 3, "Best points 1-7", "15");
        assertRow(rows, 5, "Shanghais", "1");
        // Row 11 holds the points on number 2: 2 + 4 + 6 = 12, averaged over the one game.
        assertRow(rows, 11, "2", "12.00");

        // the best game beside the next one, with its hits
        ShanghaiActivity next = Robolectric.buildActivity(ShanghaiActivity.class,
                pressStart(openFromEntry(new ShanghaiMenueEntry(), ShanghaiSettings.class), ShanghaiActivity.class)).setup().get();
        // The best game is the one just played: singles on 1 and 2, doubles on 1 and 2, one triple
        // and one miss.
        assertEquals("15", text(next, R.id.tv_best_punkte));
        assertEquals("2", text(next, R.id.tv_best_singles));
        assertEquals("2", text(next, R.id.tv_best_doubles));
        assertEquals("1", text(next, R.id.tv_best_triples));
        assertEquals("1", text(next, R.id.tv_best_misses));

        // statistics settings -> games statistics -> Shanghai: the tab of the last three days
        StatsSettings stats = Robolectric.buildActivity(StatsSettings.class).setup().get();
        stats.findViewById(R.id.btn_stats_lists).performClick();
        StatsListsActivity lists = Robolectric.buildActivity(StatsListsActivity.class,
                nextStarted(stats, StatsListsActivity.class)).setup().get();
        ListView lv = lists.findViewById(R.id.lv_stats);
        // The statistics list shows its games in the order of the enum, so the enum ordinal is
        // also the row to click.
        int position = GameStatsTabActivity.Game.SHANGHAI.ordinal();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        GameStatsTabActivity tabs = Robolectric.buildActivity(GameStatsTabActivity.class,
                nextStarted(lists, GameStatsTabActivity.class)).setup().get();
        // Idles the main looper so that the tab fragments are attached before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShanghaiStatsFragement) {
                ListAdapter days = ((ListView) fragment.getView().findViewById(R.id.lv_stats)).getAdapter();
                // Row 0 is the date header, with today's date; row 1 shows one game today and zero
                // games in the other two columns.
                assertRow(days, 0, "", AbstractDao.getDate(Calendar.getInstance()), "--", "--");
                assertRow(days, 1, "Games", "1", "0", "0");
                return;
            }
        }
        // Reached only if no attached fragment is a Shanghai statistics fragment.
        throw new AssertionError("no statistics tab");
    }

    @Test
    public void withoutTheEndAShanghaiCountsAndTheGameGoesOnUntilUndone() {
        // Mode 1–20 with no end at a Shanghai, so a Shanghai is counted and play goes on.
        Shanghai game = new Shanghai(ShanghaiModeEnum._1_20, false);
        game.addSingle();
        game.addDouble();
        game.addTriple();
        assertEquals(1, game.getShanghais());
        // There are 20 numbers at 3 darts each, giving 60 darts; the three darts thrown leave 57.
        assertEquals(57, game.getDartsRemaining());
        assertEquals(2, game.getCurrentTarget().getTarget());
        // Undo takes back the last dart, the triple. That removes the Shanghai and returns the
        // target to 1.
        game.undo();
        assertEquals(0, game.getShanghais());
        assertEquals(1, game.getCurrentTarget().getTarget());
    }
}

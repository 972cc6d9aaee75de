/*
 * Drives three training games that share the rtw_ views: Round the World, A1 Drill and Street 82.
 * Each is followed from its menu entry or settings through to the stored game and the result
 * screen. Each game test presses answer buttons until the last target, confirms the game-over
 * dialog and takes the activity down. It then reads the stored game, the cleared saved state and
 * the result screen the game started. A separate test checks the counts of a single-dart mode and
 * how undo takes a hit back. indexOf and assertRow are the local lookups the tests share.
 */
package at.alvovan.mydarttraining.views.rtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.menue.A1DrillMenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwMenueEntry;
import at.alvovan.mydarttraining.base.menue.Street82MenueEntry;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.results.RtwResultActivity;
import at.alvovan.mydarttraining.views.results.RtwResultActivityService;
import at.alvovan.mydarttraining.views.training.games.A1DrillActivity;
import at.alvovan.mydarttraining.views.training.games.RtwActivity;
import at.alvovan.mydarttraining.views.training.games.Street82Activity;
import at.alvovan.mydarttraining.views.training.settings.A1DrillMenueActivity;
import at.alvovan.mydarttraining.views.training.settings.RtwMenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/**
 * Round the World, A1 Drill and Street 82 as the training menu starts them: settings, the game
 * played with the buttons, the stored game and its result screen; and the bookkeeping of hits and
 * misses.
 */
@RunWith(RobolectricTestRunner.class)
public class RtwGameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    @Test
    public void rtwFromTheMenuIsStoredAndShownOnTheResultScreen() {
        RtwMenueActivity settings = openFromEntry(new RtwMenueEntry(), RtwMenueActivity.class);
        Spinner modus = settings.findViewById(R.id.spinner_rtw_modus);
        // The spinner is set to the position that holds the mode, found by equals, rather than to
        // a fixed index.
        modus.setSelection(indexOf(modus, RtwModusEnum._3Dart));
        // Idling lets the selection listener store the mode, which the preference check below then
        // sees.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RtwModusEnum._3Dart, PreferenceHelper.getRtwModus());
        Intent next = pressStart(settings, RtwActivity.class);
        // After start, the menu entry leads to the running game. After the game is stored, it
        // leads back to the settings.
        assertEquals(RtwActivity.class, new RtwMenueEntry().getIntentClass());

        ActivityController<RtwActivity> controller = Robolectric.buildActivity(RtwActivity.class, next).setup();
        RtwActivity game = controller.get();
        // a visit mode: the hits of a visit are entered, not single darts
        assertEquals(View.GONE, game.findViewById(R.id.ll_rtw_hit_miss).getVisibility());
        assertEquals("D1", text(game, R.id.rtw_target));
        game.findViewById(R.id.btn_drei).performClick();
        // Each visit ends its target whatever it hit: 3 hits on D1 and then 1 hit on D2 leave D3.
        game.findViewById(R.id.btn_eins).performClick();
        assertEquals("D3", text(game, R.id.rtw_target));
        // D3 to D20 are 18 more empty visits, 20 visits in all.
        for (int i = 0; i < 18; i++) {
            game.findViewById(R.id.btn_ok).performClick();
        }

        confirmLatestDialog();
        controller.pause().stop().destroy();
        List<RoundTheWorld> stored = new RoundTheWorldDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).getHitsOnAllTargets());
        // 20 visits × 3 darts = 60 darts, with 3 + 1 = 4 hits.
        assertEquals(60, stored.get(0).getDartsOnAllTargets());
        assertNull(Serializer.restoreRTW(game));
        assertEquals(RtwMenueActivity.class, new RtwMenueEntry().getIntentClass());

        RtwResultActivity screen = Robolectric.buildActivity(RtwResultActivity.class,
                nextStarted(game, RtwResultActivity.class)).setup().get();
        assertEquals("Hits: 4", text(screen, R.id.rtw_hits));
        // 4 / 60 × 100 = 6.67.
        assertEquals("Accuracy: 6.67", text(screen, R.id.rtw_accuracy));
        // One row per target, D1 to D20.
        assertEquals(20, ((ListView) screen.findViewById(R.id.lv_rtw_result)).getAdapter().getCount());
        screen.findViewById(R.id.result_again).performClick();
        nextStarted(screen, RtwActivity.class);

        // the stats list opens the stored game on the general result screen
        Intent stats = new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class);
        stats.putExtra("mode", 15);
        // The id is cast to long so it is put as a long extra. getLongExtra would not find an int
        // extra under the same key.
        stats.putExtra("gameId", (long) stored.get(0).getId());
        GameResultActivity general = Robolectric.buildActivity(GameResultActivity.class, stats).setup().get();
        ListAdapter rows = ((ListView) general.findViewById(R.id.lv_stats)).getAdapter();
        assertRow(rows, 1, "Hits", "4");
        assertRow(rows, 2, "Darts", "60");
        general.findViewById(R.id.result_again).performClick();
        // Again on this screen starts whatever class RtwResultActivityService names for it.
        nextStarted(general, new RtwResultActivityService().getAgainIntentClass());
    }

    @Test
    public void untilHitCountsEveryDartAndUndoReopensTheTarget() {
        // The mode is set in the preferences, and the settings activity is built directly rather
        // than from the menu entry.
        PreferenceHelper.setRtwModus(RtwModusEnum.BIS_2_MAL_GETROFFEN);
        RtwMenueActivity settings = Robolectric.buildActivity(RtwMenueActivity.class).setup().get();
        settings.findViewById(R.id.btn_start).performClick();
        RtwActivity game = Robolectric.buildActivity(RtwActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // In this single-dart mode the visit row is hidden, and darts go in one by one through hit
        // and miss.
        assertEquals(View.GONE, game.findViewById(R.id.ll_rtw_visit).getVisibility());

        game.findViewById(R.id.btn_rtw_miss).performClick();
        game.findViewById(R.id.btn_rtw_hit).performClick();
        // one hit of two: the target stays
        assertEquals("D1", text(game, R.id.rtw_target));
        game.findViewById(R.id.btn_rtw_miss).performClick();
        // Two hits end D1. After miss, hit, miss, hit the target is D2, 19 of 20 targets are open,
        // and 2 of 4 darts hit.
        game.findViewById(R.id.btn_rtw_hit).performClick();
        assertEquals("D2", text(game, R.id.rtw_target));
        assertEquals("19", text(game, R.id.rtw_open_targets));
        assertTrue(text(game, R.id.rtw_accuracy).startsWith("2/4"));

        // Undo takes back the last dart, a hit. D1 is open again with 1 hit in 3 darts, and one
        // more hit restores 2/4.
        game.onOptionsItemSelected(new RoboMenuItem(R.id.undo));
        assertEquals("D1", text(game, R.id.rtw_target));
        assertTrue(text(game, R.id.rtw_accuracy).startsWith("1/3"));
        game.findViewById(R.id.btn_rtw_hit).performClick();
        assertEquals("D2", text(game, R.id.rtw_target));
        assertTrue(text(game, R.id.rtw_accuracy).startsWith("2/4"));
    }

    @Test
    public void a1DrillFromTheMenuEndsOnTheResultScreen() {
        A1DrillMenueActivity settings = openFromEntry(new A1DrillMenueEntry(), A1DrillMenueActivity.class);
        // The bull checkbox ends up in the preferences, as asserted after start.
        settings.findViewById(R.id.cb_a1_drill_bull).performClick();
        Intent next = pressStart(settings, A1DrillActivity.class);
        assertTrue(PreferenceHelper.isA1DrillBull());

        ActivityController<A1DrillActivity> controller = Robolectric.buildActivity(A1DrillActivity.class, next).setup();
        A1DrillActivity game = controller.get();
        // 20 singles and the single bull, two drill hits each
        assertEquals("42", text(game, R.id.rtw_open_drill_hits));
        game.findViewById(R.id.btn_eins).performClick();   // one hit of a visit is not enough
        assertEquals("S1", text(game, R.id.rtw_target));
        // One hit leaves S1 open. Then 21 visits of two hits each end S1 through S20 and the bull.
        for (int i = 0; i < 21; i++) {
            game.findViewById(R.id.btn_zwei).performClick();
        }
        confirmLatestDialog();
        controller.pause().stop().destroy();
        assertEquals(A1DrillMenueActivity.class, new A1DrillMenueEntry().getIntentClass());

        Intent result = nextStarted(game, GameResultActivity.class);
        RoundTheWorld stored = new RoundTheWorldDao().getById(result.getLongExtra("gameId", 0));
        // 1 + 21 = 22 visits × 3 darts = 66 darts, and the hits are 1 + 21 × 2 = 43.
        assertEquals(66, stored.getDartsOnAllTargets());
        assertEquals(43, stored.getHitsOnAllTargets());
        assertTrue(resultRows(result, 2).getCount() > 0);
    }

    @Test
    public void street82FromTheMenuEndsOnTheResultScreen() {
        // Street 82 starts from the menu row intent straight into the game, without a settings
        // screen.
        ActivityController<Street82Activity> controller = Robolectric.buildActivity(Street82Activity.class,
                GameScreenTestSupport.menuRowIntent(new Street82MenueEntry(), Street82Activity.class)).setup();
        Street82Activity game = controller.get();
        assertEquals("D1", text(game, R.id.rtw_target));
        assertEquals("82", text(game, R.id.rtw_open_targets));
        // A miss on D1 first, then 82 hits close the 82 open targets.
        game.findViewById(R.id.btn_rtw_miss).performClick();
        for (int i = 0; i < 82; i++) {
            game.findViewById(R.id.btn_rtw_hit).performClick();
        }
        confirmLatestDialog();
        controller.pause().stop().destroy();

        assertTrue(resultRows(nextStarted(game, GameResultActivity.class), 6).getCount() > 0);
        assertNull(Serializer.restoreStreet82(game));
    }

    private static int indexOf(Spinner spinner, Object item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each offered item is compared by equals. If the item is not offered, the test fails.
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static void assertRow(ListAdapter rows, int position, String key, String value) {
        ResultListEntry row = (ResultListEntry) rows.getItem(position);
        assertEquals(key, row.getKey());
        // The key doubles as the failure message, so a wrong value names its row.
        assertEquals(key, value, row.getValue());
    }
}

package at.alvovan.mydarttraining.views.catch40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.base.menue.Catch40MenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.Catch40Dao;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;
import at.alvovan.mydarttraining.views.training.settings.Catch40MenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Catch 40 as the training menu starts it: settings, the game played with the buttons, the stored
 * game and its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Catch40GameTest {

    @After
    public void tearDown() {
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        MenueEntry entry = new Catch40MenueEntry();
        assertEquals(Catch40MenueActivity.class, entry.getIntentClass());
        Catch40MenueActivity settings = Robolectric.buildActivity(Catch40MenueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), entry.getIntentClass())).setup().get();
        settings.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Catch40Activity.class.getName(), next.getComponent().getClassName());
        // the new game is the running one
        assertEquals(Catch40Activity.class, new Catch40MenueEntry().getIntentClass());

        ActivityController<Catch40Activity> controller = Robolectric.buildActivity(Catch40Activity.class, next).setup();
        Catch40Activity game = controller.get();
        assertEquals("61", ((TextView) game.findViewById(R.id.c40_target)).getText().toString());
        game.findViewById(R.id.btn_catch40_yes2).performClick();   // 61: 3 points
        game.findViewById(R.id.btn_catch40_yes5).performClick();   // 62: 1 point
        assertEquals("63", ((TextView) game.findViewById(R.id.c40_target)).getText().toString());
        assertEquals("4 ( Best. -- )", ((TextView) game.findViewById(R.id.c40_punkte)).getText().toString());
        for (int i = 0; i < 38; i++) {
            game.findViewById(R.id.btn_catch40_miss).performClick();
        }

        // the last finish is played: the game-over dialog saves the game and opens its result
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        List<Catch40> stored = new Catch40Dao().getAll();
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).getPunkte());
        assertNull(Serializer.restoreCatch40(game));
        assertEquals(Catch40MenueActivity.class, new Catch40MenueEntry().getIntentClass());

        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(9, result.getIntExtra("mode", 0));
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));

        GameResultActivity screen = Robolectric.buildActivity(GameResultActivity.class, result).setup().get();
        ListAdapter rows = ((ListView) screen.findViewById(R.id.lv_stats)).getAdapter();
        assertRow(rows, 2, "Avg. points", "4.00");
        assertRow(rows, 4, "Avg. checkouts", "2.00");
        assertRow(rows, 7, "With 2 darts", "1");
        assertRow(rows, 10, "With 5 darts", "1");
        assertRow(rows, 13, "61", "1/1");
        assertRow(rows, 15, "63", "0/1");
    }

    /** The game, today's best game and today are the same single game here. */
    private static void assertRow(ListAdapter rows, int position, String key, String value) {
        ResultListEntry row = (ResultListEntry) rows.getItem(position);
        assertEquals(key, row.getKey());
        assertEquals(key, value, row.getValue());
        assertEquals(key, value, row.getValue2());
        assertEquals(key, value, row.getValue3());
    }
}

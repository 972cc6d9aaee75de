/*
 * Checks 121 from the training menu. The settings choose the number of attempts and the safe house
 * darts, and the game screen asks for a checkout of the target. A hit within 9 darts raises the
 * target by one. A safe house hit also moves the safe house to the next target. A miss drops the
 * target to the safe house, which starts at 121. A finished game is stored, the menu entry again
 * leads to the settings, and the result screen shows the totals and the rows for each target. The
 * tests also check a scored visit, and undo after a miss.
 */
package at.alvovan.mydarttraining.views.game121;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.base.menue.Game121MenueEntry;
import at.alvovan.mydarttraining.dao.Game121Dao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.Game121Activity;
import at.alvovan.mydarttraining.views.training.settings.Game121MenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * 121 as the training menu starts it: settings, the game played with the buttons, the stored game
 * and its result screen; and the safe house a miss falls back to.
 */
@RunWith(RobolectricTestRunner.class)
public class Game121GameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    /**
     * Opens the settings from the menu entry, picks the attempts (position in 5, 10, 15 ...) and
     * the safe house mode (0: 3 darts, 1: 6 darts), starts and returns the game screen.
     */
    private ActivityController<Game121Activity> startFromMenu(int roundsPosition, int safeHousePosition) {
        // The helper fails the test if the entry does not open the settings screen.
        Game121MenueActivity settings = openFromEntry(new Game121MenueEntry(), Game121MenueActivity.class);
        ((Spinner) settings.findViewById(R.id.spinner_rounds)).setSelection(roundsPosition);
        ((Spinner) settings.findViewById(R.id.spinner_mode)).setSelection(safeHousePosition);
        // Pressing start creates the game, and from then on the menu entry points at the game
        // screen.
        Intent next = pressStart(settings, Game121Activity.class);
        // the new game is the running one
        assertEquals(Game121Activity.class, new Game121MenueEntry().getIntentClass());
        // The controller is returned, not the activity, so a test can drive the activity's
        // lifecycle itself.
        return Robolectric.buildActivity(Game121Activity.class, next).setup();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        ActivityController<Game121Activity> controller = startFromMenu(0, 0);   // 5 attempts, safe house 3 darts
        Game121Activity game = controller.get();
        assertEquals("121", text(game, R.id.c40_target));
        assertEquals("Checkout with max. 9 Darts?", text(game, R.id.tv_question));
        assertEquals("Yes, with 3 darts", text(game, R.id.btn_catch40_safehouse));

        // a visit of 60 leaves 61
        game.findViewById(R.id.btn_sechs).performClick();
        game.findViewById(R.id.btn_zero).performClick();
        game.findViewById(R.id.btn_ok).performClick();
        assertEquals("61", text(game, R.id.c40_target));
        // One visit is 3 darts.
        assertEquals("3", text(game, R.id.tv_darts));

        game.findViewById(R.id.btn_catch40_hit).performClick();        // 121 checked with 9 darts
        // The target rises by one, and the dart count starts again at zero for the new target.
        assertEquals("122", text(game, R.id.c40_target));
        assertEquals("0", text(game, R.id.tv_darts));
        game.findViewById(R.id.btn_catch40_miss).performClick();       // 122 missed: back to the start
        // No finish within 3 darts has been made yet, so the safe house is still 121.
        assertEquals("121", text(game, R.id.c40_target));
        game.findViewById(R.id.btn_catch40_safehouse).performClick();  // 121 with 3 darts
        game.findViewById(R.id.btn_catch40_safehouse).performClick();  // 122 with 3 darts
        assertEquals("123", text(game, R.id.c40_target));
        // Four attempts so far: hit, miss, safe house and safe house.
        assertEquals("4 / 5", text(game, R.id.tv_versuche));
        // Three finishes in four attempts: 3 / 4 = 75 percent.
        assertEquals("3  (75%)", text(game, R.id.tv_finish_made));
        // This is the fifth of the 5 attempts, so the game ends.
        game.findViewById(R.id.btn_catch40_miss).performClick();       // 123 missed: last attempt

        // The activity goes through pause, stop and destroy before the database is read, so the
        // stored game is read only after the screen has been left.
        controller.pause().stop().destroy();
        List<Game121> stored = new Game121Dao().getAll();
        assertEquals(1, stored.size());
        assertEquals(5, stored.get(0).getVersuche());
        assertEquals(3, stored.get(0).getCheckouts());
        assertNull(Serializer.restoreGame121(game));
        // The finished game is no longer running, so the menu entry goes back to the settings.
        assertEquals(Game121MenueActivity.class, new Game121MenueEntry().getIntentClass());

        Intent result = nextStarted(game, GameResultActivity.class);
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, 3);
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Finishes made", "3");
        assertRow(rows, 3, "Attempts", "5");
        // Three finishes in five attempts: 3 / 5 = 60.00.
        assertRow(rows, 4, "Accuracy", "60.00");
        assertRow(rows, 6, "121", "2/2");
        // 122 was checked once, with 3 darts, and missed once.
        assertRow(rows, 7, "122", "1/2");
        assertRow(rows, 8, "123", "0/1");
        // The 122 row in this later section shows 50.00: one of its two attempts was a finish.
        assertRow(rows, 11, "122", "50.00");
    }

    /**
     * A miss goes back to the safe house: the start score until a finish is checked within the
     * safe house darts (6 here), then the last such finish; a checkout with more darts does not
     * move it. Undo takes the miss back.
     */
    @Test
    public void missFallsBackToTheSafeHouse() {
        Game121Activity game = startFromMenu(1, 1).get();   // 10 attempts, safe house 6 darts
        assertEquals("Yes, with 6 darts", text(game, R.id.btn_catch40_safehouse));

        game.findViewById(R.id.btn_catch40_hit).performClick();        // 121 with 9 darts
        game.findViewById(R.id.btn_catch40_miss).performClick();
        // A 9-dart finish does not set the safe house, so the miss drops back to 121.
        assertEquals("121", text(game, R.id.c40_target));
        game.findViewById(R.id.btn_catch40_safehouse).performClick();  // 121 with 6 darts
        game.findViewById(R.id.btn_catch40_safehouse).performClick();  // 122 with 6 darts
        game.findViewById(R.id.btn_catch40_miss).performClick();
        // The 6-dart finish of 122 made it the safe house, so the miss lands there.
        assertEquals("122", text(game, R.id.c40_target));
        game.findViewById(R.id.btn_catch40_hit).performClick();        // 122 with 9 darts
        game.findViewById(R.id.btn_catch40_miss).performClick();
        // The 9-dart finish of 122 did not move the safe house, so the miss lands on 122 again.
        assertEquals("122", text(game, R.id.c40_target));
        // Seven attempts: two hits, two safe house finishes and three misses.
        assertEquals("7 / 10", text(game, R.id.tv_versuche));

        shadowOf(game).clickMenuItem(R.id.undo);
        // Undo removes the last miss: the target is back to 123 and one attempt is given back.
        assertEquals("123", text(game, R.id.c40_target));
        assertEquals("6 / 10", text(game, R.id.tv_versuche));
    }
}

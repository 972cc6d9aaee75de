/*
 * Plays Bob's 27 through its screens. The start helper opens Bob27MenueActivity, sets the
 * easy-mode checkbox and taps start to get the game intent. On the game screen, btn_eins ends a
 * round with one hit and btn_ok ends it with none. As the traced numbers show, a round with one
 * hit adds twice the target's number and a round with none subtracts it: D1 +2, D2 missed -4, bull
 * missed -50. Points start at 27. closeDatabases runs after each test.
 */
package at.alvovan.mydarttraining.views.bob27;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.menue.Bob27MenueEntry;
import at.alvovan.mydarttraining.dao.Bob27Dao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.Bob27Activity;
import at.alvovan.mydarttraining.views.training.settings.Bob27MenueActivity;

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
 * Bob's 27 as the training menu starts it: settings, the game played with the buttons, the stored
 * game and its result screen; and the end of a game below 0 points.
 */
@RunWith(RobolectricTestRunner.class)
public class Bob27GameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        // The game is started from its row in the training menu, with easy mode off.
        Intent next = start(GameScreenTestSupport.menuRowIntent(new Bob27MenueEntry(), Bob27MenueActivity.class), false);
        // the new game is the running one
        assertEquals(Bob27Activity.class, new Bob27MenueEntry().getIntentClass());

        // The controller is kept so that the test can later pause, stop and destroy the screen.
        ActivityController<Bob27Activity> controller = Robolectric.buildActivity(Bob27Activity.class, next).setup();
        Bob27Activity game = controller.get();
        assertEquals("D1", game.bob_target.getText().toString());
        assertEquals("Points: 27", game.bob_punkte.getText().toString());
        // "--" is shown because no game is stored yet.
        assertEquals("--", game.bob_best.getText().toString());

        game.findViewById(R.id.btn_eins).performClick();   // D1: +2 = 29
        game.findViewById(R.id.btn_ok).performClick();     // D2 missed: -4 = 25
        for (int i = 3; i <= 20; i++) {                     // D3..D20 one hit each: +414 = 439
            game.findViewById(R.id.btn_eins).performClick();
        }
        // After 20 doubles the target is BULL. The score is 25 + 414 = 439.
        assertEquals("BULL", game.bob_target.getText().toString());
        assertEquals("Points: 439", game.bob_punkte.getText().toString());
        game.findViewById(R.id.btn_ok).performClick();     // bull missed: -50 = 389, game over

        // Confirms the game-over dialog, which stores the game and starts the result screen.
        confirmLatestDialog();
        // The screen is taken to the end of its lifecycle before the stored state is checked.
        controller.pause().stop().destroy();
        List<Bob27> stored = new Bob27Dao().getAll();
        assertEquals(1, stored.size());
        assertEquals(389, stored.get(0).getPunkte());
        // 19 hits come from D1 plus D3 to D20. 63 darts are 21 targets times 3 darts each.
        assertEquals(19, stored.get(0).getHits());
        assertEquals(63, stored.get(0).getShotsOnTarget());
        assertEquals(21, stored.get(0).getTargets().size());
        // No running game is left to restore, so the entry leads back to the settings screen.
        assertNull(Serializer.restoreBob27(game));
        assertEquals(Bob27MenueActivity.class, new Bob27MenueEntry().getIntentClass());

        Intent result = nextStarted(game, GameResultActivity.class);
        // The result screen receives the id of the game that was just stored.
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        // Mode 4 is the mode the Bob's 27 result screen is expected to use.
        ListAdapter rows = resultRows(result, 4);
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Avg. points", "389.00");
        assertRow(rows, 3, "Max. points", "389");
        assertRow(rows, 4, "Finished at bull", "1");
        // 19 / 63 = 0.3016, shown as 30.16.
        assertRow(rows, 5, "Accuracy %", "30.16");     // 19 hits of 63 darts
        // The per-target rows start at position 7: D1 at 7, D20 at 26 and BULL at 27. Each shows
        // hits out of 3 darts.
        assertRow(rows, 7, "D1", "1/3");
        assertRow(rows, 8, "D2", "0/3");
        assertRow(rows, 27, "BULL", "0/3");
    }

    @Test
    public void belowZeroPointsEndsTheGameExceptInEasyMode() {
        // This game is started from the settings screen directly rather than from the menu.
        Intent next = start(new Intent(RuntimeEnvironment.getApplication(), Bob27MenueActivity.class), false);
        Bob27Activity game = Robolectric.buildActivity(Bob27Activity.class, next).setup().get();
        missRounds(game, 4);                                 // 27 - 2 - 4 - 6 - 8 = 7
        assertEquals("Points: 7", game.bob_punkte.getText().toString());
        assertEquals("D5", game.bob_target.getText().toString());
        // Missing D5 takes 10 off the 7 points, giving -3. The game-over dialog then shows.
        missRounds(game, 1);                                 // D5 missed: -3, game over
        assertEquals("Points: -3", game.bob_punkte.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // presses behind the dialog are ignored
        missRounds(game, 1);
        // Still 5 targets, so the press made while the dialog was showing added no round.
        assertEquals(5, TrainingManager.getCurrentBob27().getTargets().size());

        // "cancel" takes the last round back, D5 is played again
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs what the cancel button posted. The last round is undone: 7 points with D5 to
        // play again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Points: 7", game.bob_punkte.getText().toString());
        assertEquals("D5", game.bob_target.getText().toString());

        // restart from the game's menu: the settings start a new game, in easy mode
        shadowOf(game).clickMenuItem(R.id.bob27_restart);
        confirmLatestDialog();
        // start checks that the checkbox is unchecked, so easy mode does not carry over from an
        // earlier game.
        next = start(nextStarted(game, Bob27MenueActivity.class), true);
        Bob27Activity easy = Robolectric.buildActivity(Bob27Activity.class, next).setup().get();
        assertEquals("Points: 27", easy.bob_punkte.getText().toString());
        assertEquals("D1", easy.bob_target.getText().toString());
        // In easy mode the same five misses reach -3 without ending the game, and D6 is next.
        missRounds(easy, 5);
        assertEquals("Points: -3", easy.bob_punkte.getText().toString());
        assertEquals("D6", easy.bob_target.getText().toString());
        assertTrue(TrainingManager.getCurrentBob27().isEasyMode());
        // No game was stored: the first game was abandoned and the easy game has not ended.
        assertTrue(new Bob27Dao().getAll().isEmpty());
    }

    /** Opens the settings with the intent, sets easy mode and taps start; returns the game intent. */
    private static Intent start(Intent settingsIntent, boolean easyMode) {
        // The checkbox is expected to start unchecked every time the settings screen opens.
        Bob27MenueActivity settings = Robolectric.buildActivity(Bob27MenueActivity.class, settingsIntent).setup().get();
        CheckBox cbEasy = settings.findViewById(R.id.cb_bob27_easy_mode);
        assertFalse(cbEasy.isChecked());
        cbEasy.setChecked(easyMode);
        return pressStart(settings, Bob27Activity.class);
    }

    /**
     * Each btn_ok press ends one round with no hits.
     */
    private static void missRounds(Bob27Activity game, int rounds) {
        for (int i = 0; i < rounds; i++) {
            game.findViewById(R.id.btn_ok).performClick();
        }
    }
}

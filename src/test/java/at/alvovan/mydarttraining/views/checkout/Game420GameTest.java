/*
 * Plays 420 from its menu row: each target from D1 upwards takes a number of hits from a digit
 * button, and the double's value times the hits is taken off the points. With the end-at-0
 * setting, the game is over once the points reach 0 or less; without it, the game goes on to the
 * bull. The game-over dialog stores the game and returns to the settings, which show the best
 * stored game. The menu row opens the game screen only while a game runs, and one given up by
 * restarting is not resumed.
 */
package at.alvovan.mydarttraining.views.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.content.Intent;
import android.widget.CheckBox;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Game420;
import at.alvovan.mydarttraining.base.menue.Game420MenueEntry;
import at.alvovan.mydarttraining.dao.Game420Dao;
import at.alvovan.mydarttraining.views.training.games.Game420Activity;
import at.alvovan.mydarttraining.views.training.settings.Game420MenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * 420 as the training menu starts it: the settings, the hits entered per double, the game over at
 * 0 points or less (or after the bull, as the setting says), the stored game and the best game shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Game420GameTest {

    @After
    public void tearDown() {
        // Closes the databases after each test so the next test starts against fresh ones.
        closeDatabases();
    }

    /**
     * Presses start on the given settings and builds the game screen from the intent it fired.
     */
    private Game420Activity start(Game420MenueActivity settings) {
        Intent next = pressStart(settings, Game420Activity.class);
        return Robolectric.buildActivity(Game420Activity.class, next).setup().get();
    }

    /** Enters the hits for the given number of targets, the same number each. */
    private static void hits(Game420Activity game, int button, int targets) {
        for (int i = 0; i < targets; i++) {
            // One click enters the hits for the current target and moves on to the next, as the
            // target D1 giving way to later targets shows.
            game.findViewById(button).performClick();
        }
    }

    @Test
    public void gameEndsAtZeroOrLessIsStoredAndShownAsBest() {
        Game420Activity game = start(openFromEntry(new Game420MenueEntry(), Game420MenueActivity.class));
        assertEquals("D1", text(game, R.id.bob_target));
        assertEquals("Points: 420", text(game, R.id.bob_punkte));
        // D1 to D11 are worth 2, 4, ... 22, which sum to 132.
        hits(game, R.id.btn_drei, 11);                  // D1..D11: 3 x 132 off
        // 420 - 3 x 132 = 24, still above 0, so no dialog yet.
        assertEquals("Points: 24", text(game, R.id.bob_punkte));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // D12 is worth 24, so one hit takes the points to exactly 0 and ends the game.
        hits(game, R.id.btn_eins, 1);                   // D12: 24 off
        // Until the dialog is confirmed, the game counts as running for the menu row.
        assertEquals(Game420Activity.class, new Game420MenueEntry().getIntentClass());

        confirmLatestDialog();
        List<Game420> stored = new Game420Dao().getAll();
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getPunkte());
        assertEquals(36, stored.get(0).getShotsOnTarget());
        assertEquals(13, stored.get(0).getTargets().size());
        assertEquals(Game420MenueActivity.class, new Game420MenueEntry().getIntentClass());

        Game420MenueActivity settings = Robolectric.buildActivity(Game420MenueActivity.class,
                nextStarted(game, Game420MenueActivity.class)).setup().get();
        // Twelve targets at three darts each make 36 darts, shown as the best on the next game
        // started from the settings.
        assertEquals("Best: 36 darts / 0 points", text(start(settings), R.id.bob_best));
    }

    @Test
    public void aRestartedGameIsNotResumedByTheMenuRow() {
        Game420MenueActivity settings = openFromEntry(new Game420MenueEntry(), Game420MenueActivity.class);
        ActivityController<Game420Activity> screen = Robolectric.buildActivity(Game420Activity.class,
                pressStart(settings, Game420Activity.class)).setup();
        hits(screen.get(), R.id.btn_drei, 1);
        // Restarting is chosen from the options menu and needs the confirmation below.
        shadowOf(screen.get()).clickMenuItem(R.id.restart);
        confirmLatestDialog();
        nextStarted(screen.get(), Game420MenueActivity.class);
        // The screen is destroyed before the row is opened, so the row is checked after the screen
        // has run through pause, stop and destroy.
        screen.pause().stop().destroy();
        // the row opens the settings, not the game given up
        openFromEntry(new Game420MenueEntry(), Game420MenueActivity.class);
    }

    @Test
    public void withoutTheEndAtZeroTheGameGoesOnToTheBull() {
        Game420MenueActivity settings = openFromEntry(new Game420MenueEntry(), Game420MenueActivity.class);
        ((CheckBox) settings.findViewById(R.id.cb_game420_end_at0)).setChecked(false);
        Game420Activity game = start(settings);
        // D1 to D12 are worth 2 to 24, which sum to 156, so three hits each take 468 off.
        hits(game, R.id.btn_drei, 12);                  // D1..D12: 468 off
        // 420 - 468 = -48; with the end at 0 switched off, no dialog is shown.
        assertEquals("Points: -48", text(game, R.id.bob_punkte));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        hits(game, R.id.btn_ok, 8);                     // D13..D20 missed
        assertEquals("BULL", text(game, R.id.bob_target));
        hits(game, R.id.btn_eins, 1);
        // The bull is the 21st target, and 21 targets at three darts each make 63 darts.
        assertEquals("Darts: 63", text(game, R.id.tvDarts));
        confirmLatestDialog();
        // The game is stored with the points it ended on, below 0.
        assertEquals(-98, new Game420Dao().getAll().get(0).getPunkte());
    }
}

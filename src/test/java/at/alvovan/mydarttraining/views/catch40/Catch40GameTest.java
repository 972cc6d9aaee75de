/*
 * Plays one Catch 40 game from the training menu row through to its result screen, driving the
 * real screens with button clicks. Every screen is found through the shared GameScreenTestSupport
 * helpers: the menu entry opens the settings, pressing start gives the game intent, and the
 * game-over dialog leads to the result screen. The database and the serialized running game are
 * the state shared between the screens, and the test reads both after the game ends.
 */
package at.alvovan.mydarttraining.views.catch40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.content.Intent;
import android.widget.ListAdapter;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.base.menue.Catch40MenueEntry;
import at.alvovan.mydarttraining.dao.Catch40Dao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;
import at.alvovan.mydarttraining.views.training.settings.Catch40MenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Catch 40 as the training menu starts it: settings, the game played with the buttons, the stored
 * game and its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Catch40GameTest {

    @After
    public void tearDown() {
        // Closes the databases after each test so the next test starts against fresh ones.
        closeDatabases();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        Catch40MenueActivity settings = openFromEntry(new Catch40MenueEntry(), Catch40MenueActivity.class);
        // pressStart returns the intent the settings screen fired, so the game is built from
        // exactly the extras the settings put into it.
        Intent next = pressStart(settings, Catch40Activity.class);
        // the new game is the running one
        assertEquals(Catch40Activity.class, new Catch40MenueEntry().getIntentClass());

        // setup() takes the screen through create, start and resume, so its views are filled
        // before the first click.
        ActivityController<Catch40Activity> controller = Robolectric.buildActivity(Catch40Activity.class, next).setup();
        Catch40Activity game = controller.get();
        assertEquals("61", text(game, R.id.c40_target));
        game.findViewById(R.id.btn_catch40_yes2).performClick();   // 61: 3 points
        game.findViewById(R.id.btn_catch40_yes5).performClick();   // 62: 1 point
        assertEquals("63", text(game, R.id.c40_target));
        // The points are the 3 of the first finish plus the 1 of the second, and no best is shown
        // because nothing is stored yet.
        assertEquals("4 ( Best. -- )", text(game, R.id.c40_punkte));
        // The game starts at 61 and moves on by one per finish, so 61 to 100 is 40 finishes; two
        // are played above and these 38 misses play the rest.
        for (int i = 0; i < 38; i++) {
            game.findViewById(R.id.btn_catch40_miss).performClick();
        }

        // the last finish is played: the game-over dialog saves the game and opens its result
        confirmLatestDialog();
        // The screen goes through pause, stop and destroy before the checks below, so whatever
        // those steps write is already in place when they run.
        controller.pause().stop().destroy();
        List<Catch40> stored = new Catch40Dao().getAll();
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).getPunkte());
        // Once the game is over no running game is left to restore.
        assertNull(Serializer.restoreCatch40(game));
        // With no running game, the menu row opens the settings again.
        assertEquals(Catch40MenueActivity.class, new Catch40MenueEntry().getIntentClass());

        Intent result = nextStarted(game, GameResultActivity.class);
        // The default of 0 would not match a stored id, so a missing extra fails here.
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, 9);
        assertRow(rows, 2, "Avg. points", "4.00");
        assertRow(rows, 4, "Avg. checkouts", "2.00");
        assertRow(rows, 7, "With 2 darts", "1");
        assertRow(rows, 10, "With 5 darts", "1");
        // 61 was hit and 63 was missed, so their rows read one out of one and none out of one.
        assertRow(rows, 13, "61", "1/1");
        assertRow(rows, 15, "63", "0/1");
    }
}

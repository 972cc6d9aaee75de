/*
 * Plays the JDC challenge from its training-menu intent through all three parts by clicking numpad
 * buttons, one press per dart. The target and points labels show progress, and undo goes through
 * the options menu. At the end the game-over dialog saves the game, which is checked through the
 * DAO, the serializer and the result screen's rows. A fresh activity then starts a new challenge.
 */
package at.alvovan.mydarttraining.views.jdc;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.menue.JdcChallengeMenueEntry;
import at.alvovan.mydarttraining.dao.JdcChallengeDao;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.JdcChallengeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The JDC challenge as the training menu starts it: Shanghai part, doubles part (hit or miss
 * only), undo, the stored game and its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JdcChallengeGameTest {

    @After
    public void tearDown() {
        GameScreenTestSupport.closeDatabases();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        ActivityController<JdcChallengeActivity> controller = Robolectric.buildActivity(JdcChallengeActivity.class,
                GameScreenTestSupport.menuRowIntent(new JdcChallengeMenueEntry(), JdcChallengeActivity.class)).setup();
        JdcChallengeActivity game = controller.get();
        // The challenge opens on 10, with the first key labelled Single.
        assertEquals("10", text(game, R.id.jdc_target));
        assertEquals("Single", text(game, R.id.btn_eins));

        // single, double and triple on 10: 60 points and the Shanghai bonus of 100
        game.findViewById(R.id.btn_eins).performClick();
        game.findViewById(R.id.btn_zwei).performClick();
        game.findViewById(R.id.btn_drei).performClick();
        // 10 + 20 + 30 makes 60, plus the 100 bonus for a single, a double and a triple on one
        // number.
        assertEquals("Points: 160", text(game, R.id.jdc_punkte));
        pressMiss(game, 15);   // 11 to 15

        // part 2: a double takes only hit or miss
        assertEquals("D1", text(game, R.id.jdc_target));
        assertEquals("Hit", text(game, R.id.btn_eins));
        assertFalse(game.findViewById(R.id.btn_zwei).isEnabled());
        assertFalse(game.findViewById(R.id.btn_drei).isEnabled());
        game.findViewById(R.id.btn_eins).performClick();
        // A double hit adds 50, taking 160 to 210.
        assertEquals("Points: 210", text(game, R.id.jdc_punkte));
        // Undo takes back the hit: D1 is the target again and the points return to 160.
        shadowOf(game).clickMenuItem(R.id.undo);
        assertEquals("D1", text(game, R.id.jdc_target));
        assertEquals("Points: 160", text(game, R.id.jdc_punkte));
        // The double is hit again, so the stored game ends on 210.
        game.findViewById(R.id.btn_eins).performClick();
        pressMiss(game, 20);   // D2 to D20 and the bull
        // Part 3 brings back the single, double and triple keys.
        assertEquals("15", text(game, R.id.jdc_target));
        assertEquals("Single", text(game, R.id.btn_eins));
        pressMiss(game, 18);   // part 3: 15 to 20

        // all darts thrown: the game-over dialog saves the game and opens its result
        confirmLatestDialog();
        controller.pause().stop().destroy();
        List<JdcChallenge> stored = new JdcChallengeDao().getAll();
        assertEquals(1, stored.size());
        // No points came after D1, so the stored total is 210.
        assertEquals(210, stored.get(0).getPunkte());
        // Nothing of the finished challenge is left to restore.
        assertNull(Serializer.restoreJdcChallenge(game));

        Intent result = nextStarted(game, GameResultActivity.class);
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, 1);
        // With one stored game, every average equals that game's own value.
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Avg. points", "210.00");
        assertRow(rows, 3, "Max. points", "210");
        assertRow(rows, 4, "Avg. hits part 1", "3.00");
        assertRow(rows, 5, "Avg. Shanghais part 1", "1.00");
        assertRow(rows, 6, "Avg. doubles hit (part 2)", "1.00");
        assertRow(rows, 7, "Avg. bull hits", "0.00");
        assertRow(rows, 8, "Avg. hits part 3", "0.00");

        // the next visit starts a new challenge
        JdcChallengeActivity again = Robolectric.buildActivity(JdcChallengeActivity.class).setup().get();
        assertEquals("10", text(again, R.id.jdc_target));
        assertEquals("Points: 0", text(again, R.id.jdc_punkte));
    }

    /**
     * Presses OK once per dart as a miss. 15 presses cover five numbers of three darts, 20 cover
     * the nineteen doubles left and the bull at one dart each, and 18 cover the six numbers of
     * part 3.
     */
    private static void pressMiss(JdcChallengeActivity game, int times) {
        for (int i = 0; i < times; i++) {
            game.findViewById(R.id.btn_ok).performClick();
        }
    }
}

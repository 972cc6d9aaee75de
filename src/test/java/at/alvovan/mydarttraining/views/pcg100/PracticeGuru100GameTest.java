/*
 * Plays a full single-player Practice Guru 100 game from its menu entry, which opens the game
 * screen directly on the stored target 20. Each round is a scoring visit of three darts, entered
 * one per press, followed by one finish. Over the 24 rounds the finishes go 8, 12, … 100 in steps
 * of 4. After the last finish the game-over dialog stores the game, and the result rows are
 * checked. Finally the result screen's again button is followed to a fresh game.
 */
package at.alvovan.mydarttraining.views.pcg100;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.menue.PracticeGuru100MenueEntry;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.PracticeGuru100Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Practice Guru 100 as the training menu starts it: a new game on the stored target (20), its 24
 * rounds of a scoring visit and a finish (8 up to 100), undo, the stored game and its result; again
 * starts a new game.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeGuru100GameTest {

    @After
    public void tearDown() {
        GameScreenTestSupport.closeDatabases();
    }

    private static void press(PracticeGuru100Activity game, int id, int times) {
        for (int i = 0; i < times; i++) {
            game.findViewById(id).performClick();
        }
    }

    @Test
    public void newGameIsPlayedThroughItsRoundsAndStored() {
        PracticeGuru100Activity game = GameScreenTestSupport.openFromEntry(new PracticeGuru100MenueEntry(), PracticeGuru100Activity.class);
        assertEquals("20", text(game, R.id.jdc_target));
        assertEquals("Scoring", text(game, R.id.jdc_info));
        assertEquals("1", text(game, R.id.tv_round));
        // During the scoring visit btn_eins is labelled as a single. In the finish the buttons
        // become answers about the number of darts, as btn_zwei shows below.
        assertEquals("Single", text(game, R.id.btn_eins));

        // round 1: triple, double, single score 6, then the finish 8 is checked with 2 darts
        press(game, R.id.btn_drei, 1);
        press(game, R.id.btn_zwei, 1);
        press(game, R.id.btn_eins, 1);
        assertEquals("8", text(game, R.id.jdc_target));
        assertEquals("Finish", text(game, R.id.jdc_info));
        assertEquals("1", text(game, R.id.tv_round));
        assertEquals("Yes, with 2 darts", text(game, R.id.btn_zwei));
        press(game, R.id.btn_zwei, 1);
        // The 6 scoring points plus the finish value 8 make 14. The round moves on to 2 only after
        // the finish is entered.
        assertEquals("14", text(game, R.id.jdc_punkte));
        assertEquals("2", text(game, R.id.tv_round));
        // undo takes the checkout back
        shadowOf(game).clickMenuItem(R.id.undo);
        assertEquals("8", text(game, R.id.jdc_target));
        assertEquals("6", text(game, R.id.jdc_punkte));
        // The checkout is entered again, so the stored game keeps round 1's 14 points.
        press(game, R.id.btn_zwei, 1);

        // round 2: the visit and the finish 12 missed; then every dart of rounds 3 to 24
        press(game, R.id.btn_ok, 3);
        assertEquals("12", text(game, R.id.jdc_target));
        press(game, R.id.btn_ok, 1);
        // Rounds 3 to 23 take 4 presses each (21 × 4), and 3 more presses end round 24's visit.
        // That leaves its finish at 8 + 4 × 23 = 100.
        press(game, R.id.btn_ok, 4 * 21 + 3);
        assertEquals("100", text(game, R.id.jdc_target));
        assertEquals("24", text(game, R.id.tv_round));
        press(game, R.id.btn_ok, 1);

        confirmLatestDialog();
        List<PracticeGuru100> stored = new PracticeGuru100Dao().getAll();
        assertEquals(1, stored.size());
        // Only round 1 scored anything, so the stored game has 14 points.
        assertEquals(14, stored.get(0).getPunkte());
        assertNull(Serializer.restorePracticeGuru100(game));

        Intent result = nextStarted(game, GameResultActivity.class);
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, GameResultActivity.MODE_PRACTICE_GURU100);
        assertRow(rows, 2, "Avg. points", "14.00");
        assertRow(rows, 4, "Avg. scoring points", "6.00");
        assertRow(rows, 5, "Avg. triples", "1.00");
        // Misses count scoring darts only: 3 in round 2 plus 3 in each of rounds 3 to 24, so 3 +
        // 22 × 3 = 69. Missed finishes are not counted here.
        assertRow(rows, 8, "Avg. misses", "69.00");
        assertRow(rows, 10, "Avg. finish points", "8.00");
        // Finish rows start at position 12, one per round: 8 at 12, 12 at 13, and 100 at 12 + 23 =
        // 35.
        assertRow(rows, 12, "8", "1/1");
        assertRow(rows, 13, "12", "0/1");
        assertRow(rows, 35, "100", "0/1");

        // again on the result screen opens a new game
        GameResultActivity screen = Robolectric.buildActivity(GameResultActivity.class, result).setup().get();
        screen.findViewById(R.id.result_again).performClick();
        PracticeGuru100Activity again = Robolectric.buildActivity(PracticeGuru100Activity.class,
                nextStarted(screen, PracticeGuru100Activity.class)).setup().get();
        // The new game starts at 0 points in round 1, so nothing of the stored game carries over.
        assertEquals("0", text(again, R.id.jdc_punkte));
        assertEquals("1", text(again, R.id.tv_round));
    }
}

package at.alvovan.mydarttraining.views.jdc;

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
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.PracticeGuru100Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Practice Guru 100 resumed from a saved game (nothing in the app builds a game's rounds yet, so
 * the test saves one with two finish rounds): checkout, undo, miss, the stored game and its result
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeGuru100GameTest {

    @After
    public void tearDown() {
        GameScreenTestSupport.closeDatabases();
    }

    @Test
    public void savedGameIsPlayedStoredAndShownOnTheResultScreen() {
        PracticeGuru100 saved = new PracticeGuru100();
        saved.getTargets().add(finish(8, 1));
        saved.getTargets().add(finish(40, 2));
        Serializer.savePracticeGuru100(RuntimeEnvironment.getApplication(), saved);

        ActivityController<PracticeGuru100Activity> controller = Robolectric.buildActivity(PracticeGuru100Activity.class).setup();
        PracticeGuru100Activity game = controller.get();
        assertEquals("8", text(game, R.id.jdc_target));
        assertEquals("Finish", text(game, R.id.jdc_info));
        assertEquals("1", text(game, R.id.tv_round));
        assertEquals("Yes, with 2 darts", text(game, R.id.btn_zwei));

        // a checkout scores the finish; undo takes it back
        game.findViewById(R.id.btn_zwei).performClick();
        assertEquals("40", text(game, R.id.jdc_target));
        assertEquals("8", text(game, R.id.jdc_punkte));
        shadowOf(game).clickMenuItem(R.id.undo);
        assertEquals("8", text(game, R.id.jdc_target));
        assertEquals("0", text(game, R.id.jdc_punkte));
        game.findViewById(R.id.btn_zwei).performClick();
        // a miss scores nothing
        game.findViewById(R.id.btn_ok).performClick();
        assertEquals("8", text(game, R.id.jdc_punkte));

        confirmLatestDialog();
        controller.pause().stop().destroy();
        List<PracticeGuru100> stored = new PracticeGuru100Dao().getAll();
        assertEquals(1, stored.size());
        assertEquals(8, stored.get(0).getPunkte());
        assertNull(Serializer.restorePracticeGuru100(game));

        Intent result = nextStarted(game, GameResultActivity.class);
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, 14);
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Avg. points", "8.00");
        assertRow(rows, 3, "Max. points", "8");
        assertRow(rows, 9, "Avg. finishes", "1.00");
        assertRow(rows, 10, "Avg. finish points", "8.00");
        assertRow(rows, 12, "8", "1/1");
        assertRow(rows, 13, "40", "0/1");
    }

    private static PracticeGuru100Finish finish(int score, int roundNr) {
        PracticeGuru100Finish finish = new PracticeGuru100Finish();
        finish.setScore(score);
        finish.setRoundNr(roundNr);
        return finish;
    }
}

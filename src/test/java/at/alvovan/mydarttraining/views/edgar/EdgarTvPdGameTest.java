/*
 * Checks the Edgar TV practice drill from the training menu. Single 1 comes first, each target
 * stays until it is hit, and every click is one dart. After the hit on the last of the 20 targets,
 * a dialog is confirmed, the game is stored with its darts and its 20 targets, and its save is
 * cleared. The result screen is opened with the stored id and shows the rows for one game.
 */
package at.alvovan.mydarttraining.views.edgar;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListAdapter;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.EdgarTvPD;
import at.alvovan.mydarttraining.base.menue.EdgarTvPdMenueEntry;
import at.alvovan.mydarttraining.dao.EdgarTvPDDao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.EdgarTvPdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Edgar TV practice drill as the training menu starts it: 1 to 20 each until hit, the stored
 * game and its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgarTvPdGameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    @Test
    public void drillFromTheMenuIsStoredAndShownOnTheResultScreen() {
        EdgarTvPdActivity game = openFromEntry(new EdgarTvPdMenueEntry(), EdgarTvPdActivity.class);
        assertEquals("S1", text(game, R.id.rtw_target));
        // A miss keeps S1 as the target, so S1 takes two darts.
        game.findViewById(R.id.btn_rtw_miss).performClick();
        // Twenty hits take S1 and then the 19 targets after it, which ends the drill.
        for (int i = 0; i < 20; i++) {
            game.findViewById(R.id.btn_rtw_hit).performClick();
        }

        confirmLatestDialog();
        List<EdgarTvPD> stored = new EdgarTvPDDao().getAll();
        assertEquals(1, stored.size());
        // One miss plus 20 hits gives 21 darts over all targets.
        assertEquals(21, stored.get(0).getDartsOnAllTargets());
        assertEquals(20, stored.get(0).getTargets().size());
        assertNull(Serializer.restoreEdgarTvPD(game));

        Intent result = nextStarted(game, GameResultActivity.class);
        // The result screen receives the id of the stored game as its gameId extra.
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, GameResultActivity.MODE_EDGAR_TV_PD);
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Fewest darts", "21");
        // S1 was hit once in its 2 darts.
        assertRow(rows, 6, "S1", "1/2");
    }
}

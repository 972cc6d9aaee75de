/*
 * Checks the Two-dart options game as the training menu opens it: a target of 50 that rises by ten
 * on a finish and falls by one on a miss, 25 attempts, the stored game with its play time, and its
 * result rows. Each button click is one attempt, and the 25th one brings up the closing dialog. A
 * One or Ten game saved beforehand must still be restorable at the end, while this game's own save
 * must be gone. The shared helpers open the screen, confirm the dialog, catch the next started
 * activity and read the result rows.
 */
package at.alvovan.mydarttraining.views.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.content.Intent;
import android.widget.ListAdapter;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.menue.TwoDartOptionsMenueEntry;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.dao.TwoDartOptionsDao;
import at.alvovan.mydarttraining.enums.GameTypeEnum;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.TwoDartsOptionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Two-dart options as the training menu starts it: the game played with the buttons, stored under
 * its game type with its play time, and its result screen; a running One or Ten game stays saved.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoDartOptionsGameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        TwoDartsOptionActivity game = openFromEntry(new TwoDartOptionsMenueEntry(), TwoDartsOptionActivity.class);
        // The One or Ten game is saved before any play, so the later restore checks show that
        // finishing this game clears only its own save.
        Serializer.saveFinishing50(game, new OneOrTen(50, 10, 10));
        assertEquals("50", text(game, R.id.tv_target));
        // The counter starts at zero of the 25 attempts the game allows.
        assertEquals("0 / 25", text(game, R.id.tv_versuche));
        game.findViewById(R.id.btn_catch40_hit).performClick();    // 50 checked out: next 60
        game.findViewById(R.id.btn_catch40_miss).performClick();   // 60 missed: next 59
        assertEquals("59", text(game, R.id.tv_target));
        // One hit, one miss and these 23 misses make 25 attempts, the full count, so the game ends
        // after the loop.
        for (int i = 0; i < 23; i++) {
            game.findViewById(R.id.btn_catch40_miss).performClick();
        }
        // The clock is moved on before the dialog is confirmed, so the stored play time is exactly
        // these 30 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));

        confirmLatestDialog();
        List<OneOrTen> stored = new TwoDartOptionsDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(GameTypeEnum.TWO_DART_OPTIONS, stored.get(0).getGameType());
        // the time played up to the save, without leaving the screen, is stored with the game
        assertEquals(30, new PlayTimeDao().getAll().get(0).getTime());
        // After the save, no Two-dart options game is left to resume, but the One or Ten game
        // saved at the start is still there.
        assertNull(Serializer.restoreTwoDartOptions(game));
        assertNotNull(Serializer.restoreFinishing50(game));

        Intent result = nextStarted(game, GameResultActivity.class);
        ListAdapter rows = resultRows(result, GameResultActivity.MODE_TWO_DART_OPTIONS);
        assertRow(rows, 4, "Games", "1");
        assertRow(rows, 5, "Attempts", "25");
        assertRow(rows, 6, "Finishes", "1");
        assertRow(rows, 7, "Maximum", "1");
        // The accuracy is one finish in 25 attempts: 1 / 25 = 4.00 percent.
        assertRow(rows, 8, "Accuracy %", "4.00");
    }
}

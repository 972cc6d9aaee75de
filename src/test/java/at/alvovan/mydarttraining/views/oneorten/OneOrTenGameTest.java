/*
 * Drives the One or Ten training from its menu entry. startFromMenu opens the settings, picks 10
 * attempts and builds the game screen from the started intent. The first test plays all 10
 * attempts with the hit and miss buttons, confirms the game-over dialog, and checks the stored
 * game, the cleared saved state and the result rows. The second test feeds board darts and
 * takeouts to the game screen directly. Each test's database is closed in tearDown.
 */
package at.alvovan.mydarttraining.views.oneorten;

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
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.menue.OneOrTenMenueEntry;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.games.OneOrTenActivity;
import at.alvovan.mydarttraining.views.training.settings.OneOrTenMenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * One or Ten (Finishing 50) as the training menu starts it: settings, the game played with the
 * buttons, the stored game and its result screen; and the checkout rule of the board darts.
 */
@RunWith(RobolectricTestRunner.class)
public class OneOrTenGameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    /** Opens the settings from the menu entry, sets 10 attempts and starts the game screen. */
    private ActivityController<OneOrTenActivity> startFromMenu() {
        OneOrTenMenueActivity settings = openFromEntry(new OneOrTenMenueEntry(), OneOrTenMenueActivity.class);
        ((Spinner) settings.findViewById(R.id.spinner_rounds)).setSelection(0);   // 10 attempts
        Intent next = pressStart(settings, OneOrTenActivity.class);
        // the new game is the running one
        assertEquals(OneOrTenActivity.class, new OneOrTenMenueEntry().getIntentClass());
        return Robolectric.buildActivity(OneOrTenActivity.class, next).setup();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        ActivityController<OneOrTenActivity> controller = startFromMenu();
        OneOrTenActivity game = controller.get();
        // The first target is 50. The clicks below trace the rule: a checkout raises the next
        // target by 10, and a miss lowers it by 1.
        assertEquals("50", text(game, R.id.tv_target));
        assertEquals("0 / 10", text(game, R.id.tv_versuche));
        game.findViewById(R.id.btn_catch40_hit).performClick();    // 50 checked out: next 60
        assertEquals("60", text(game, R.id.tv_target));
        game.findViewById(R.id.btn_catch40_miss).performClick();   // 60 missed: next 59
        assertEquals("59", text(game, R.id.tv_target));
        assertEquals("2 / 10", text(game, R.id.tv_versuche));
        assertEquals("1", text(game, R.id.tv_finish_made));
        // These 8 misses bring the count to 10 attempts: 50, 60, then 59 down to 52.
        for (int i = 0; i < 8; i++) {
            game.findViewById(R.id.btn_catch40_miss).performClick();   // 59 .. 52
        }

        // the last attempt is played: the game-over dialog saves the game and opens its result
        confirmLatestDialog();
        // The activity is taken down after the dialog, and the stored game and saved state are
        // read only afterwards.
        controller.pause().stop().destroy();
        List<OneOrTen> stored = new OneOrTenDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(10, stored.get(0).getVersuche());
        assertEquals(1, stored.get(0).getCheckouts());
        assertEquals(10, stored.get(0).getFinishes().size());
        // Once the game is finished, no saved state is left to restore.
        assertNull(Serializer.restoreFinishing50(game));
        assertEquals(OneOrTenMenueActivity.class, new OneOrTenMenueEntry().getIntentClass());

        Intent result = nextStarted(game, GameResultActivity.class);
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        ListAdapter rows = resultRows(result, GameResultActivity.MODE_FINISHING50);
        assertRow(rows, 4, "Games", "1");
        assertRow(rows, 5, "Attempts", "10");
        assertRow(rows, 6, "Finishes", "1");
        // One finish in 10 attempts gives 1 / 10 × 100 = 10.00.
        assertRow(rows, 7, "Accuracy %", "10.00");
        assertRow(rows, 9, "Attempts", "1");      // 50 is a one-dart finish
        assertRow(rows, 13, "Attempts", "9");     // 52 to 60 are two-dart finishes
        // Each finish row shows checked over played. 51 never came up, so the row for 52 follows
        // the row for 50 directly.
        assertRow(rows, 78, "50", "1/1");
        assertRow(rows, 79, "52", "0/1");
    }

    @Test
    public void boardDartsCountAsCheckoutOnlyWhenTheLastIsADouble() {
        OneOrTenActivity game = startFromMenu().get();
        // the remaining points follow the darts of the attempt
        game.doScoliaGameSpecific(TargetEnum.S10, "");
        assertEquals("40", text(game, R.id.tv_target));
        game.doScoliaGameSpecific(TargetEnum.D20, "");
        // The takeout closes the attempt. S10 then D20 leave 0 with a double last, so the attempt
        // counts as a finish and the target rises to 60.
        game.doTakeoutFinished();
        assertEquals("1", text(game, R.id.tv_finish_made));
        assertEquals("60", text(game, R.id.tv_target));

        // 60 scored, but the last dart is no double: a miss
        game.doScoliaGameSpecific(TargetEnum.D10, "");
        game.doScoliaGameSpecific(TargetEnum.S20, "");
        game.doScoliaGameSpecific(TargetEnum.S20, "");
        game.doTakeoutFinished();
        assertEquals("1", text(game, R.id.tv_finish_made));
        assertEquals("59", text(game, R.id.tv_target));
        assertEquals("2 / 10", text(game, R.id.tv_versuche));

        // a takeout without darts is neither
        game.doTakeoutFinished();
        assertEquals("2 / 10", text(game, R.id.tv_versuche));
    }
}

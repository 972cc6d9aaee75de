/*
 * Drives the single-player scoring training through the real screens. The settings activity opened
 * from its menu entry fires the game intent, and the game activity is built from that intent.
 * Darts come from the score buttons and from doScoliaGameSpecific, and the last dart stores a
 * Scoring row that ScoringDao reads back. The result screen is then built from the intent the game
 * fired, so each step needs the one before it to have run. tearDown closes the databases after
 * every test.
 */
package at.alvovan.mydarttraining.views.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.menue.ScoringMenueEntry;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.ScoringDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.views.results.ScoringResultActivity;
import at.alvovan.mydarttraining.views.training.games.ScoringActivity;
import at.alvovan.mydarttraining.views.training.settings.ScoringMenue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The scoring training as the training menu starts it: settings, darts from the buttons and the
 * board, the stored game and its result screen; the board at the bull and taking back the last
 * dart at game over.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringGameTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    /** Opens the settings from the menu entry, picks target and darts and starts the game. */
    private static ActivityController<ScoringActivity> start(int targetPosition, int dartsPosition) {
        // Spinner positions are indexes into the settings adapters: the tests use position 19 for
        // target 20, position 20 for the bull and position 0 for 33 darts.
        ScoringMenue settings = openFromEntry(new ScoringMenueEntry(), ScoringMenue.class);
        ((Spinner) settings.findViewById(R.id.spinner_target)).setSelection(targetPosition);
        ((Spinner) settings.findViewById(R.id.spinner_rounds)).setSelection(dartsPosition);
        Intent next = pressStart(settings, ScoringActivity.class);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the first click.
        return Robolectric.buildActivity(ScoringActivity.class, next).setup();
    }

    private static void press(ScoringActivity game, int button, int times) {
        for (int i = 0; i < times; i++) {
            game.findViewById(button).performClick();
        }
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        // target 20 (position 19), 33 darts (position 0)
        ActivityController<ScoringActivity> controller = start(19, 0);
        ScoringActivity game = controller.get();
        assertEquals("20", text(game, R.id.scoring_target));
        // the running game is resumed from the menu
        assertEquals(ScoringActivity.class, new ScoringMenueEntry().getIntentClass());

        // Worked count for target 20: two button triples, a board triple, a board double, a board
        // miss (T19 is off target) and one single give 3+3+3+2+0+1 = 12 points, one miss and 33 -
        // 6 = 27 darts left.
        press(game, R.id.btn_triple, 2);
        game.doScoliaGameSpecific(TargetEnum.T20, "t20");   // board: triple 20 -> triple
        game.doScoliaGameSpecific(TargetEnum.D20, "d20");   // double 20 -> double
        game.doScoliaGameSpecific(TargetEnum.T19, "t19");   // another number -> miss
        press(game, R.id.btn_single, 1);
        assertEquals("12", text(game, R.id.tv_punkte));
        assertEquals("1", text(game, R.id.tv_misses));
        // Only the leading two characters of the view text are compared.
        assertEquals("27", text(game, R.id.tv_darts_remaining).substring(0, 2));
        // The 27 misses use up the remaining darts, so the 33rd ends the game with 1 + 27 = 28
        // misses and 3 triples.
        press(game, R.id.btn_miss, 27);

        // the last dart stored the game; saving opens its result
        List<Scoring> stored = new ScoringDao().getAll();
        assertEquals(1, stored.size());
        Scoring scoring = stored.get(0);
        assertEquals(12, scoring.getPunkte());
        assertEquals(3, scoring.getTriples());
        assertEquals(28, scoring.getMisses());
        // Once the game-over dialog is confirmed and the activity destroyed, no running game is
        // left to restore.
        confirmLatestDialog();
        controller.pause().stop().destroy();
        assertNull(Serializer.restoreScoring(game));

        Intent result = nextStarted(game, ScoringResultActivity.class);
        assertEquals(scoring.getId(), result.getLongExtra("gameId", 0));
        ScoringResultActivity screen = Robolectric.buildActivity(ScoringResultActivity.class, result).setup().get();
        assertEquals("20", text(screen, R.id.tv_result_target_number));
        ListAdapter rows = ((ListView) screen.findViewById(R.id.lv_stats)).getAdapter();
        assertRow(rows, 1, "Points", "12");
        assertRow(rows, 4, "Triples", "3");
        assertRow(rows, 7, "Misses", "28");
        // Visit rows count visits by their points. The first visit, T T T, scores 9; the second, D
        // miss S, scores 3; the 27 misses make up the nine visits counted in the 0 row.
        assertRow(rows, 15, "9 (180)", "1");   // visit T T T
        assertRow(rows, 21, "3 (60)", "1");    // visit D miss S
        assertRow(rows, 24, "0 (0)", "9");

        // "OK" ends the training: the menu opens the settings again
        screen.findViewById(R.id.btn_ok).performClick();
        // After OK, the menu entry opens the settings instead of resuming the game.
        assertEquals(ScoringMenue.class, new ScoringMenueEntry().getIntentClass());
    }

    @Test
    public void boardAtTheBullAndTakingBackTheLastDart() {
        // bull (position 20), 33 darts
        ActivityController<ScoringActivity> controller = start(20, 0);
        ScoringActivity game = controller.get();
        assertEquals("Bull", text(game, R.id.scoring_target));
        assertFalse(game.findViewById(R.id.btn_triple).isEnabled());

        // On the bull the board counts BULL as a double, SB as a single and any other segment as a
        // miss, giving 2 + 1 = 3 points.
        game.doScoliaGameSpecific(TargetEnum.BULL, "bull");  // double
        game.doScoliaGameSpecific(TargetEnum.SB, "25");      // single
        game.doScoliaGameSpecific(TargetEnum.S20, "20");     // miss
        assertEquals("3", text(game, R.id.tv_punkte));
        assertEquals("1", text(game, R.id.tv_doubles));
        assertEquals("1", text(game, R.id.tv_singles));
        assertEquals("1", text(game, R.id.tv_misses));

        press(game, R.id.btn_miss, 30);
        // cancel at game over takes back the last dart; the next last dart stores the game again
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(game, R.id.tv_darts_remaining).substring(0, 1));
        // The replacement double ends the game again with 3 + 2 = 5 points and 1 + 29 = 30 misses.
        // Only one game is stored, with the bull as target 25.
        press(game, R.id.btn_double, 1);
        confirmLatestDialog();

        List<Scoring> stored = new ScoringDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(25, stored.get(0).getTarget());
        assertEquals(5, stored.get(0).getPunkte());
        assertEquals(30, stored.get(0).getMisses());
        assertEquals(stored.get(0).getId(), nextStarted(game, ScoringResultActivity.class).getLongExtra("gameId", 0));
    }

    private static void assertRow(ListAdapter rows, int position, String key, String value) {
        // Both value columns of a row must equal the expected text. The row key is the failure
        // message, so a failure names the row.
        ResultListEntry row = (ResultListEntry) rows.getItem(position);
        assertEquals(key, row.getKey());
        assertEquals(key, value, row.getValue());
        assertEquals(key, value, row.getValue2());
    }
}

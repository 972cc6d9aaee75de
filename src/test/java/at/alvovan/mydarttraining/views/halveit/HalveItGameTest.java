/*
 * Drives the single-player Halve It screens end to end under Robolectric. Each test opens the
 * settings from a menu row intent, picks a target set in the spinner, follows the intent the start
 * button records into the game screen, and enters scores by clicking numpad buttons. A finished
 * game is checked three ways: the rows the DAO finds, the serializer having nothing to restore,
 * and the result screen built from the next started intent. The running game and the databases are
 * shared static state, so tearDown clears them before the next test runs.
 */
package at.alvovan.mydarttraining.views.halveit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.menue.HalveItMenueEntry;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.HalveItGameDao;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.views.AddOrUpdateHalveIt;
import at.alvovan.mydarttraining.views.results.HalveItResultActivity;
import at.alvovan.mydarttraining.views.training.games.HalveItActivity;
import at.alvovan.mydarttraining.views.training.settings.HalveItMenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Halve It as the training menu starts it: settings, the game played with the numpad, the stored
 * game and its result screen; a target set made with AddOrUpdateHalveIt and played; and the rule
 * that a round without a score halves the total.
 */
@RunWith(RobolectricTestRunner.class)
public class HalveItGameTest {

    /**
     * Runs after every test, also after a failed assertion. Only the editor test sets the spinner
     * property, so it is cleared here for the others. Both database helpers are closed, and the
     * CPU helper's databaseFile is cleared before its instance is fetched and closed.
     */
    @After
    public void tearDown() {
        HalveItHelper.doAfterFinish();   // the running game is held in a static field
        System.clearProperty("robolectric.useRealSpinnerSelection");
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    /**
     * Builds the settings screen from the intent a menu row would send, and setup takes it through
     * create, start and resume. It returns the controller rather than the activity because the
     * editor test pauses, stops and later resumes the settings through it.
     */
    private static ActivityController<HalveItMenueActivity> openSettings() {
        return Robolectric.buildActivity(HalveItMenueActivity.class,
                GameScreenTestSupport.menuRowIntent(new HalveItMenueEntry(), HalveItMenueActivity.class)).setup();
    }

    /** Picks the target set at the given spinner position and starts the game screen. */
    private static ActivityController<HalveItActivity> start(HalveItMenueActivity settings, int position) {
        ((Spinner) settings.findViewById(R.id.spinner_halve_it)).setSelection(position);
        // Robolectric does not launch the next screen on a click. It records the intent, which is
        // read back here and used to build the game screen, so the game gets exactly the intent
        // the settings built.
        settings.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(HalveItActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HalveItActivity.class, next).setup();
    }

    /**
     * Returns the text shown by the TextView with this id on an activity's screen; list rows use
     * the View overload below.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the buttons one after another, as a player taps keys. Each click is handled before
     * the next, so four, zero, OK enters 40 and books it.
     */
    private static void press(HalveItActivity game, int... ids) {
        for (int id : ids) {
            game.findViewById(id).performClick();
        }
    }

    @Test
    public void defaultSetFromTheMenuIsStoredAndShownOnTheResultScreen() {
        HalveItMenueActivity settings = openSettings().get();
        Spinner spinner = settings.findViewById(R.id.spinner_halve_it);
        // There are two built-in sets and no user set yet; position 0 is the one started below.
        assertEquals(2, spinner.getCount());
        assertEquals("Halve It E-Dart", spinner.getItemAtPosition(0).toString());
        ActivityController<HalveItActivity> controller = start(settings, 0);
        HalveItActivity game = controller.get();
        assertEquals("Halve It E-Dart", game.getSupportActionBar().getTitle().toString());
        assertEquals("Round 1", text(game, R.id.halveit_round));
        assertEquals("15", text(game, R.id.halve_it_target));
        // No game is stored yet, so both best values read 0.
        assertEquals("Best (today/all): 0/0", text(game, R.id.halve_it_best));

        press(game, R.id.btn_drei);                                     // 15: 3 hits, 45
        // a hit count target takes one digit and books it at once
        assertEquals("45", text(game, R.id.halveit_score));
        // While a game runs, the menu entry leads straight to the game screen. Once the game ends
        // it leads back to the settings, as checked after the game.
        assertEquals(HalveItActivity.class, new HalveItMenueEntry().getIntentClass());
        assertEquals("Any double", text(game, R.id.halve_it_target));
        // Two or more digits wait for OK: 40 on any double lifts 45 to 85.
        press(game, R.id.btn_vier, R.id.btn_zero, R.id.btn_ok);         // any double: 85
        // OK with nothing typed is a round without score: 85 halved is 42.5, rounded down to 42.
        press(game, R.id.btn_ok);                                       // 3 adjacent missed: 42
        press(game, R.id.btn_sechs, R.id.btn_zero, R.id.btn_ok);        // any triple: 102
        // A typed 0 also counts as no score and halves the total: 102 becomes 51.
        press(game, R.id.btn_zero, R.id.btn_ok);                        // straight: 0, 51
        press(game, R.id.btn_drei, R.id.btn_zero, R.id.btn_ok);         // hurdles: 81
        press(game, R.id.btn_fuenf, R.id.btn_zero, R.id.btn_ok);        // line: 131
        // Seven rounds are booked, so the last target of the eight-round set is next.
        assertEquals("Round 8", text(game, R.id.halveit_round));
        press(game, R.id.btn_eins, R.id.btn_zero, R.id.btn_zero, R.id.btn_ok);   // scoring: 231

        // After the screen is torn down, the database holds the finished game as one row with all
        // eight rounds and the set it was played with.
        controller.pause().stop().destroy();
        List<HalveItGame> stored = new HalveItGameDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(231, stored.get(0).getScore());
        assertEquals(8, stored.get(0).getGameRounds().size());
        assertEquals("Halve It E-Dart", stored.get(0).getHalveIt().getBezeichnung());
        // Nothing of the finished game is left for the serializer to restore.
        assertNull(Serializer.restoreHalveIt(game));
        assertEquals(HalveItMenueActivity.class, new HalveItMenueEntry().getIntentClass());

        // Finishing opened the result screen. Its gameId extra is the stored row's id, so the
        // screen shows this game.
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(HalveItResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(stored.get(0).getId(), result.getLongExtra("gameId", 0));
        HalveItResultActivity screen = Robolectric.buildActivity(HalveItResultActivity.class, result).setup().get();
        assertEquals("Score: 231", text(screen, R.id.halve_it_result_score));
        // Six of eight, because the 3 adjacent and straight rounds scored nothing.
        assertEquals("Rounds scored: 6/8", text(screen, R.id.halve_it_result_hits));
        // It is the only stored game, so it is the best both for today and of all time.
        assertEquals("Best (today/all): 231/231", text(screen, R.id.halve_it_best));
        ListView rounds = screen.findViewById(R.id.lv_halve_it_result);
        assertEquals(8, rounds.getAdapter().getCount());
        // The ListView makes no child rows by itself under Robolectric; populateItems creates them
        // so that getChildAt finds them.
        shadowOf(rounds).populateItems();
        assertEquals("+45", text(rounds.getChildAt(0), R.id.tv_punkte));
        assertEquals("3 adjacent", text(rounds.getChildAt(2), R.id.tv_target));
        // The third row lost 43 points: 85 halved is 42.
        assertEquals("Halved (-43)", text(rounds.getChildAt(2), R.id.tv_punkte));
    }

    /**
     * Same as the Activity overload, but for a row view of a list.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h640dp")   // the editor shows all its rounds
    public void userMadeSetIsAddedAndPlayedFromTheSettings() {
        // Keeps the controller so the settings can be stopped while the editor is open and resumed
        // after it closes, which brings the new set into the spinner.
        ActivityController<HalveItMenueActivity> settingsController = openSettings();
        HalveItMenueActivity settings = settingsController.get();
        settings.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddOrUpdateHalveIt.class.getName(), add.getComponent().getClassName());

        // Pausing and stopping the settings mirrors the editor covering them.
        settingsController.pause().stop();
        // Robolectric's spinner calls a row's old listener inside getView while the row is
        // detached; a device calls it after the layout, as this property makes Robolectric do
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AddOrUpdateHalveIt editor = Robolectric.buildActivity(AddOrUpdateHalveIt.class, add).setup().get();
        ListView targets = editor.findViewById(R.id.lv_targets);
        assertEquals(3, targets.getAdapter().getCount());              // scoring, any double, any triple
        ((EditText) editor.findViewById(R.id.tv_bezeichnung)).setText("My Halve It");
        ((EditText) editor.findViewById(R.id.tv_startScore)).setText("10");
        // Removes the first row, Scoring, leaving any double and any triple.
        targets.getChildAt(0).findViewById(R.id.row_remove).performClick();
        // Lets the list redraw after the removal before its rows are read again.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save).performClick();              // two rounds are too few
        assertEquals(editor.getString(R.string.validation_halve_it_round_size), ShadowToast.getTextOfLatestToast());
        // A failed check keeps the editor open so the set can be corrected.
        assertEquals(false, editor.isFinishing());
        // A new row is added at the end, index 2, and its spinner is set to Scoring. The looper is
        // idled after each step so the row exists and the choice is taken before saving.
        editor.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) targets.getChildAt(2).findViewById(R.id.row_spn_target)).setSelection(HalveItTargetEnum.Scoring.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save).performClick();
        // Three rounds pass the check, so saving closes the editor.
        assertEquals(true, editor.isFinishing());

        // Resuming the settings lists the new set as the third spinner entry.
        settingsController.start().resume();
        Spinner spinner = settings.findViewById(R.id.spinner_halve_it);
        assertEquals(3, spinner.getCount());
        assertEquals("My Halve It", spinner.getItemAtPosition(2).toString());
        ActivityController<HalveItActivity> controller = start(settings, 2);
        HalveItActivity game = controller.get();
        // The total starts at the set's start score, 10, not at 0.
        assertEquals("10", text(game, R.id.halveit_score));
        assertEquals("Any double", text(game, R.id.halve_it_target));
        press(game, R.id.btn_vier, R.id.btn_zero, R.id.btn_ok);         // any double: 50
        press(game, R.id.btn_ok);                                       // any triple missed: 25
        // The removed Scoring row is gone from the front, and the added one comes last.
        assertEquals("Scoring", text(game, R.id.halve_it_target));
        press(game, R.id.btn_eins, R.id.btn_zero, R.id.btn_zero, R.id.btn_ok);   // scoring: 125

        controller.pause().stop().destroy();
        List<HalveItGame> stored = new HalveItGameDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(125, stored.get(0).getScore());
        assertEquals("My Halve It", stored.get(0).getHalveIt().getBezeichnung());
        // The stored game refers to the user-made set with its three rounds.
        assertEquals(3, stored.get(0).getHalveIt().getRounds().size());

        // "Edit" shows the set's start score and stores a new name and start score
        ((Spinner) settings.findViewById(R.id.spinner_halve_it)).setSelection(2);
        // Edit opens the editor for the set selected in the spinner, here the user-made one.
        settings.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        // The settings are stopped again while the editor covers them.
        settingsController.pause().stop();
        AddOrUpdateHalveIt edited = Robolectric.buildActivity(AddOrUpdateHalveIt.class, edit).setup().get();
        assertEquals("10", ((EditText) edited.findViewById(R.id.tv_startScore)).getText().toString());
        ((EditText) edited.findViewById(R.id.tv_bezeichnung)).setText("Halve It 20");
        ((EditText) edited.findViewById(R.id.tv_startScore)).setText("20");
        edited.findViewById(R.id.btn_save).performClick();
        assertEquals(true, edited.isFinishing());
        // The set is read back by the id the stored game refers to, so the edit changed that set
        // itself.
        HalveIt saved = HalveItHelper.getHalveItById(stored.get(0).getHalveIt().getId());
        assertEquals("Halve It 20", saved.getBezeichnung());
        assertEquals(20, saved.getStartScore());
    }

    @Test
    public void roundWithoutHitHalvesTheTotalRoundedDownAndUndoTakesItBack() {
        // The default set's first round books 3 hits on 15 at once, making 45.
        HalveItActivity game = start(openSettings().get(), 0).get();
        press(game, R.id.btn_drei);                                     // 15: 3 hits, 45
        assertEquals("Any double", text(game, R.id.halve_it_target));
        // With nothing typed, the OK key is labelled as a no-score entry.
        assertEquals("No score", text(game, R.id.btn_ok));
        press(game, R.id.btn_ok);                                       // nothing entered
        // 45 halved is 22.5, rounded down to 22, and a toast tells the player.
        assertEquals("22", text(game, R.id.halveit_score));
        assertEquals("Score halved", ShadowToast.getTextOfLatestToast());
        assertEquals("Round 3", text(game, R.id.halveit_round));

        // Undo through the options menu takes back the halving and the round: 45 and round 2
        // again.
        game.onOptionsItemSelected(new RoboMenuItem(R.id.undo));
        assertEquals("45", text(game, R.id.halveit_score));
        assertEquals("Round 2", text(game, R.id.halveit_round));
    }
}

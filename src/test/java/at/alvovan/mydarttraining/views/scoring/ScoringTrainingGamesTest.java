/*
 * Plays RTW Scoring, Cricket Scoring and Custom scoring from their menu entries to game over. It
 * then checks the result rows, the statistics tabs and the best-game values the next game shows.
 * Darts come from the single, double, triple and miss buttons. Confirming the game-over dialog
 * stores the game, finishes the activity and starts GameResultActivity, whose rows resultRows
 * reads. Stored games stay in the database until tearDown closes it, so a second game opened in
 * the same test sees the first one as its best.
 */
package at.alvovan.mydarttraining.views.scoring;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.assertRow;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.resultRows;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.menue.CricketScoringMenueEntry;
import at.alvovan.mydarttraining.base.menue.CustomScoringMenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwScoringMenueEntry;
import at.alvovan.mydarttraining.dao.CustomScoringDao;
import at.alvovan.mydarttraining.enums.ScoringTargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.stats.GameStatsTabActivity;
import at.alvovan.mydarttraining.views.stats.StatsListsTest;
import at.alvovan.mydarttraining.views.training.games.CricketScoringActivity;
import at.alvovan.mydarttraining.views.training.games.CustomScoringActivity;
import at.alvovan.mydarttraining.views.training.games.RtwScoringActivity;
import at.alvovan.mydarttraining.views.training.settings.CustomScoringSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * RTW Scoring, Cricket Scoring and Custom scoring as the training menu starts them: darts from the
 * buttons, the saved game on the result screen and in the statistics; the best game beside the
 * next one; taking back the last dart at game over, the restart. The scoring statistics of today, the last 7 days and all days.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringTrainingGamesTest {

    @After
    public void tearDown() {
        closeDatabases();
    }

    private static void press(Activity game, int button, int times) {
        for (int i = 0; i < times; i++) {
            game.findViewById(button).performClick();
        }
    }

    /** The rows of the statistics tab of the game in the stats menu. */
    private static ListAdapter statsRows(GameStatsTabActivity.Game game, int tab) {
        // openGame starts the statistics screen for the game, and the tab index picks its
        // fragment. The list is read from that fragment's view, so the fragment must already have
        // one.
        Fragment fragment = StatsListsTest.openGame(game).getSupportFragmentManager().getFragments().get(tab);
        return ((ListView) fragment.getView().findViewById(R.id.lv_stats)).getAdapter();
    }

    /** Saves at game over; returns the rows of the result screen the game opened. */
    private static ListAdapter saveAndShowResult(Activity game, int mode) {
        // Confirming must store the game and finish the activity; the result intent it started is
        // then read in the given mode.
        confirmLatestDialog();
        assertTrue(game.isFinishing());
        return resultRows(nextStarted(game, GameResultActivity.class), mode);
    }

    @Test
    public void rtwScoringFromTheMenuToTheResultAndTheStatistics() {
        RtwScoringActivity game = openFromEntry(new RtwScoringMenueEntry(), RtwScoringActivity.class);
        // RTW Scoring moves to the next target after each visit of three darts. Three triples on 1
        // score 9 and three singles on 2 score 3. The 57 misses complete 21 targets (1 to 20 and
        // the bull) times 3 = 63 darts.
        assertEquals("1", text(game, R.id.cricket_target));
        press(game, R.id.btn_triple, 3);
        assertEquals("2", text(game, R.id.cricket_target));
        press(game, R.id.btn_single, 3);
        press(game, R.id.btn_miss, 57);
        // cancel at game over takes back the last dart, at the bull
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel took back the 63rd dart, so the target is the bull again; one more miss ends the
        // game with the same totals.
        assertEquals("25", text(game, R.id.cricket_target));
        press(game, R.id.btn_miss, 1);

        ListAdapter rows = saveAndShowResult(game, GameResultActivity.MODE_RTW_SCORING);
        // Row 0 is the header. The one stored game gives 12 points, 3 triples and 57 misses, and
        // the per-target rows show 9 on 1 and 3 on 2.
        assertRow(rows, 0, "", "Aktuell", "Best", "Heute");
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Avg. points", "12.00");
        assertRow(rows, 3, "Max. points", "12");
        assertRow(rows, 4, "Avg. triples", "3.00");
        assertRow(rows, 7, "Avg. misses", "57.00");
        assertRow(rows, 9, "1", "9.00");
        assertRow(rows, 10, "2", "3.00");

        // the statistics count each game as 63 darts
        ListAdapter statsRows = statsRows(GameStatsTabActivity.Game.RTW_SCORING, 0);
        assertRow(statsRows, 0, "", "Today", "Last 7 days", "All");
        // 12 / 63 = 0.1905, shown as 0.19.
        assertRow(statsRows, 4, "Points per dart", "0.19");

        RtwScoringActivity next = openFromEntry(new RtwScoringMenueEntry(), RtwScoringActivity.class);
        // The next game shows the stored 12 as its best while its own points start at 0.
        assertEquals("12", text(next, R.id.tv_best_punkte));
        assertEquals("0", text(next, R.id.tv_punkte));
    }

    @Test
    public void cricketScoringFromTheMenuToTheResult() {
        CricketScoringActivity game = openFromEntry(new CricketScoringMenueEntry(), CricketScoringActivity.class);
        // Cricket Scoring starts at 15 and gives each target 9 darts. Two triples and 52 misses
        // use the 6 × 9 = 54 darts of 15 to 20, so the bull follows.
        assertEquals("15", text(game, R.id.cricket_target));
        // a restart begins a new game
        press(game, R.id.btn_single, 1);
        // The restart waits for the confirm dialog; once confirmed, the single thrown before it is
        // gone.
        shadowOf(game).clickMenuItem(R.id.scoring_restart);
        confirmLatestDialog();
        assertEquals("0", text(game, R.id.tv_singles));
        press(game, R.id.btn_triple, 2);
        press(game, R.id.btn_miss, 52);
        // the bull has no triple
        assertEquals("25", text(game, R.id.cricket_target));
        assertFalse(game.findViewById(R.id.btn_triple).isEnabled());
        // On the bull, a double and 8 misses fill its 9 darts and the 63rd dart ends the game: 6 +
        // 2 = 8 points.
        press(game, R.id.btn_double, 1);
        press(game, R.id.btn_miss, 8);

        ListAdapter rows = saveAndShowResult(game, GameResultActivity.MODE_CRICKET_SCORING);
        assertRow(rows, 2, "Avg. points", "8.00");
        assertRow(rows, 3, "Max. points", "8");
        // Rows 9 to 14 hold 15 to 20 and row 15 holds the bull. Points per dart is 8 / 63 = 0.127,
        // shown as 0.13.
        assertRow(rows, 9, "15", "6.00");
        assertRow(rows, 15, "Bull", "2.00");
        assertRow(statsRows(GameStatsTabActivity.Game.CRICKET_SCORING, 0), 4, "Points per dart", "0.13");

        // the best stored game with its points beside the next one
        CricketScoringActivity next = openFromEntry(new CricketScoringMenueEntry(), CricketScoringActivity.class);
        assertEquals("8", text(next, R.id.tv_best_punkte));
        assertEquals("2", text(next, R.id.tv_best_triples));
    }

    @Test
    public void customScoringWithTargetsPerDartToTheResultAndTheGamesList() {
        CustomScoringSettings settings = openFromEntry(new CustomScoringMenueEntry(), CustomScoringSettings.class);
        // select looks the value up in the spinner's own adapter, so the choice does not depend on
        // where the value sits in the list.
        select(settings, R.id.spinner_dart1, ScoringTargetEnum._20);
        select(settings, R.id.spinner_dart2, ScoringTargetEnum._19);
        select(settings, R.id.spinner_dart3, ScoringTargetEnum.BULL);
        select(settings, R.id.spinner_rounds, 10);
        ActivityController<CustomScoringActivity> controller = Robolectric.buildActivity(CustomScoringActivity.class,
                pressStart(settings, CustomScoringActivity.class)).setup();
        CustomScoringActivity game = controller.get();
        // The title joins the three targets, the bull as 25, followed by the rounds in brackets.
        assertEquals("20-19-25 (10)", game.getSupportActionBar().getTitle());

        // each dart of a visit at its own target
        press(game, R.id.btn_single, 1);
        assertEquals("19", text(game, R.id.cricket_target));
        press(game, R.id.btn_double, 1);
        assertEquals("25", text(game, R.id.cricket_target));
        assertFalse(game.findViewById(R.id.btn_triple).isEnabled());
        press(game, R.id.btn_miss, 1);
        assertEquals("20", text(game, R.id.cricket_target));

        // left and opened again from the menu, the running game goes on
        controller.pause().stop().destroy();
        game = openFromEntry(new CustomScoringMenueEntry(), CustomScoringActivity.class);
        assertEquals("3", text(game, R.id.tv_punkte));
        press(game, R.id.btn_single, 1);
        // The history shows the last three darts, oldest first: D19, the miss at the bull and the
        // new S20.
        assertEquals("History: D19 M S20", text(game, R.id.tv_last_hits));
        // The 26 misses complete 4 + 26 = 30 darts, which is 10 rounds of three. That gives 4
        // points: 2 on 20 from two singles, 2 on 19 from one double and none on the bull.
        press(game, R.id.btn_miss, 26);

        ListAdapter rows = saveAndShowResult(game, GameResultActivity.MODE_CUSTOM_SCORING);
        assertRow(rows, 2, "Avg. points", "4.00");
        assertRow(rows, 9, "19", "2.00");
        assertRow(rows, 10, "20", "2.00");
        assertRow(rows, 11, "Bull", "0.00");
        // With the game over, the menu entry opens the settings again instead of the game.
        assertEquals(CustomScoringSettings.class, new CustomScoringMenueEntry().getIntentClass());

        // the best game of these targets beside the next one
        CustomScoringActivity next = Robolectric.buildActivity(CustomScoringActivity.class,
                pressStart(openFromEntry(new CustomScoringMenueEntry(), CustomScoringSettings.class), CustomScoringActivity.class)).setup().get();
        // The best game is found for the same three targets chosen again in fresh settings.
        assertEquals("4", text(next, R.id.tv_best_punkte));

        ListView lv = StatsListsTest.firstList(StatsListsTest.openGame(GameStatsTabActivity.Game.CUSTOM_SCORING));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("4", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_scoring_game_punkte)).getText().toString());
        // A confirmed long press deletes the game from both the list and CustomScoringDao.
        StatsListsTest.longPressAndConfirm(lv, 0);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, new CustomScoringDao().getAll().size());
    }

    @Test
    public void scoringStatisticsCountTheGamesOnTheTargetOfTheLastTraining() {
        // There are two games on different targets. Because 20 is set as the last trained target,
        // tab 1 counts only the game on 20. Its 5 triples give 15 points over 33 darts, and no
        // 50-dart game leaves those rows empty.
        storeScoring(20, 33, 5);
        storeScoring(19, 33, 9);
        PreferenceHelper.setScoringTarget(20);

        ListAdapter rows = statsRows(GameStatsTabActivity.Game.SCORING, 1);
        assertRow(rows, 0, "", "Today", "Last 7 days", "All");
        assertRow(rows, 1, "Games", "1");
        assertRow(rows, 2, "Avg. points (33)", "15.00");
        assertRow(rows, 3, "Max. points (33)", "15");
        assertRow(rows, 4, "Avg. points (50)", "");
    }

    /** A game of triples on the target, the rest misses. */
    private static void storeScoring(int target, int darts, int triples) {
        // The first triples darts are triples and the rest misses, so a triples value above darts
        // gives darts triples and no misses.
        Scoring scoring = new Scoring(target, darts);
        for (int i = 0; i < darts; i++) {
            if (i < triples) {
                scoring.addTriple();
            } else {
                scoring.addMiss();
            }
        }
        TrainingManager.saveScoring(scoring);
    }

    @SuppressWarnings("unchecked")
    private static <T> void select(Activity activity, int spinnerId, T value) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(((ArrayAdapter<T>) spinner.getAdapter()).getPosition(value));
    }
}

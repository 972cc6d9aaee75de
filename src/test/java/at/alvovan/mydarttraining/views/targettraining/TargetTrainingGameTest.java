/*
 * Plays one target training the way a user does, from the menu entry through the settings screen,
 * the game and the result screen, and checks what the DAO stores. The private helpers cover the
 * steps of a test: startFromMenu goes through the settings and returns a controller for the game
 * screen, select sets a spinner by value, and text reads a label. Each test runs in its own
 * Robolectric environment. setUp runs before each test and tearDown closes both database helpers
 * after it. The menu entry's getIntentClass is checked at several points because it depends on
 * whether a running game is saved.
 */
package at.alvovan.mydarttraining.views.targettraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.base.menue.TargetTrainingMenueEntry;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.TargetTrainingDao;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.views.results.TargetTrainingResultActivity;
import at.alvovan.mydarttraining.views.training.games.TargetTrainingActivity;
import at.alvovan.mydarttraining.views.training.settings.TargetTrainingMenue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Target training as the training menu starts it: settings, the game played with the hit and miss
 * buttons, the stored game and its result screen; undo and the menu entry's resume rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetTrainingGameTest {

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
    }

    @After
    public void tearDown() {
        // Both database helpers are singletons reached through getInstance(), so they are closed
        // after every test; otherwise the next test would get them still open. The CPU helper's
        // databaseFile is cleared before that helper is fetched and closed.
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    /** Opens the settings from the menu entry, picks T20/T19/T18 and the rounds, starts the game. */
    private ActivityController<TargetTrainingActivity> startFromMenu(int rounds) {
        // While no running game is saved, the menu entry opens the settings screen. The three
        // spinners set the target of the first, second and third dart of every round.
        TargetTrainingMenue settings = GameScreenTestSupport.openFromEntry(new TargetTrainingMenueEntry(), TargetTrainingMenue.class);
        select(settings, R.id.spinner_dart1, TargetEnum.T20);
        select(settings, R.id.spinner_dart2, TargetEnum.T19);
        select(settings, R.id.spinner_dart3, TargetEnum.T18);
        select(settings, R.id.spinner_rounds, rounds);
        // Start must launch the game screen. The game is then built from that same intent so it
        // gets the chosen targets and number of rounds.
        settings.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TargetTrainingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TargetTrainingActivity.class, next).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T> void select(Activity activity, int spinnerId, T value) {
        Spinner spinner = activity.findViewById(spinnerId);
        // The adapter must be an ArrayAdapter of the value's type; this unchecked cast is why the
        // warning is suppressed. getPosition finds the value with equals, so the int round count
        // is boxed to Integer and matched against the Integer items.
        spinner.setSelection(((ArrayAdapter<T>) spinner.getAdapter()).getPosition(value));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gameFromTheMenuIsStoredAndShownOnTheResultScreen() {
        ActivityController<TargetTrainingActivity> controller = startFromMenu(5);
        TargetTrainingActivity game = controller.get();
        // The labels follow the settings: target1 is T20 and target3 is T18, and the first dart
        // aims at T20 in round 1 of 5.
        assertEquals("T20", text(game, R.id.tt_target1));
        assertEquals("T18", text(game, R.id.tt_target3));
        assertEquals("T20", text(game, R.id.currentTarget));
        assertEquals("1/5", text(game, R.id.tv_round));

        // dart 1 hits in every round, dart 2 only in the first, dart 3 never
        for (int round = 1; round <= 5; round++) {
            // Every pass clicks three times, one per dart in the order T20, T19, T18. The second
            // click is a hit only in round 1, so the totals come to 5, 1 and 0 hits.
            game.findViewById(R.id.btn_hit).performClick();
            game.findViewById(round == 1 ? R.id.btn_hit : R.id.btn_miss).performClick();
            if (round == 1) {
                // Right after the second dart of round 1, the current target has moved on to the
                // third dart's T18.
                assertEquals("T18", text(game, R.id.currentTarget));
            }
            game.findViewById(R.id.btn_miss).performClick();
        }

        // The game screen goes through pause, stop and destroy before the stored games are read.
        // Exactly one game must be stored, with the hits counted in the loop.
        controller.pause().stop().destroy();
        List<TargetTraining> stored = new TargetTrainingDao().getAll();
        assertEquals(1, stored.size());
        TargetTraining played = stored.get(0);
        assertEquals(5, played.getAnzahlRunden());
        assertEquals(TargetEnum.T20, played.getDart1().getTarget());
        assertEquals(5, played.getDart1().getHits());
        assertEquals(1, played.getDart2().getHits());
        assertEquals(0, played.getDart3().getHits());
        // No running game is left to restore once it has ended. The menu entry therefore opens the
        // settings screen again instead of the game.
        assertNull(Serializer.restoreTargetTraining(game));
        assertEquals(TargetTrainingMenue.class, new TargetTrainingMenueEntry().getIntentClass());

        // Finishing the game launches the result screen, which is built from that intent and
        // checked against the stored game.
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(TargetTrainingResultActivity.class.getName(), result.getComponent().getClassName());
        TargetTrainingResultActivity screen = Robolectric.buildActivity(TargetTrainingResultActivity.class, result).setup().get();
        assertEquals(played.getDart2().getTarget().name(), text(screen, R.id.tt_target2));
        assertEquals(String.valueOf(played.getDart1().getHits()), text(screen, R.id.tt_hits_d1));
        assertEquals(String.valueOf(played.getDart2().getHits()), text(screen, R.id.tt_hits_d2));
        assertEquals(String.valueOf(played.getDart3().getHits()), text(screen, R.id.tt_hits_d3));
        // The totals are worked from the clicks. Hits are 5 + 1 + 0 = 6. Dart 1 is 5/5 = 100.00%
        // and dart 2 is 1/5 = 20.00%. Overall it is 6 of 15 darts = 40.00%.
        assertEquals("6", text(screen, R.id.tt_hits_all));
        assertEquals("100.00%", text(screen, R.id.tt_accuracy_d1));
        assertEquals("20.00%", text(screen, R.id.tt_accuracy_d2));
        assertEquals("40.00%", text(screen, R.id.tt_accuracy));
        assertEquals("5/5", text(screen, R.id.tv_round));
    }

    /**
     * Undo takes back the last dart; the menu entry resumes only a game past its first round.
     */
    @Test
    public void undoAndResumeFromTheMenu() {
        TargetTrainingActivity game = startFromMenu(10).get();
        // Round 1 is hit, miss, hit; after its third dart the round label moves to 2/10.
        game.findViewById(R.id.btn_hit).performClick();
        game.findViewById(R.id.btn_miss).performClick();
        game.findViewById(R.id.btn_hit).performClick();
        assertEquals("2/10", text(game, R.id.tv_round));
        // With a saved game past its first round, the menu entry goes straight to the game screen.
        assertEquals(TargetTrainingActivity.class, new TargetTrainingMenueEntry().getIntentClass());

        // Undo removes round 1's third dart, which was a hit. The target goes back to T18 and dart
        // 3 has 0 hits. That leaves 1 hit in 2 darts, which is 50.00%, and the label shows round
        // 1/10 again.
        shadowOf(game).clickMenuItem(R.id.undo);
        assertEquals("T18", text(game, R.id.currentTarget));
        assertEquals("1", text(game, R.id.tt_hits_all));
        assertEquals("0", text(game, R.id.tt_hits_d3));
        assertEquals("50.00%", text(game, R.id.tt_accuracy));
        assertEquals("1/10", text(game, R.id.tv_round));
        // Back in round 1, the menu entry no longer resumes the game and opens the settings
        // instead.
        assertEquals(TargetTrainingMenue.class, new TargetTrainingMenueEntry().getIntentClass());
    }
}

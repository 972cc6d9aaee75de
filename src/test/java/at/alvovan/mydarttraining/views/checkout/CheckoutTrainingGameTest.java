/*
 * Drives checkout training from its menu row: the settings choose a range of finishes, the number
 * of attempts and the mode, and the game draws only finishes in that range that need the mode's
 * number of darts. The first test plays five attempts to the game-over dialog and checks that the
 * menu row and the serialized state go back to the settings. The second chooses a range with no
 * such finish and checks that start does nothing but show a toast.
 */
package at.alvovan.mydarttraining.views.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.menue.CheckoutTrainingMenueEntry;
import at.alvovan.mydarttraining.views.training.games.CheckoutTrainingActivity;
import at.alvovan.mydarttraining.views.training.settings.CheckoutTrainingMenueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Checkout training as the training menu starts it: finishes between the minimum and maximum that
 * need the mode's darts, checkouts and misses, the game over; and a range without such a finish.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTrainingGameTest {

    @After
    public void tearDown() {
        // Closes the databases after each test so the next test starts against fresh ones.
        closeDatabases();
    }

    /** Opens the settings from the menu entry and chooses the range (2..170) and the mode. */
    private static CheckoutTrainingMenueActivity settings(int min, int max, int mode) {
        // Each spinner index is the value less its first entry, so min 99 selects index 97 and
        // mode 2 selects index 1.
        CheckoutTrainingMenueActivity settings = openFromEntry(new CheckoutTrainingMenueEntry(), CheckoutTrainingMenueActivity.class);
        ((Spinner) settings.findViewById(R.id.spinner_min)).setSelection(min - 2);
        ((Spinner) settings.findViewById(R.id.spinner_max)).setSelection(max - 2);
        ((Spinner) settings.findViewById(R.id.spinner_rounds)).setSelection(0);   // 5 attempts
        ((Spinner) settings.findViewById(R.id.spinner_mode)).setSelection(mode - 1);
        // The returned settings screen has not pressed start yet; each test does that itself.
        return settings;
    }

    @Test
    public void finishesInRangeForTheModeAreCountedToTheGameOver() {
        CheckoutTrainingActivity game = Robolectric.buildActivity(CheckoutTrainingActivity.class,
                pressStart(settings(99, 101, 2), CheckoutTrainingActivity.class)).setup().get();
        // While the game runs, the menu row opens the game screen, not the settings.
        assertEquals(CheckoutTrainingActivity.class, new CheckoutTrainingMenueEntry().getIntentClass());
        assertEquals("Checked out with 2 darts?", text(game, R.id.co_question));
        for (int i = 0; i < 5; i++) {
            // 99 needs three darts: only 100 and 101 are drawn
            assertTrue(Arrays.asList("100", "101").contains(text(game, R.id.tv_target)));
            // Only the first attempt is hit, so one checkout is made in the five.
            game.findViewById(i == 0 ? R.id.btn_catch40_hit : R.id.btn_catch40_miss).performClick();
        }
        assertEquals("5 / 5", text(game, R.id.tv_versuche));
        assertEquals("1", text(game, R.id.tv_finish_made));
        // The game-over dialog is shown by the fifth attempt, before anything is confirmed.
        assertEquals("1 checkouts in 5 attempts",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        confirmLatestDialog();
        // Confirming the game over goes back to the settings.
        nextStarted(game, CheckoutTrainingMenueActivity.class);
        // No running game is left to restore.
        assertNull(Serializer.restoreCheckoutTraining(game));
        assertEquals(CheckoutTrainingMenueActivity.class, new CheckoutTrainingMenueEntry().getIntentClass());
    }

    @Test
    public void rangeWithoutAFinishForTheModeStartsNothing() {
        CheckoutTrainingMenueActivity settings = settings(41, 49, 1);
        settings.findViewById(R.id.btn_start).performClick();
        // The toast is the only response; no game screen is started and nothing is serialized.
        assertEquals("No finish between these scores needs that many darts", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(Serializer.restoreCheckoutTraining(settings));
    }
}

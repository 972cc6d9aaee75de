/*
 * Plays X01 challenge legs against one stored leg, starting from the challenge menu row. setUp
 * stores a 501 leg of five visits, 100, 100, 100, 100 and 101 at three darts each, for the current
 * profile, and each player visit is answered by the next of those visits. Visits are entered digit
 * by digit and confirmed with OK. The looper is then idled so the opponent's answer, run at once
 * by the overridden executor, reaches the screen. Each test checks what the challenge DAO,
 * TrainingManager and the Serializer hold once the leg is over, and tearDown clears the current
 * challenge and the executor so no test sees another's state.
 */
package at.alvovan.mydarttraining.views.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.menue.ChallengeModeMenueEntry;
import at.alvovan.mydarttraining.dao.ChallengeDao;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.results.ChallengeModeStatsActivity;
import at.alvovan.mydarttraining.views.training.games.ChallengeModeActivity;
import at.alvovan.mydarttraining.views.training.settings.ChallengeModeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The challenge mode from its training menu row: the player plays a leg of X01 against one of his
 * stored legs, which is replayed visit by visit after each of his visits.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeModeTest {

    /**
     * Digit buttons indexed by their digit, so DIGITS[7] is the button for 7.
     */
    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun};

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // The application context is used to read strings and the display service, and to restore
        // the serialized challenge.
        ctx = RuntimeEnvironment.getApplication();
        // commit writes the preferences synchronously, so the screens opened below already read
        // them.
        MyApp.getPreferences().edit()
                .putBoolean(PreferenceHelper.X01_CONFIRM, false)
                .putInt(PreferenceHelper.CALLER_SOUNDS_DELAY, 0)
                .commit();
        // Score input means a visit is entered as its total, such as "180", not dart by dart.
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCORE);
        // the opponent's visit is played at once instead of on a background thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // the stored leg to play against: 501 double out in 15 darts
        XGame leg = new XGame();
        leg.setStartScore(501);
        // The profile id ties the leg to the current profile so the settings find it in the pool.
        leg.setCheckoutModus(CheckoutModusEnum.getByCode(1));
        leg.setProfileId(TrainingManager.getCurrentProfile().getId());
        // 100 + 100 + 100 + 100 + 101 = 501, so the last visit checks the leg out after 5 x 3 = 15
        // darts.
        for (int score : new int[]{100, 100, 100, 100, 101}) {
            XGameHelper.addScore(leg, score, 3);
        }
        // The leg must be in the database before any settings screen opens, since the settings
        // look for legs to play against there.
        new XGameDao().add(leg);
    }

    @After
    public void tearDown() {
        // The current challenge is static state in TrainingManager, so it is cleared before the
        // next test.
        TrainingManager.setCurrentChallenge(null);
        // Restores the default executor that setUp overrode.
        ShadowPausedAsyncTask.reset();
        closeDatabases();
    }

    /**
     * Opens the settings from the menu row, presses start and returns the resumed game screen.
     */
    private ChallengeModeActivity startFromSettings() {
        ChallengeModeSettings settings = openFromEntry(new ChallengeModeMenueEntry(), ChallengeModeSettings.class);
        return Robolectric.buildActivity(ChallengeModeActivity.class,
                pressStart(settings, ChallengeModeActivity.class)).setup().get();
    }

    /**
     * Each character is mapped to its button by c - '0', so the score must hold digits only; any
     * other character indexes outside DIGITS.
     */
    private static void visit(ChallengeModeActivity activity, String score) {
        for (char c : score.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        activity.findViewById(R.id.btn_ok).performClick();
        // the opponent's answer is shown when its task posts the result
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Challenge storedChallenge() {
        List<Challenge> challenges = new ChallengeDao().getAll();
        assertEquals(1, challenges.size());
        return challenges.get(0);
    }

    @Test
    public void theSecondScreenShowsTheScoresAgainAfterAPause() {
        // Adds an external display and marks it for presentations, so the game screen finds a
        // second screen to show the scores on.
        int tv = ShadowDisplayManager.addDisplay("w960dp-h540dp", Display.TYPE_EXTERNAL);
        shadowOf(ctx.getSystemService(DisplayManager.class).getDisplay(tv)).setFlags(Display.FLAG_PRESENTATION);
        ChallengeModeSettings settings = openFromEntry(new ChallengeModeMenueEntry(), ChallengeModeSettings.class);
        ActivityController<ChallengeModeActivity> controller = Robolectric.buildActivity(ChallengeModeActivity.class,
                pressStart(settings, ChallengeModeActivity.class)).setup();
        // The pause and resume are the case under test: the scores board must be shown again after
        // them.
        controller.pause().resume();
        visit(controller.get(), "180");
        Presentation board = null;
        // The last Presentation among the shown dialogs is kept; if none was shown, board stays
        // null and the next line fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            board = dialog instanceof Presentation ? (Presentation) dialog : board;
        }
        assertTrue(board.isShowing());
        assertEquals(tv, board.getDisplay().getDisplayId());
    }

    @Test
    public void playerChecksOutFirstAndWinsTheChallenge() {
        ChallengeModeActivity game = startFromSettings();

        // a refused visit is cleared, so the next one counts
        visit(game, "190");
        assertEquals("", text(game, R.id.tv_round_score));
        assertEquals("501", text(game, R.id.p1_Score));
        visit(game, "180");
        // the opponent answers with the first visit of the stored leg
        assertEquals("321", text(game, R.id.p1_Score));
        assertEquals("401", text(game, R.id.p2_score));
        visit(game, "180");
        assertEquals("301", text(game, R.id.p2_score));

        // 180 + 180 + 141 = 501 checks the player out before the opponent, who is still on 301.
        visit(game, "141");
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_leg_ende).getVisibility());
        // The leg is only stored once the leg-end panel is confirmed.
        game.findViewById(R.id.btn_ok_leg_ende).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Challenge stored = storedChallenge();
        assertEquals(1, stored.getLegsWon());
        assertEquals(0, stored.getLegsLost());
        ChallengeGame leg = stored.getChallengeGames().get(0);
        assertTrue(leg.isWin());
        assertEquals(501, leg.getXgame().getGesamtScore());
        // Nine darts are three visits of three, so the refused 190 did not count.
        assertEquals(9, leg.getXgame().getDarts());
        assertNull(TrainingManager.getCurrentChallenge());
        // After the stored challenge ends, no running challenge is left to restore.
        assertNull(Serializer.restoreChallenge(ctx, false));
        nextStarted(game, ChallengeModeStatsActivity.class);
    }

    @Test
    public void opponentChecksOutFirstAndThePlayerLoses() {
        ChallengeModeActivity game = startFromSettings();

        for (int i = 0; i < 4; i++) {
            // Each 60 is answered by one stored visit: 501 - 4 x 60 = 261, and 501 - 4 x 100 =
            // 101.
            visit(game, "60");
        }
        assertEquals("261", text(game, R.id.p1_Score));
        assertEquals("101", text(game, R.id.p2_score));
        // the fifth stored visit checks the opponent out
        visit(game, "60");

        // The loss is stored at once, without the leg-end button that the winning test presses.
        Challenge stored = storedChallenge();
        assertEquals(0, stored.getLegsWon());
        assertEquals(1, stored.getLegsLost());
        assertFalse(stored.getChallengeGames().get(0).isWin());
        // The player's leg holds his five visits of 60 = 300.
        assertEquals(300, stored.getChallengeGames().get(0).getXgame().getGesamtScore());
        assertNull(Serializer.restoreChallenge(ctx, false));
    }

    @Test
    public void noStoredLegWithinTheDartsRangeIsRefused() {
        ChallengeModeSettings settings = openFromEntry(new ChallengeModeMenueEntry(), ChallengeModeSettings.class);
        // the stored leg took 15 darts
        ((Spinner) settings.findViewById(R.id.np_min_darts)).setSelection(16 - 3);
        // Idling lets the spinner's selection listener run before start is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.btn_start).performClick();
        assertEquals(ctx.getString(R.string.validation_challenge_to_less_games_selected), ShadowToast.getTextOfLatestToast());
        // A refused start opens no screen and leaves no current challenge behind.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(TrainingManager.getCurrentChallenge());
    }
}

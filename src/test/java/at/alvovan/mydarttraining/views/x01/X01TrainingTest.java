/*
 * Starts X01 and Highscore training from their menu entries through XGameSettings, then plays on
 * the game screen of the chosen input format. Visits are entered on the keypad, darts on the
 * multiplier and field buttons, and a Scolia game is fed through its callbacks. The tests then
 * check the rest shown, the XGame stored by XGameDao, and whether a running game can be restored
 * through Serializer. setUp sets the score input format, which two tests change before starting,
 * and turns the X01_CONFIRM preference off. tearDown closes the databases.
 */
package at.alvovan.mydarttraining.views.x01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.menue.HighscoreMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.X01MenueEntry;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.xgame.X01StatsActivity;
import at.alvovan.mydarttraining.views.training.games.ScoliaXGameActivity;
import at.alvovan.mydarttraining.views.training.games.XGameActivity;
import at.alvovan.mydarttraining.views.training.games.XGameActivityAllNumbers;
import at.alvovan.mydarttraining.views.training.settings.XGameSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * X01 and Highscore training as the menu starts them: the settings create the game, the game
 * screen of the input format takes the visits and stores the finished game.
 */
@RunWith(RobolectricTestRunner.class)
public class X01TrainingTest {

    /**
     * Keypad buttons in digit order, so DIGITS[d] is the button for digit d.
     */
    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun};

    private Context ctx;

    @Before
    public void setUp() {
        // The application context is what Serializer.restoreXGame needs to look for a saved game.
        ctx = RuntimeEnvironment.getApplication();
        MyApp.getPreferences().edit().putBoolean(PreferenceHelper.X01_CONFIRM, false).commit();
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCORE);
    }

    @After
    public void tearDown() {
        closeDatabases();
    }

    /**
     * Opens what the menu entry opens (the settings when no game runs), starts the game there and
     * returns the controller of the game screen.
     */
    private <T extends XGameActivity> ActivityController<T> startFromMenu(MenueEntry entry, Class<T> screen, int rounds) {
        XGameSettings settings = GameScreenTestSupport.openFromEntry(entry, XGameSettings.class);
        if (rounds > 0) {
            Spinner spnRunden = settings.findViewById(R.id.spinner_runden);
            // The rounds spinner starts at 3 rounds, so its position is rounds - 3: 3 rounds is
            // position 0. With rounds 0 the spinner keeps its default.
            spnRunden.setSelection(rounds - 3);
        }
        return Robolectric.buildActivity(screen, pressStart(settings, screen)).setup();
    }

    private static void visit(XGameActivity activity, String score) {
        for (char c : score.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        activity.findViewById(R.id.btn_ok).performClick();
    }

    private static void dart(XGameActivity activity, int multiplierButton, int field) {
        // 0 means no multiplier button, so only the field button is pressed.
        if (multiplierButton != 0) {
            activity.findViewById(multiplierButton).performClick();
        }
        activity.findViewById(field).performClick();
    }

    private static String rest(XGameActivity activity) {
        return ((TextView) activity.findViewById(R.id.xg_score)).getText().toString();
    }

    private XGame storedGame() {
        List<XGame> games = new XGameDao().getAll();
        // Exactly one game must be stored, and that game is returned.
        assertEquals(1, games.size());
        return games.get(0);
    }

    @Test
    public void x01LegVisitByVisitRefusesAnImpossibleScoreAndEndsWithTheCheckout() {
        XGameActivity game = startFromMenu(new X01MenueEntry(), XGameActivity.class, 0).get();
        assertEquals("501", rest(game));

        // 181 cannot be scored in one visit. A toast refuses it and the rest stays at 501.
        visit(game, "181");
        assertEquals(game.getString(R.string.x01_illegal_score), ShadowToast.getTextOfLatestToast());
        assertEquals("501", rest(game));

        visit(game, "180");
        visit(game, "180");
        assertEquals("141", rest(game));
        // 141 checks out: the screen asks for the darts of the checkout and at the double
        visit(game, "141");
        assertEquals(android.view.View.VISIBLE, game.findViewById(R.id.ll_leg_ende).getVisibility());
        game.findViewById(R.id.btn_ok_leg_ende).performClick();

        XGame stored = storedGame();
        assertEquals(501, stored.getGesamtScore());
        // Three visits of three darts give 9 darts and a total of 501. Once finished, no running
        // game is left to restore and the stats screen is opened for start score 501.
        assertEquals(9, stored.getDarts());
        assertEquals(3, stored.getAufnahmen().size());
        assertNull(Serializer.restoreXGame(ctx, false));
        Intent stats = nextStarted(game, X01StatsActivity.class);
        assertEquals(501, stats.getIntExtra(X01StatsActivity.EXTRA_SCORE, 0));
    }

    @Test
    public void x01LegDartByDartBustsAndChecksOutOnADouble() {
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.EACH_DART);
        XGameActivity game = startFromMenu(new X01MenueEntry(), XGameActivityAllNumbers.class, 0).get();
        for (int i = 0; i < 6; i++) {
            dart(game, R.id.btn_triple, R.id.btn_zwanzig);
        }
        // Six treble 20s score 360, which leaves 501 - 360 = 141.
        assertEquals("141", rest(game));
        // 180 from 141 busts: no score, three darts
        for (int i = 0; i < 3; i++) {
            dart(game, R.id.btn_triple, R.id.btn_zwanzig);
        }
        // Three more treble 20s make 180, more than the 141 left. The visit busts and the rest
        // stays 141.
        assertEquals("141", rest(game));
        dart(game, R.id.btn_triple, R.id.btn_zwanzig);
        dart(game, R.id.btn_triple, R.id.btn_neunzehn);
        // T20 + T19 + D12 = 60 + 57 + 24 = 141, a checkout ending on a double.
        dart(game, R.id.btn_double, R.id.btn_zwoelf);

        XGame stored = storedGame();
        assertEquals(501, stored.getGesamtScore());
        // Four visits of three darts give 12 darts. Visit 3, the bust, counts 0 points but still 3
        // darts, and visit 4's third dart is the D12.
        assertEquals(12, stored.getDarts());
        Aufnahme bust = stored.getAufnahmeForRound(3);
        assertEquals(0, bust.getScore());
        assertEquals(3, bust.getDarts());
        Aufnahme checkout = stored.getAufnahmeForRound(4);
        assertEquals(141, checkout.getScore());
        assertEquals(TargetEnum.D12, checkout.getAllDarts().get(2).getTarget());
    }

    @Test
    public void scoliaDartsAreBookedWhenTheBoardIsEmptied() {
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCOLIA);
        ScoliaXGameActivity game = startFromMenu(new X01MenueEntry(), ScoliaXGameActivity.class, 0).get();
        game.doScoliaGameSpecific(TargetEnum.T20, "t20");
        game.doScoliaGameSpecific(TargetEnum.S20, "20");
        // Darts reported by the board do not change the rest yet.
        assertEquals("501", rest(game));
        game.doTakeoutFinished();
        // Emptying the board books the visit: 60 + 20 = 80, so 501 - 80 = 421. The third dart,
        // which was never reported, is booked as a MISS, giving 3 darts.
        assertEquals("421", rest(game));
        XGame running = game.getCurrentXGame();
        assertEquals(3, running.getDarts());
        assertEquals(TargetEnum.MISS, running.getAufnahmen().get(0).getAllDarts().get(2).getTarget());
    }

    @Test
    public void highscoreEndsAfterItsRounds() {
        // 3 rounds from the spinner. In Highscore the label shows the score so far instead of a
        // rest, so it is 100 + 60 = 160.
        XGameActivity game = startFromMenu(new HighscoreMenueEntry(), XGameActivity.class, 3).get();
        visit(game, "100");
        visit(game, "60");
        assertEquals("160", rest(game));
        // The third visit ends the game after its 3 rounds with a total of 300 and start score 0.
        // The stats screen is opened with score 0.
        visit(game, "140");

        XGame stored = storedGame();
        assertEquals(0, stored.getStartScore());
        assertEquals(300, stored.getGesamtScore());
        assertEquals(3, stored.getAufnahmen().size());
        assertNull(Serializer.restoreXGame(ctx, true));
        assertEquals(0, shadowOf(game).getNextStartedActivity().getIntExtra(X01StatsActivity.EXTRA_SCORE, -1));
    }

    @Test
    public void undoTakesTheLastVisitBack() {
        XGameActivity game = startFromMenu(new X01MenueEntry(), XGameActivity.class, 0).get();
        visit(game, "100");
        visit(game, "60");
        assertEquals("341", rest(game));
        // Undo removes the 60, so the rest goes from 341 back to 401 and one visit is left.
        game.findViewById(R.id.btn_undo).performClick();
        assertEquals("401", rest(game));
        assertEquals(1, game.getCurrentXGame().getAufnahmen().size());
    }

    @Test
    public void leftGameIsResumedFromTheMenu() {
        ActivityController<XGameActivity> controller = startFromMenu(new X01MenueEntry(), XGameActivity.class, 0);
        visit(controller.get(), "100");
        // Leaving the game screen through its life cycle keeps the running game. The menu entry
        // then opens the game screen itself with rest 401, and nothing is stored in XGameDao until
        // the game ends.
        controller.pause().stop().destroy();

        XGameActivity resumed = GameScreenTestSupport.openFromEntry(new X01MenueEntry(), XGameActivity.class);
        assertEquals("401", rest(resumed));
        assertNotNull(resumed.getCurrentXGame());
        assertTrue(new XGameDao().getAll().isEmpty());
    }
}

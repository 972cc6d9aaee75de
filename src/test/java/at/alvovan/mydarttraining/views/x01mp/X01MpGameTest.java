/*
 * Robolectric tests that set up a 101 match in TrainingManager's current multiplayer game and
 * drive its X01 screens (score keypad, Scolia board, player list, whiteboard) through button
 * clicks and board callbacks. They check the scores shown, the leg winners, the darts booked per
 * visit and the stored match. start sets the input format, starts the match with startGame and
 * only then builds the screen; the intent carries no extras, so the screen works on the match
 * TrainingManager has started. setUp and tearDown call doAfterImportDb and reset the confirmation
 * and dart-input preferences, so a setting changed by one test does not carry into the next.
 */
package at.alvovan.mydarttraining.views.x01mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.preferenceHelperPrefs;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStats2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.ScoliaXGame2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardActivityAllNumbers;
import at.alvovan.mydarttraining.views.multiplayer.games.X01Presentation;
import at.alvovan.mydarttraining.views.multiplayer.games.XGame2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.XGameMpActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The X01 screens of two players, started with the game the multiplayer settings start them with
 * (101, best of three legs, Anna before Bernd): visits, the leg-end question, the next leg and the
 * stored match.
 */
@RunWith(RobolectricTestRunner.class)
public class X01MpGameTest {

    /**
     * Indexed by digit value, so DIGITS[c - '0'] turns the character '6' into the button
     * btn_sechs.
     */
    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun};

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Called before and after each test around the preference changes.
        TrainingManager.doAfterImportDb();
        // commit() writes at once, so the screens built later in the test read these values.
        MyApp.getPreferences().edit().putBoolean(PreferenceHelper.X01_CONFIRM, false)
                .putBoolean(PreferenceHelper.SHOW_DARTS_ON_DOUBLE_BUTTON, false).commit();
        // With auto-OK off, the tests press OK themselves after entering darts.
        PreferenceHelper.setAutoOkAfter3Dart(false);
    }

    @After
    public void tearDown() throws Exception {
        // The confirmation test turns X01_CONFIRM on through these preferences, so it is switched
        // off again here.
        preferenceHelperPrefs().edit().putBoolean(PreferenceHelper.X01_CONFIRM, false).commit();
        TrainingManager.doAfterImportDb();
        closeDatabases();
    }

    /**
     * The game as MultiplayerX01Settings starts it (setDistance, setGameSpieler, startXGameMp),
     * then the screen with the intent it sends.
     */
    private <T extends XGame2PlayersActivity> T start(Class<T> screen, InputFormatEnum format) {
        PreferenceHelper.setGlobalInputFormat(format);
        startGame(3);
        return Robolectric.buildActivity(screen, new Intent(ctx, screen)).setup().get();
    }

    /** 101 of Anna and Bernd over one set of best of the legs. */
    private static void startGame(int bestOfLegs) {
        XGameMp game = TrainingManager.getCurrentXGameMp();
        game.setStartScore(101);
        game.setBestOfSets(1);
        game.setBestOfLegs(bestOfLegs);
        game.setWinningSets(1);
        // With best of 3 a player needs 3 / 2 + 1 = 2 legs; with best of 1 a single leg wins.
        game.setWinningLegs(bestOfLegs / 2 + 1);
        // Players are added in this order, so Anna throws first in leg 1.
        for (String name : new String[]{"Anna", "Bernd"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            // Each player is stored through the DAO before being added to the match.
            new SpielerDao().add(spieler);
            MultiPlayerHelper.addSpieler(game, spieler);
        }
        TrainingManager.startXGameMp(game);
    }

    private static void visit(XGame2PlayersActivity screen, String score) {
        // Each character of the score is one digit button press, then OK submits the visit.
        for (char c : score.toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        screen.findViewById(R.id.btn_ok).performClick();
    }

    private static void dart(XGame2PlayersActivity screen, int multiplierButton, int field) {
        // A multiplier of 0 means a single: no multiplier button is pressed before the field.
        if (multiplierButton != 0) {
            screen.findViewById(multiplierButton).performClick();
        }
        screen.findViewById(field).performClick();
    }

    private static XGameSpieler player(XGameLeg leg, String name) {
        // Looks up a player's entry in the leg by name; if no one matches, the AssertionError
        // names the missing player.
        for (XGameSpieler spieler : leg.getGames()) {
            if (spieler.getGameSpieler().getSpieler().getName().equals(name)) {
                return spieler;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void scoreScreenPlaysTheLegToTheCheckoutAndTheMatchToItsStatistics() {
        XGame2PlayersActivity screen = start(XGame2PlayersActivity.class, InputFormatEnum.SCORE);
        XGameMp game = screen.currentXGame;
        assertEquals("Anna", text(screen, R.id.p1_name));
        assertEquals("101", text(screen, R.id.p1_Score));

        // 102 is more than the 101 left, so the visit is refused with a toast and Anna is still to
        // throw: her 60 then leaves 41.
        visit(screen, "102");
        assertEquals(screen.getString(R.string.x01_illegal_score), ShadowToast.getTextOfLatestToast());
        visit(screen, "60");
        // Bernd's 45 leaves 101 - 45 = 56.
        visit(screen, "45");
        assertEquals("41", text(screen, R.id.p1_Score));
        assertEquals("56", text(screen, R.id.p2_score));

        // Anna checks 41 out: the question for the darts of the checkout, 2 is the fewest
        visit(screen, "41");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_leg_ende).getVisibility());
        assertEquals(false, screen.findViewById(R.id.rb_co1).isEnabled());
        // Confirming with the default choice books the checkout as 2 darts, as checked on Anna's
        // second visit below.
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();

        // leg 2: Anna has a leg, both start from 101 again and Bernd begins
        XGameMpSet set = game.getActualSet();
        assertEquals(2, set.getLegs().size());
        XGameLeg leg1 = set.getLegs().get(0);
        assertEquals("Anna", leg1.getSieger().getName());
        XGame annaLeg1 = player(leg1, "Anna").getXgame();
        assertEquals(2, annaLeg1.getAufnahmeForRound(2).getDarts());
        // Anna's leg took 5 darts: 3 for the 60 and 2 for the checkout.
        assertEquals(5, annaLeg1.getDarts());
        assertEquals("1", text(screen, R.id.p1legs));
        assertEquals("0", text(screen, R.id.p2legs));
        assertEquals("101", text(screen, R.id.p1_Score));
        // The start marker is on player 2, so Bernd begins leg 2.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_start_p2).getVisibility());

        // undo reaches back into leg 1: Anna's checkout is taken back
        screen.findViewById(R.id.btn_undo).performClick();
        assertEquals(1, game.getActualSet().getLegs().size());
        assertNull(game.getActLeg().getSieger());
        assertEquals("41", text(screen, R.id.p1_Score));
        // Anna checks out again, which restores the 1:0 lead in legs and starts leg 2 once more.
        visit(screen, "41");
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();

        // Bernd begins leg 2 with 60, leaving 41; Anna then checks out 101 in one visit, her
        // second leg.
        visit(screen, "60");
        assertEquals("41", text(screen, R.id.p2_score));
        visit(screen, "101");
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();

        // 2 legs of best of 3: the match is stored and its statistics open
        Intent stats = nextStarted(screen, X01MpStats2PlayersActivity.class);
        XGameMp stored = new XGameMpDao().getById(stats.getLongExtra("gameId", 0));
        assertEquals("Anna", stored.getSieger().getName());
        assertEquals(2, stored.getSets().get(0).getLegs().size());
        // Once the match is finished, no game is left to restore through the Serializer.
        assertNull(Serializer.restoreXGameMp(ctx));

        // the statistics: the result, the game and one page per leg
        X01MpStats2PlayersActivity statsScreen = Robolectric.buildActivity(X01MpStats2PlayersActivity.class, stats).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) statsScreen.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals("Anna " + statsScreen.getString(R.string.gewinnt),
                ((TextView) statsScreen.findViewById(R.id.tv_winner)).getText().toString());
    }

    @Test
    public void scoliaScreenBooksTheBoardsDartsAndTheCheckoutWithoutQuestion() {
        ScoliaXGame2PlayersActivity screen = start(ScoliaXGame2PlayersActivity.class, InputFormatEnum.SCOLIA);
        // T20, 20 and 1 make 81, so Anna has 101 - 81 = 20 left; doTakeoutFinished closes the
        // visit.
        screen.doScoliaGameSpecific(TargetEnum.T20, "t20");
        screen.doScoliaGameSpecific(TargetEnum.S20, "20");
        screen.doScoliaGameSpecific(TargetEnum.S1, "1");
        screen.doTakeoutFinished();
        assertEquals("20", text(screen, R.id.p1_Score));
        // Bernd's one dart is completed with two misses
        screen.doScoliaGameSpecific(TargetEnum.T20, "t20");
        screen.doTakeoutFinished();
        assertEquals("41", text(screen, R.id.p2_score));

        XGameLeg leg = screen.currentXGame.getActLeg();
        // D10 checks out 20 with one dart; the leg closes without the checkout question, and the
        // second visit is booked with 1 dart.
        screen.doScoliaGameSpecific(TargetEnum.D10, "d10");
        screen.doTakeoutFinished();
        assertEquals("Anna", leg.getSieger().getName());
        assertEquals(1, player(leg, "Anna").getXgame().getAufnahmeForRound(2).getDarts());
        assertEquals("1", text(screen, R.id.p1legs));
    }

    @Test
    public void listScreenOfThreePlayersMovesTheThrowOn() {
        // Three players and one winning leg, set here without startGame.
        XGameMp game = TrainingManager.getCurrentXGameMp();
        game.setStartScore(101);
        game.setWinningSets(1);
        game.setWinningLegs(1);
        for (String name : new String[]{"Anna", "Bernd", "Chris"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            new SpielerDao().add(spieler);
            MultiPlayerHelper.addSpieler(game, spieler);
        }
        TrainingManager.startXGameMp(game);
        XGameMpActivity screen = Robolectric.buildActivity(XGameMpActivity.class, new Intent(ctx, XGameMpActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // the header and one row per player
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(screen.getString(R.string.x01mp_to_throw, "Anna"), ((TextView) screen.findViewById(R.id.tv_tothrow)).getText().toString());

        // Anna scores 60 and Bernd 45, so the throw moves on to Chris while the other two keep 41
        // and 56.
        for (String score : new String[]{"60", "45"}) {
            for (char c : score.toCharArray()) {
                screen.findViewById(DIGITS[c - '0']).performClick();
            }
            screen.findViewById(R.id.btn_ok).performClick();
        }
        assertEquals(screen.getString(R.string.x01mp_to_throw, "Chris"), ((TextView) screen.findViewById(R.id.tv_tothrow)).getText().toString());
        assertEquals(41, player(game.getActLeg(), "Anna").getXgame().getCurrentScore());
        assertEquals(56, player(game.getActLeg(), "Bernd").getXgame().getCurrentScore());
    }

    @Test
    public void gameOverQuestionOutlastsLeavingTheAppAndTheSecondDisplayClosesWithTheScreen() throws Exception {
        // Turns the end-of-match confirmation on for this test only; tearDown turns it off again.
        preferenceHelperPrefs().edit().putBoolean(PreferenceHelper.X01_CONFIRM, true).commit();
        // a second display connected by cable (type 2, Display.TYPE_EXTERNAL)
        int display = ShadowDisplayManager.addDisplay("w480dp-h320dp", 2);
        // With the presentation flag set, the game screen shows an X01Presentation on this
        // display, which the latest dialog is checked to be.
        shadowOf(ctx.getSystemService(DisplayManager.class).getDisplay(display)).setFlags(Display.FLAG_PRESENTATION);
        startGame(1);
        ActivityController<XGameMpActivity> controller = Robolectric.buildActivity(XGameMpActivity.class,
                new Intent(ctx, XGameMpActivity.class)).setup();
        XGameMpActivity screen = controller.get();
        Dialog presentation = ShadowDialog.getLatestDialog();
        assertTrue(presentation instanceof X01Presentation && presentation.isShowing());

        // In a best-of-one match Anna's 101 checkout wins the match, so after the leg-end OK the
        // match-end question is shown.
        for (char c : "101".toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        screen.findViewById(R.id.btn_ok).performClick();
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();
        // the user leaves the app while the match's end is asked, and comes back
        controller.pause().stop().restart().start().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirmLatestDialog();
        // Confirming stores the match and opens the statistics with its id.
        XGameMp stored = new XGameMpDao().getById(nextStarted(screen, X01MpStatsActivity.class).getLongExtra("gameId", 0));
        assertEquals("Anna", stored.getSieger().getName());

        // Destroying the screen also dismisses the presentation on the second display.
        controller.pause().stop().destroy();
        assertFalse(presentation.isShowing());
    }

    @Test
    public void whiteboardTakesDartsBustsAndChecksOutOnADouble() {
        WhiteBoardActivityAllNumbers screen = start(WhiteBoardActivityAllNumbers.class, InputFormatEnum.EACH_DART);
        // T20 and 20 make 80 for the visit so far.
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        dart(screen, 0, R.id.btn_zwanzig);
        assertEquals("80", text(screen, R.id.tv_round_score));
        // two darts without a checkout are not a visit
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.less_than_3_darts), ShadowToast.getTextOfLatestToast());
        // A third dart of 1 makes 81, leaving 101 - 81 = 20.
        dart(screen, 0, R.id.btn_eins);
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("20", text(screen, R.id.p1_Score));

        // Bernd: 120 from 101 busts, a visit of three darts without score
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        dart(screen, R.id.btn_triple, R.id.btn_zwanzig);
        dart(screen, 0, R.id.btn_miss);
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("101", text(screen, R.id.p2_score));
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_whiteboard)).getAdapter().getCount());

        XGameLeg leg = screen.currentXGame.getActLeg();
        // A single D10 checks out Anna's 20, so OK is accepted after one dart, unlike the two-dart
        // visit above.
        dart(screen, R.id.btn_double, R.id.btn_zehn);
        screen.findViewById(R.id.btn_ok).performClick();
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();

        XGame anna = player(leg, "Anna").getXgame();
        Aufnahme checkout = anna.getAufnahmeForRound(2);
        assertEquals(20, checkout.getScore());
        assertEquals(1, checkout.getDarts());
        // The checkout dart is also counted as a dart on a double, and its target is kept as D10.
        assertEquals(1, checkout.getDartsOnDouble());
        assertEquals(TargetEnum.D10, checkout.getAllDarts().get(0).getTarget());
        Aufnahme bust = player(leg, "Bernd").getXgame().getAufnahmeForRound(1);
        assertEquals(0, bust.getScore());
        assertEquals(3, bust.getDarts());
        assertEquals("Anna", leg.getSieger().getName());
        assertEquals("1", text(screen, R.id.p1legs));
    }
}

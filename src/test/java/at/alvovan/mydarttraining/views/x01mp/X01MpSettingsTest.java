/*
 * Tests the multiplayer settings screen as it opens from the multiplayer menu entries for X01 and
 * Highscore. Each test picks players by ticking rows in the screen's RecyclerView and sets the
 * start score, sets, legs, length and rounds through its spinners and option boxes. It then
 * presses start and checks which game screen is launched and what game TrainingManager now holds.
 * Several tests play legs on the launched screen, then use the rematch button of the statistics
 * screen to show that two clear legs, an exact length, playing out the places and the round count
 * carry into the rematch. setUp resets the shared preferences and stores three double-out players;
 * the helpers wrap the layout and looper steps that the list, spinners and second-screen
 * scoreboard need.
 */
package at.alvovan.mydarttraining.views.x01mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;

import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.HighscoreMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.X01MpMenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.settings.XGamePlaySettings;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStats2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardActivityAllNumbers;
import at.alvovan.mydarttraining.views.multiplayer.games.XGame2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.XGameMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.XGameMpActivityAllNumbers;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerX01Settings;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Multiplayer X01 and Highscore as the multiplayer menu starts them: the settings choose the
 * players, their order and checkout and the distance, and start the screen of the input format.
 */
@RunWith(RobolectricTestRunner.class)
public class X01MpSettingsTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The same reset runs in tearDown, so each test starts without a running multiplayer game.
        TrainingManager.doAfterImportDb();
        // PreferenceHelper keeps the preferences of the first test's application: reset what
        // the tests change
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCORE);
        PreferenceHelper.setDistance(GameLengthEnum.BEST_OF);
        PreferenceHelper.setX01Sets(1);
        PreferenceHelper.setX01Legs(1);
        PreferenceHelper.setTwoClearLegs(false);
        PreferenceHelper.setXgameExakt(false);
        PreferenceHelper.setX01PlaetzeAusspielen(false);
        // Both confirmations off: one OK press books a visit, which the visit and winLeg helpers
        // rely on.
        MyApp.getPreferences().edit().putBoolean(PreferenceHelper.X01_CONFIRM, false)
                .putBoolean(PreferenceHelper.SHOW_DARTS_ON_DOUBLE_BUTTON, false).commit();
        // Stored before the settings open, so its player list shows these three as rows; all play
        // double out, so a changed checkout shows up against that default.
        for (String name : new String[]{"Anna", "Bernd", "Chris"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            new SpielerDao().add(spieler);
        }
    }

    @After
    public void tearDown() {
        TrainingManager.doAfterImportDb();
        closeDatabases();
    }

    /**
     * Compares exact classes, not subclasses; if several entries match, the last one wins, and if
     * none match, assertNotNull fails.
     */
    private MultiplayerX01Settings openFromMenu(Class<? extends MenueEntry> entryClass) {
        MenueEntry entry = null;
        for (MenueEntry e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            if (e.getClass() == entryClass) {
                entry = e;
            }
        }
        assertNotNull(entry);
        return GameScreenTestSupport.openFromEntry(entry, MultiplayerX01Settings.class);
    }

    /**
     * The row of the player in the settings' player list.
     */
    private static View row(MultiplayerX01Settings settings, String name) {
        // The main looper is drained first so that pending adapter updates run.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        // A RecyclerView creates no child rows until it is measured and laid out: a fixed width of
        // 1000 and an unbounded height let every row be attached before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are found by the checkbox label; contentEquals compares the label text whatever
            // CharSequence type it is.
            if (name.contentEquals(((CheckBox) row.findViewById(R.id.cb_player)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /**
     * Ticks in argument order, which becomes the throwing order: choosing "Bernd", "Anna" makes
     * Bernd player 1.
     */
    private static void choose(MultiplayerX01Settings settings, String... names) {
        for (String name : names) {
            row(settings, name).findViewById(R.id.cb_player).performClick();
        }
    }

    /**
     * The item must equal an adapter element of the same type, such as Integer 301 or a
     * GameLengthEnum value; the looper is drained because a Spinner delivers its selection
     * callback by posting it.
     */
    private static void select(MultiplayerX01Settings settings, int spinnerId, Object item) {
        Spinner spinner = settings.findViewById(spinnerId);
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the shown second-screen scoreboard in the row and column (player 1 left). */
    private static TextView board(int row, int column) {
        // The scoreboard is the latest dialog shown, and it must still be showing.
        Presentation board = (Presentation) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        ViewGroup rows = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
    }

    /**
     * XGame2PlayersActivity screens are passed in as well, so they are XGameMpActivity subclasses
     * sharing these button ids.
     */
    private static void visit(XGameMpActivity screen, int... buttons) {
        for (int button : buttons) {
            screen.findViewById(button).performClick();
        }
        screen.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Right after the start, the current leg is the first one; its games are in throwing order.
     */
    private static List<XGameSpieler> playersOfFirstLeg(XGameMp game) {
        return ((XGameLeg) game.getActLeg()).getGames();
    }

    @Test
    public void twoPlayersBestOfThreeLegsStartTheTwoPlayerScoreScreen() {
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        choose(settings, "Bernd", "Anna");
        // Anna plays masters out; the checkout is kept with the player
        Spinner checkout = row(settings, "Anna").findViewById(R.id.spinner_checkout);
        // Position 1 of the checkout spinner is masters out, as the later assertions confirm.
        checkout.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        select(settings, R.id.spinner_startscore, 301);
        select(settings, R.id.spinner_sets, 1);
        // Legs 3 under the BEST_OF distance from setUp gives 2 winning legs.
        select(settings, R.id.spinner_legs, 3);

        Intent next = pressStart(settings, XGame2PlayersActivity.class);
        XGameMp game = TrainingManager.getCurrentXGameMp();
        assertEquals(301, game.getStartScore());
        assertEquals(3, game.getBestOfLegs());
        assertEquals(2, game.getWinningLegs());
        assertEquals(1, game.getWinningSets());
        List<XGameSpieler> players = playersOfFirstLeg(game);
        assertEquals("Bernd", players.get(0).getGameSpieler().getSpieler().getName());
        assertEquals("Anna", players.get(1).getGameSpieler().getSpieler().getName());
        assertEquals(301, players.get(0).getXgame().getStartScore());
        assertEquals(CheckoutModusEnum.Double_Out, players.get(0).getXgame().getCheckoutModus());
        assertEquals(CheckoutModusEnum.Masters_Out, players.get(1).getXgame().getCheckoutModus());
        // The checkout chosen in the row is written to the stored player as well, not only to this
        // game.
        assertEquals(CheckoutModusEnum.Masters_Out, new SpielerDao().getById(players.get(1).getGameSpieler().getSpieler().getId()).getCheckoutModus());
        // Starting already saves the running match, so it can be restored.
        assertNotNull(Serializer.restoreXGameMp(ctx));

        // the screen shows the game: Bernd throws first, from 301; a second screen shows the scoreboard
        int tv = ShadowDisplayManager.addDisplay("w960dp-h540dp", Display.TYPE_EXTERNAL);
        shadowOf(ctx.getSystemService(DisplayManager.class).getDisplay(tv)).setFlags(Display.FLAG_PRESENTATION);
        ActivityController<XGame2PlayersActivity> controller = Robolectric.buildActivity(XGame2PlayersActivity.class, next).setup();
        XGame2PlayersActivity screen = controller.get();
        assertEquals("Bernd", ((TextView) screen.findViewById(R.id.p1_name)).getText().toString());
        assertEquals("301", ((TextView) screen.findViewById(R.id.p1_Score)).getText().toString());
        assertEquals(tv, board(0, 0).getDisplay().getDisplayId());
        assertEquals("Bernd", board(0, 0).getText().toString());
        assertEquals("301", board(1, 0).getText().toString());
        // Bernd scores 60: 301 - 60 = 241 in column 0.
        visit(screen, R.id.btn_sechs, R.id.btn_zero);
        assertEquals("241", board(1, 0).getText().toString());
        // back in the app after a pause, the scoreboard shows again
        controller.pause().resume();
        visit(screen, R.id.btn_eins, R.id.btn_zero, R.id.btn_zero);
        assertEquals("Anna", board(0, 1).getText().toString());
        assertEquals("201", board(1, 1).getText().toString());
    }

    @Test
    public void threePlayersFirstToTwoLegsDartByDartStartTheGeneralDartScreen() {
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.EACH_DART);
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        choose(settings, "Anna", "Bernd", "Chris");
        // First to 2 legs gives 2 winning legs and 3 best-of legs, as asserted below.
        select(settings, R.id.spinner_game_length, GameLengthEnum.FIRST_TO);
        select(settings, R.id.spinner_legs, 2);

        pressStart(settings, XGameMpActivityAllNumbers.class);
        XGameMp game = TrainingManager.getCurrentXGameMp();
        assertEquals(2, game.getWinningLegs());
        assertEquals(3, game.getBestOfLegs());
        assertEquals(3, playersOfFirstLeg(game).size());
        // The start score spinner is left alone, so the third player starts from its default of
        // 501.
        assertEquals(501, playersOfFirstLeg(game).get(2).getXgame().getStartScore());
    }

    @Test
    public void whiteboardViewFromThePlaySettingsStartsTheWhiteboardOfTwoPlayers() {
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.EACH_DART);
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        // The play settings open as a separate screen; ticking the whiteboard box there changes
        // the screen that start launches.
        settings.findViewById(R.id.btn_settings).performClick();
        Intent play = nextStarted(settings, XGamePlaySettings.class);
        Robolectric.buildActivity(XGamePlaySettings.class, play).setup().get()
                .findViewById(R.id.cb_whiteboard_view).performClick();
        choose(settings, "Anna", "Bernd");

        // pressStart fails unless the started activity is the whiteboard screen.
        pressStart(settings, WhiteBoardActivityAllNumbers.class);
    }

    /** A leg of 101 to the player who throws first (or second): 60 and 41 against ones. */
    private static void winLeg(XGame2PlayersActivity screen, boolean throwsFirst) {
        // Starting players alternate from leg to leg: throwsFirst false lets the starter throw a 1
        // first, so the same player still wins the leg with 60 and 41.
        if (!throwsFirst) {
            visit(screen, R.id.btn_eins);
        }
        visit(screen, R.id.btn_sechs, R.id.btn_zero);
        visit(screen, R.id.btn_eins);
        visit(screen, R.id.btn_vier, R.id.btn_eins);
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();
    }

    /** Anna and Bernd, 101, best of the legs, the box checked: the started two-player screen. */
    private XGame2PlayersActivity start101(int legs, int checkBox) {
        // Anna before Bernd, so Anna opens the match; the box given is ticked once, switching it
        // on from the state setUp left.
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        choose(settings, "Anna", "Bernd");
        select(settings, R.id.spinner_startscore, 101);
        select(settings, R.id.spinner_legs, legs);
        settings.findViewById(checkBox).performClick();
        return Robolectric.buildActivity(XGame2PlayersActivity.class,
                pressStart(settings, XGame2PlayersActivity.class)).setup().get();
    }

    /** The statistics of the finished match; its rematch screen, Bernd throwing first. */
    private static XGame2PlayersActivity rematch(XGame2PlayersActivity screen) {
        // The statistics screen is built from the intent the finished match started; after the
        // rematch button, Bernd opens the new match.
        X01MpStats2PlayersActivity stats = Robolectric.buildActivity(X01MpStats2PlayersActivity.class,
                nextStarted(screen, X01MpStats2PlayersActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stats.findViewById(R.id.btn_rematch).performClick();
        return Robolectric.buildActivity(XGame2PlayersActivity.class,
                nextStarted(stats, XGame2PlayersActivity.class)).setup().get();
    }

    @Test
    public void highscoreFromItsMenuEntryStartsWithTheExtraAndItsRounds() {
        MultiplayerX01Settings settings = openFromMenu(HighscoreMpMenueEntry.class);
        choose(settings, "Anna", "Bernd");
        select(settings, R.id.spinner_runden, 5);

        Intent next = pressStart(settings, XGame2PlayersActivity.class);
        // Highscore runs on its own current game with a start score of 0 and the rounds chosen in
        // the settings.
        assertTrue(next.getBooleanExtra("highscore", false));
        XGameMp game = TrainingManager.getCurrentHighscoreMp();
        assertEquals(0, game.getStartScore());
        assertEquals(5, game.getShootOutRounds());
        assertEquals(2, playersOfFirstLeg(game).size());

        // five visits each, 60 against 40; the rematch is played over five rounds again
        XGame2PlayersActivity screen = Robolectric.buildActivity(XGame2PlayersActivity.class, next).setup().get();
        // Visits alternate between the players: an even index is Anna's 60 and an odd one Bernd's
        // 40, so ten visits make five rounds each and end the match.
        for (int visit = 0; visit < 10; visit++) {
            visit(screen, visit % 2 == 0 ? R.id.btn_sechs : R.id.btn_vier, R.id.btn_zero);
        }
        XGame2PlayersActivity rematch = rematch(screen);
        // After nine visits nothing has started, and the tenth starts the statistics, so the
        // rematch kept five rounds.
        for (int visit = 0; visit < 9; visit++) {
            visit(rematch, visit % 2 == 0 ? R.id.btn_sechs : R.id.btn_vier, R.id.btn_zero);
        }
        assertNull(shadowOf(rematch).getNextStartedActivity());
        visit(rematch, R.id.btn_vier, R.id.btn_zero);
        nextStarted(rematch, X01MpStats2PlayersActivity.class);
    }

    @Test
    public void aRematchOfTwoClearLegsNeedsTwoClearLegsAgain() {
        XGame2PlayersActivity screen = start101(1, R.id.cb_two_clear_legs);
        winLeg(screen, true);
        winLeg(screen, false);
        XGame2PlayersActivity rematch = rematch(screen);
        // Bernd leads by one leg: the match goes on
        winLeg(rematch, true);
        assertNull(shadowOf(rematch).getNextStartedActivity());
    }

    @Test
    public void aRematchOfAnExactLengthPlaysAllItsLegsAgain() {
        // Best of three, exact: Anna wins all three legs, starting with true, false and true as
        // the starter alternates.
        XGame2PlayersActivity screen = start101(3, R.id.cb_exakt);
        winLeg(screen, true);
        winLeg(screen, false);
        winLeg(screen, true);
        XGame2PlayersActivity rematch = rematch(screen);
        // two legs of three to Bernd: the third is played all the same
        winLeg(rematch, true);
        winLeg(rematch, false);
        assertNull(shadowOf(rematch).getNextStartedActivity());
    }

    /** Of three players at 101 the first throws 60 and checks 41 out, the others throw one. */
    private static void firstChecksOut(XGameMpActivity screen) {
        // Three players at 101: the first scores 60, the others 1 each, and then the first checks
        // 41 out.
        visit(screen, R.id.btn_sechs, R.id.btn_zero);
        visit(screen, R.id.btn_eins);
        visit(screen, R.id.btn_eins);
        visit(screen, R.id.btn_vier, R.id.btn_eins);
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();
    }

    @Test
    public void threePlayersPlayOutThePlacesInTheMatchAndItsRematch() {
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        choose(settings, "Anna", "Bernd", "Chris");
        select(settings, R.id.spinner_startscore, 101);
        settings.findViewById(R.id.cb_plaetze_ausspielen).performClick();
        // of three players only one leg can play out the places
        select(settings, R.id.spinner_legs, 3);
        settings.findViewById(R.id.btn_start).performClick();
        assertEquals(settings.getString(R.string.plaetze_ausspielen), ShadowToast.getTextOfLatestToast());
        select(settings, R.id.spinner_legs, 1);
        XGameMpActivity screen = Robolectric.buildActivity(XGameMpActivity.class,
                pressStart(settings, XGameMpActivity.class)).setup().get();

        // Anna checks out first: Bernd and Chris play on, Anna is skipped
        firstChecksOut(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Bernd scores 60 from 100, leaving 40; Chris scores 1; the throw then passes to Bernd,
        // skipping Anna.
        visit(screen, R.id.btn_sechs, R.id.btn_zero);
        visit(screen, R.id.btn_eins);
        assertEquals(screen.getString(R.string.x01mp_to_throw, "Bernd"),
                ((TextView) screen.findViewById(R.id.tv_tothrow)).getText().toString());
        // Bernd checks 40 out: only Chris has points left, Anna wins
        visit(screen, R.id.btn_vier, R.id.btn_zero);
        screen.findViewById(R.id.btn_ok_leg_ende).performClick();
        X01MpStatsActivity stats = Robolectric.buildActivity(X01MpStatsActivity.class,
                nextStarted(screen, X01MpStatsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna " + stats.getString(R.string.gewinnt),
                ((TextView) stats.findViewById(R.id.tv_winner)).getText().toString());

        // the rematch plays out the places again: its first checkout does not end it
        stats.findViewById(R.id.btn_rematch).performClick();
        XGameMpActivity rematch = Robolectric.buildActivity(XGameMpActivity.class,
                nextStarted(stats, XGameMpActivity.class)).setup().get();
        // The same opening as in the match: Anna's checkout leaves nothing started.
        firstChecksOut(rematch);
        assertNull(shadowOf(rematch).getNextStartedActivity());
    }

    @Test
    public void twoPlayersWithThePlacesBoxCheckedPlayAllTheirLegs() {
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        choose(settings, "Anna", "Bernd");
        select(settings, R.id.spinner_startscore, 101);
        settings.findViewById(R.id.cb_plaetze_ausspielen).performClick();
        select(settings, R.id.spinner_legs, 3);
        XGame2PlayersActivity screen = Robolectric.buildActivity(XGame2PlayersActivity.class,
                pressStart(settings, XGame2PlayersActivity.class)).setup().get();
        // Anna wins leg 1 of three; with the box ticked, nothing is started yet.
        winLeg(screen, true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void startIsRefusedWithTooFewPlayersOrADistanceThatCanEndLevel() {
        MultiplayerX01Settings settings = openFromMenu(X01MpMenueEntry.class);
        // A single ticked player is refused.
        choose(settings, "Anna");
        settings.findViewById(R.id.btn_start).performClick();
        assertEquals(settings.getString(R.string.mp_min2player), ShadowToast.getTextOfLatestToast());

        // best of 2 legs can end level: not in a match of several sets
        choose(settings, "Bernd");
        select(settings, R.id.spinner_sets, 3);
        select(settings, R.id.spinner_legs, 2);
        settings.findViewById(R.id.btn_start).performClick();
        // The match with several sets is refused.
        assertEquals(settings.getString(R.string.mp_draw_only_one_set), ShadowToast.getTextOfLatestToast());

        // nor with two clear legs
        select(settings, R.id.spinner_sets, 1);
        settings.findViewById(R.id.cb_two_clear_legs).performClick();
        settings.findViewById(R.id.btn_start).performClick();
        // The two-clear-legs setting is refused as well.
        assertEquals(settings.getString(R.string.mp_two_clear_legs_draw), ShadowToast.getTextOfLatestToast());

        // No game screen has started, and the current game has no set, which starting a match
        // would have created.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(TrainingManager.getCurrentXGameMp().getActualSet());
    }
}

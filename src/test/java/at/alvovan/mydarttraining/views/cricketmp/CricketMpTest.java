/*
 * Checks multiplayer Cricket from the multiplayer menu, through the settings screen, the game
 * screens and the result screen. The settings screen ticks players, picks the game and the mode
 * from spinners, and starts the list screen, or the two-player whiteboard when the whiteboard box
 * is ticked or the game is tactics. Marks are entered one click at a time, and OK ends the visit
 * of the player to throw. The helpers find player rows, lay out lists so their rows exist as
 * children, and drive spinners through their adapters. Every test starts from three stored players
 * and single-set, single-leg Cricket preferences, and reads the result back from the DAO, the
 * running game in TrainingManager and the result screen.
 */
package at.alvovan.mydarttraining.views.cricketmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.CricketMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.dao.cricketmp.CricketMpDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.CricketMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketSettingsActivity;
import at.alvovan.mydarttraining.views.results.CricketMpResultActivity;
import at.alvovan.mydarttraining.views.training.games.Cricket2PlayersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Multiplayer Cricket as the multiplayer menu starts it: the settings choose players, game and
 * mode and open the list screen or the whiteboard of two players, a leg is played to its end
 * and the stored game is shown in the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CricketMpTest {

    /**
     * The test application, used to check the game save and to read string resources.
     */
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Called again in tearDown, so each test starts and ends with the same call.
        TrainingManager.doAfterImportDb();
        // PreferenceHelper keeps the preferences of the first test's application: reset them
        PreferenceHelper.setDistance(GameLengthEnum.BEST_OF);
        PreferenceHelper.setCricketSets(1);
        PreferenceHelper.setCricketLegs(1);
        PreferenceHelper.setCricketgame(CricketGameEnum.CRICKET);
        PreferenceHelper.setCricketWhiteBoard(false);
        // The three players every test picks from. Each is stored with double out as its checkout
        // mode.
        for (String name : new String[]{"Anna", "Bernd", "Chris"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            new SpielerDao().add(spieler);
        }
    }

    @After
    public void tearDown() {
        // The CPU database helper's file is cleared before that helper is closed, so the next test
        // gets a new database.
        TrainingManager.doAfterImportDb();
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    private static MenueEntry menuEntry() {
        // Takes the Cricket entry from the full multiplayer menu rather than building one, so the
        // tests also check that the menu lists it. Without it, the test fails here.
        for (MenueEntry e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            if (e instanceof CricketMpMenueEntry) {
                return e;
            }
        }
        throw new AssertionError("no Cricket entry in the multiplayer menu");
    }

    /**
     * The settings from the menu entry with the players checked (or unchecked) in this order.
     */
    private MultiplayerCricketSettingsActivity openFromMenu(String... names) {
        MultiplayerCricketSettingsActivity settings = GameScreenTestSupport.openFromEntry(menuEntry(),
                MultiplayerCricketSettingsActivity.class);
        // A click toggles the box, so a name that is already ticked is unticked by passing it
        // again.
        toggle(settings, names);
        return settings;
    }

    private static void toggle(MultiplayerCricketSettingsActivity settings, String... names) {
        for (String name : names) {
            row(settings, name).findViewById(R.id.cb_player).performClick();
        }
    }

    /**
     * Game and mode chosen, the start button pressed: the intent of the screen it opens, or null.
     */
    private static Intent start(MultiplayerCricketSettingsActivity settings, CricketGameEnum game, CricketModusEnum modus) {
        select(settings, R.id.spinner_game, game);
        select(settings, R.id.spinner_mode, modus);
        settings.findViewById(R.id.btn_start).performClick();
        // Robolectric records the intent the start button fired. It is null when the settings
        // refuse to start, for example tactics with three players.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static View row(MultiplayerCricketSettingsActivity settings, String name) {
        // Pending posts such as adapter updates run first, so the list holds the current players
        // before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        // A RecyclerView has no row children until it is measured and laid out, so without this
        // call the loop below finds nothing and the test fails.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the check box label, which holds the player name.
            if (name.contentEquals(((CheckBox) row.findViewById(R.id.cb_player)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static void layout(View list) {
        // Measures the list 1000 pixels wide and at most 3000 high, then lays it out at the
        // measured height. All the rows of these short lists then exist as children that
        // getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    private static void select(MultiplayerCricketSettingsActivity settings, int spinnerId, Object item) {
        Spinner spinner = settings.findViewById(spinnerId);
        // getPosition finds the item by equals, so the item must have the same type as the
        // spinner's entries, for example an enum constant or the boxed number of legs.
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(item));
        // Idling lets the selection listener store the choice before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void threePlayersPlayALegOnTheListScreenToTheStoredResult() {
        Intent next = start(openFromMenu("Anna", "Bernd", "Chris"), CricketGameEnum.CRICKET, CricketModusEnum.STANDART);
        assertEquals(CricketMpActivity.class.getName(), next.getComponent().getClassName());
        CricketMpActivity screen = Robolectric.buildActivity(CricketMpActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        // the header and one row per player
        assertEquals(4, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Anna " + screen.getString(R.string.to_throw), screen.tvToThrow.getText().toString());

        // Anna: the keys are the targets in order 20, 19, 18, 17, 16, 15, bull, one mark a click
        click(root, R.id.btn_fuenfzehn, 3);
        click(root, R.id.btn_sechzehn, 3);
        click(root, R.id.btn_siebzehn, 3);
        // three darts fill the round: a fourth is refused
        click(root, R.id.btn_achtzehn, 1);
        assertEquals("This hit is not possible", ShadowToast.getTextOfLatestToast());
        click(root, R.id.btn_ok, 1);
        assertEquals("Bernd " + screen.getString(R.string.to_throw), screen.tvToThrow.getText().toString());
        // the game is running: the menu entry resumes it
        assertEquals(CricketMpActivity.class, menuEntry().getIntentClass());
        // Bernd: three singles, a fourth dart is refused too
        ShadowToast.reset();
        click(root, R.id.btn_zwanzig, 1);
        click(root, R.id.btn_neunzehn, 1);
        click(root, R.id.btn_achtzehn, 1);
        click(root, R.id.btn_siebzehn, 1);
        assertEquals("This hit is not possible", ShadowToast.getTextOfLatestToast());
        // Two presses end Bernd's visit and an empty one for Chris, so Anna is to throw again.
        click(root, R.id.btn_ok, 2);

        click(root, R.id.btn_achtzehn, 3);
        click(root, R.id.btn_neunzehn, 3);
        click(root, R.id.btn_zwanzig, 3);
        // Three presses: Anna's visit, then empty visits for Bernd and Chris.
        click(root, R.id.btn_ok, 3);
        // Anna closes the bull, the last target, level on points with the others: the leg and
        // the match of one leg are hers
        click(root, R.id.btn_bull, 3);
        click(root, R.id.btn_ok, 1);

        // Ending the match opens the result screen with the stored game's id as the gameId extra.
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(CricketMpResultActivity.class.getName(), result.getComponent().getClassName());
        CricketMp stored = new CricketMpDao().getById(result.getLongExtra("gameId", 0));
        assertEquals("Anna", stored.getSieger().getName());
        // The finished match leaves no save to restore.
        assertNull(Serializer.restoreCricketMp(ctx));

        CricketMpResultActivity resultScreen = Robolectric.buildActivity(CricketMpResultActivity.class, result).setup().get();
        assertEquals("Anna " + resultScreen.getString(R.string.gewinnt), text(resultScreen, R.id.tv_winner));
        ListView ranking = resultScreen.findViewById(R.id.listView);
        // The ranking is laid out so its rows exist as children. Child 0 is the header, so child 1
        // is the player ranked first.
        layout(ranking);
        assertEquals(4, ranking.getAdapter().getCount());
        View first = ranking.getChildAt(1);
        assertEquals("1", ((TextView) first.findViewById(R.id.mp_rang)).getText().toString());
        assertEquals("Anna", ((TextView) first.findViewById(R.id.mp_player_name)).getText().toString());
        // Anna won the one leg of the one set, so her sets and legs column shows 1.
        assertEquals("1", ((TextView) first.findViewById(R.id.mp_sets_legs)).getText().toString());

        // a rematch starts a new game of the three in the list screen
        resultScreen.findViewById(R.id.btn_rematch).performClick();
        assertEquals(CricketMpActivity.class.getName(), shadowOf(resultScreen).getNextStartedActivity().getComponent().getClassName());
        // The rematch becomes the running game: the same three players, no winner yet.
        CricketMp rematch = TrainingManager.getCurrentCricketMp();
        assertEquals(3, rematch.getActLeg().getGames().size());
        assertNull(rematch.getSieger());
    }

    /** The player to throw closes all seven targets in three visits, the others miss. */
    private static void closeAllTargets(View root, int players) {
        // First visit: nine marks on the first three keys, then one OK for each player, which
        // brings the throw back to the same player.
        click(root, R.id.btn_fuenfzehn, 3);
        click(root, R.id.btn_sechzehn, 3);
        click(root, R.id.btn_siebzehn, 3);
        click(root, R.id.btn_ok, players);
        click(root, R.id.btn_achtzehn, 3);
        click(root, R.id.btn_neunzehn, 3);
        click(root, R.id.btn_zwanzig, 3);
        // Second visit: nine marks on the next three keys, and another round of OKs.
        click(root, R.id.btn_ok, players);
        click(root, R.id.btn_bull, 3);
        // Third visit: three bull marks close the last target, and one OK ends the leg.
        click(root, R.id.btn_ok, 1);
    }

    @Test
    public void theRematchOfRandomCricketIsRandomCricketOverTheSameDistance() {
        Intent next = start(openFromMenu("Anna", "Bernd", "Chris"), CricketGameEnum.RANDOM_CRICKET, CricketModusEnum.STANDART);
        CricketMpActivity screen = Robolectric.buildActivity(CricketMpActivity.class, next).setup().get();
        // With one leg per match, this ends the match and opens the result screen.
        closeAllTargets(screen.getWindow().getDecorView(), 3);
        CricketMpResultActivity result = Robolectric.buildActivity(CricketMpResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        result.findViewById(R.id.btn_rematch).performClick();
        // The rematch keeps random Cricket rather than falling back to the game in the
        // preferences.
        assertEquals(CricketGameEnum.RANDOM_CRICKET, TrainingManager.getCurrentCricketMp().getGame());
        CricketMpActivity rematch = Robolectric.buildActivity(CricketMpActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // In the rematch Bernd throws first, not Anna.
        assertEquals("Bernd " + rematch.getString(R.string.to_throw), rematch.tvToThrow.getText().toString());
        // Bernd wins the one leg: the match is over
        closeAllTargets(rematch.getWindow().getDecorView(), 3);
        Intent rematchResult = shadowOf(rematch).getNextStartedActivity();
        assertEquals(CricketMpResultActivity.class.getName(), rematchResult.getComponent().getClassName());
        assertEquals("Bernd", new CricketMpDao().getById(rematchResult.getLongExtra("gameId", 0)).getSieger().getName());
    }

    @Test
    public void theFirstTurnOfTheNextLegCountsInThatLeg() {
        MultiplayerCricketSettingsActivity settings = openFromMenu("Anna", "Bernd");
        // The spinner holds plain numbers, so 2 selects two legs through the helper's equals
        // lookup.
        select(settings, R.id.spinner_legs, 2);
        CricketMpActivity screen = Robolectric.buildActivity(CricketMpActivity.class,
                start(settings, CricketGameEnum.CRICKET, CricketModusEnum.STANDART)).setup().get();
        View root = screen.getWindow().getDecorView();
        // Anna wins leg 1. Bernd had two visits in it and marked nothing.
        closeAllTargets(root, 2);
        // Bernd opens leg 2 with T20, T19, T18
        assertEquals("Bernd " + screen.getString(R.string.to_throw), screen.tvToThrow.getText().toString());
        click(root, R.id.btn_fuenfzehn, 3);
        click(root, R.id.btn_sechzehn, 3);
        click(root, R.id.btn_siebzehn, 3);
        // One OK ends Bernd's nine-mark visit and hands the throw to Anna.
        click(root, R.id.btn_ok, 1);
        assertEquals("Anna " + screen.getString(R.string.to_throw), screen.tvToThrow.getText().toString());
        // Anna wins leg 2, and with it the match, while Bernd passes with two empty visits.
        closeAllTargets(root, 2);

        CricketMp stored = new CricketMpDao().getById(shadowOf(screen).getNextStartedActivity().getLongExtra("gameId", 0));
        assertEquals("Anna", stored.getSieger().getName());
        // leg 1: two visits without a mark; leg 2: the 9 marks of the first and two misses
        assertEquals(0, bernd(stored, 0).getMarks());
        assertEquals(2, bernd(stored, 0).getRounds());
        assertEquals(9, bernd(stored, 1).getMarks());
        // Bernd has 3 rounds in leg 2: his opening visit and the two empty visits during Anna's
        // run. His 9 marks count in leg 2, not in leg 1.
        assertEquals(3, bernd(stored, 1).getRounds());
    }

    private static CricketGameSpieler bernd(CricketMp game, int leg) {
        // All legs read here are in the first set, the only one these preferences allow.
        for (CricketGameSpieler player : game.getSets().get(0).getLegs().get(leg).getGames()) {
            if ("Bernd".equals(player.getGameSpieler().getSpieler().getName())) {
                return player;
            }
        }
        throw new AssertionError("Bernd not in leg " + leg);
    }

    @Test
    public void onTheWhiteboardMarksBeyondTheThirdScoreForTheCloserUntilBothClosed() {
        MultiplayerCricketSettingsActivity settings = openFromMenu("Anna", "Bernd");
        // Ticking the whiteboard box makes the start button open the two-player screen instead of
        // the list screen.
        settings.findViewById(R.id.cb_cricket_whiteboard).performClick();
        Intent next = start(settings, CricketGameEnum.CRICKET, CricketModusEnum.STANDART);
        assertEquals(Cricket2PlayersActivity.class.getName(), next.getComponent().getClassName());
        Cricket2PlayersActivity screen = Robolectric.buildActivity(Cricket2PlayersActivity.class, next).setup().get();
        ListView targets = screen.findViewById(R.id.listview);
        // The target rows exist as children only after layout.
        layout(targets);
        // the first row is the 20: Anna's triple closes it, her single scores 20
        View twenty = targets.getChildAt(0);
        assertEquals("T20", ((TextView) twenty.findViewById(R.id.btn_target_triple)).getText().toString());
        twenty.findViewById(R.id.btn_target_triple).performClick();
        twenty.findViewById(R.id.btn_target).performClick();
        assertEquals("20", text(screen, R.id.p1_score));
        // Anna's score is 20, and 6 of the 7 targets are still open to her.
        assertEquals("6", text(screen, R.id.p1_open));
        screen.findViewById(R.id.btn_ok).performClick();

        // Bernd closes the 20 from the board: now nobody can score on it, a further 20 is refused
        screen.doScoliaGameSpecific(TargetEnum.T20, "t20");
        screen.doScoliaGameSpecific(TargetEnum.S20, "20");
        // With the 20 closed by both players, a single 20 is refused with the same toast.
        assertEquals("This hit is not possible", ShadowToast.getTextOfLatestToast());
        CricketMp game = TrainingManager.getCurrentCricketMp();
        // Bernd, the player with start number 2, holds exactly three hits on the 20, and the
        // refused single added none.
        assertEquals(3, CricketMpHelper.getGameSpielerForStartNr(game, 2).getCricket().getHitsForTarget(CricketTargetEnum._20));
        assertEquals("20", text(screen, R.id.p1_score));
        assertEquals("0", text(screen, R.id.p2_score));
        // The list is laid out again so that row 0 is rebound after the change and shows the
        // disabled key.
        layout(targets);
        assertFalse(targets.getChildAt(0).findViewById(R.id.btn_target).isEnabled());
    }

    @Test
    public void tacticsIsForTwoPlayersAndPlayedOnTheWhiteboard() {
        MultiplayerCricketSettingsActivity settings = openFromMenu("Anna", "Bernd", "Chris");
        // Tactics with three players ticked starts nothing. The settings show a toast instead.
        assertNull(start(settings, CricketGameEnum.TAC_TICS, CricketModusEnum.CUT_THROAT));
        assertEquals(ctx.getString(R.string.tactics_max2player), ShadowToast.getTextOfLatestToast());
        // The refused start leaves the current game without an actual set.
        assertNull(TrainingManager.getCurrentCricketMp().getActualSet());

        // without Chris, and without the whiteboard view checked
        toggle(settings, "Chris");
        // The second start passes with two players. It opens the whiteboard screen even though the
        // whiteboard box stayed unticked in the preferences.
        Intent next = start(settings, CricketGameEnum.TAC_TICS, CricketModusEnum.CUT_THROAT);
        assertEquals(Cricket2PlayersActivity.class.getName(), next.getComponent().getClassName());
        CricketMp game = TrainingManager.getCurrentCricketMp();
        assertEquals(CricketModusEnum.CUT_THROAT, game.getModus());
        // The game takes the cut-throat mode, and tactics gives it 12 targets.
        assertEquals(12, game.getTargets().size());
    }
}

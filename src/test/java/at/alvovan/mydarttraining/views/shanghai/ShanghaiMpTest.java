/*
 * Tests multiplayer Shanghai by taking the multiplayer menu entry into the settings screen and
 * ticking two stored players there. The tests then play by clicking the dart buttons, following
 * whose turn it is and whether the game is over through ShanghaiMpHelper, and finally check the
 * result screen. setUp fixes the match at one set and one leg and stores the players "Anna" and
 * "Bernd". tearDown restarts the helper's current game, so that no running game leaks into the
 * next test. The private helpers are used in a fixed order: start opens the game, visit throws
 * darts, and saveAndShowResult confirms the end and opens the stats.
 */
package at.alvovan.mydarttraining.views.shanghai;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.ShanghaiMpMenueEntry;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.ShanghaiMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.ShanghaiMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.ShanghaiMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerShanghaiSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Multiplayer Shanghai as the multiplayer menu starts it: the settings with two players, the game
 * played to its end (by a Shanghai or by the last number) and the result with the winner.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanghaiMpTest {

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        // With one set and one leg, a single leg decides the match; saveAndShowResult expects
        // exactly one page accordingly.
        PreferenceHelper.setShanhgaiSets(1);
        PreferenceHelper.setShanghaiLegs(1);
        for (String name : new String[]{"Anna", "Bernd"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            // Both players are stored before any screen opens, so the settings' player list can
            // show them.
            new SpielerDao().add(spieler);
        }
    }

    @After
    public void tearDown() {
        // drops the running game the helper keeps, so the next test starts from the settings
        ShanghaiMpHelper.restartShanghaiMp(ShanghaiMpHelper.getCurrentshanghaiMp(), false);
        TrainingManager.doAfterImportDb();
        closeDatabases();
    }

    /** From the menu entry through the settings (mode, end at Shanghai, Anna and Bernd) to the game. */
    private static ShanghaiMpActivity start(ShanghaiModeEnum mode, boolean endAtShanghai) {
        MenueEntry entry = null;
        // Keeps the last Shanghai multiplayer entry from the menu list. If there is none, entry
        // stays null.
        for (MenueEntry e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            if (e instanceof ShanghaiMpMenueEntry) {
                entry = e;
            }
        }
        MultiplayerShanghaiSettingsActivity settings = openFromEntry(entry, MultiplayerShanghaiSettingsActivity.class);
        Spinner modus = settings.findViewById(R.id.spinner_mode);
        // Selects the mode by its position in the spinner's adapter, which holds the enum values
        // themselves.
        modus.setSelection(((ArrayAdapter) modus.getAdapter()).getPosition(mode));
        ((CheckBox) settings.findViewById(R.id.cb_end_at_shanghai)).setChecked(endAtShanghai);
        // Lets the player list bind its data before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        // A RecyclerView only creates child views during layout. Measuring at a fixed width of
        // 1000 with unbounded height makes every player row a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Ticks each player's checkbox, which selects both Anna and Bernd.
            list.getChildAt(i).findViewById(R.id.cb_player).performClick();
        }
        Intent game = pressStart(settings, ShanghaiMpActivity.class);
        return Robolectric.buildActivity(ShanghaiMpActivity.class, game).setup().get();
    }

    private static String currentPlayer(ShanghaiMpActivity screen) {
        // Gives the name of the player whose turn it is in the running match.
        return ShanghaiMpHelper.getActualGameSpieler(screen.currentMp).getGameSpieler().getSpieler().getName();
    }

    private static Shanghai anna(ShanghaiMpActivity screen) {
        // Searches the current leg's per-player games for Anna's Shanghai score, and fails the
        // test if she is not in it.
        for (ShanghaiGameSpieler gs : ((ShanghaiMpLeg) screen.currentMp.getActLeg()).getGames()) {
            if ("Anna".equals(gs.getGameSpieler().getSpieler().getName())) {
                return gs.getShanghai();
            }
        }
        throw new AssertionError("Anna");
    }

    /**
     * Each id is clicked once, in order, and one click throws one dart.
     */
    private static void visit(ShanghaiMpActivity screen, int... buttons) {
        for (int button : buttons) {
            screen.findViewById(button).performClick();
        }
    }

    /** Saves at the game-over question; opens the result and returns it. */
    private static Activity saveAndShowResult(ShanghaiMpActivity screen) {
        confirmLatestDialog();
        Intent result = nextStarted(screen, ShanghaiMpStatsActivity.class);
        Activity stats = Robolectric.buildActivity(ShanghaiMpStatsActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Expects exactly one page in the result's pager.
        assertEquals(1, ((ViewPager) stats.findViewById(R.id.container)).getAdapter().getCount());
        // the header, then both players
        assertEquals(3, ((ListView) stats.findViewById(R.id.listView)).getAdapter().getCount());
        return stats;
    }

    @Test
    public void aShanghaiEndsTheGameAndWinsItWithFewerPoints() {
        ShanghaiMpActivity screen = start(ShanghaiModeEnum._1_20, true);
        // Both players start on target 1.
        assertEquals(screen.getString(R.string.rtw_target) + " 1", text(screen, R.id.tv_target));

        // Anna misses 1 and 2, Bernd throws triples at them: 27 points
        for (int round = 0; round < 2; round++) {
            assertEquals("Anna", currentPlayer(screen));
            // Anna's three darts on btn_ok score nothing. Bernd's triples score 3 × 1 × 3 = 9 on
            // number 1 and 3 × 2 × 3 = 18 on number 2, a total of 27.
            visit(screen, R.id.btn_ok, R.id.btn_ok, R.id.btn_ok);
            assertEquals("Bernd", currentPlayer(screen));
            visit(screen, R.id.btn_drei, R.id.btn_drei, R.id.btn_drei);
        }
        // While a match is running, the menu entry opens the game screen directly.
        assertEquals(ShanghaiMpActivity.class, new ShanghaiMpMenueEntry().getIntentClass());
        assertEquals(screen.getString(R.string.rtw_target) + " 3", text(screen, R.id.tv_target));
        // Anna: single, double and triple of 3 in one visit (18 points) is a Shanghai
        visit(screen, R.id.btn_eins, R.id.btn_zwei);
        assertEquals("Anna", currentPlayer(screen));
        assertFalse(ShanghaiMpHelper.allRoundsPlayed(screen.currentMp));
        // The triple adds 9, making 18 in total with a Shanghai. The game is over even though
        // Bernd has not thrown at 3 and numbers 4 to 20 are never played.
        visit(screen, R.id.btn_drei);
        assertEquals(18, anna(screen).getPunkte());
        assertEquals(1, anna(screen).getShanghais());
        assertTrue(ShanghaiMpHelper.allRoundsPlayed(screen.currentMp));
        // Anna's 18 points are fewer than Bernd's 27, yet she is the winner, so the match is not a
        // draw.
        assertFalse(ShanghaiMpHelper.isADraw(screen.currentMp));

        Activity stats = saveAndShowResult(screen);
        assertEquals("Anna " + stats.getString(R.string.gewinnt), text(stats, R.id.tv_winner));
        // OK ends the result; the menu offers a new game
        stats.findViewById(R.id.btn_ok).performClick();
        assertTrue(stats.isFinishing());
        assertEquals(MultiplayerShanghaiSettingsActivity.class, new ShanghaiMpMenueEntry().getIntentClass());
    }

    @Test
    public void withoutEndAtShanghaiAllNumbersArePlayedAndTheHighScoreWins() {
        // Mode 1–7 without the end at a Shanghai, so all seven numbers are played.
        ShanghaiMpActivity screen = start(ShanghaiModeEnum._1_7, false);
        // Anna throws a Shanghai on every number (6 x 28), Bernd only triples (9 x 28)
        for (int round = 0; round < 7; round++) {
            assertEquals("Anna", currentPlayer(screen));
            // A Shanghai on number n scores n + 2n + 3n = 6n. Over 1 to 7 the sum of n is 28, so
            // Anna ends with 168.
            visit(screen, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei);
            // Anna's Shanghai does not end the game here, and the turn passes to Bernd.
            assertFalse(ShanghaiMpHelper.allRoundsPlayed(screen.currentMp));
            assertEquals("Bernd", currentPlayer(screen));
            // Bernd's first two triples, worth 3n each. Three triples score 9n per number, 252 in
            // all.
            visit(screen, R.id.btn_drei, R.id.btn_drei);
            if (round == 6) {
                // cancelling the game-over question takes back Bernd's last dart
                visit(screen, R.id.btn_drei);
                ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Bernd", currentPlayer(screen));
                // Before the cancelled dart, Bernd has 9 × 28 = 252. Taking back the triple 7
                // leaves 252 − 21 = 231 on screen.
                assertEquals(Integer.toString(9 * 28 - 21), text(screen, R.id.tv_punkte));
            }
            // Bernd's third dart: in rounds 0 to 5 it ends his visit, and in round 6 it throws the
            // taken-back triple again.
            visit(screen, R.id.btn_drei);
        }
        assertTrue(ShanghaiMpHelper.allRoundsPlayed(screen.currentMp));
        Activity stats = saveAndShowResult(screen);
        // Bernd wins with 252 against Anna's 168.
        assertEquals("Bernd " + stats.getString(R.string.gewinnt), text(stats, R.id.tv_winner));
    }
}

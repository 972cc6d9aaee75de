/*
 * Plays multiplayer Halve It and Round the World through the settings, game and stats screens,
 * starting from the multiplayer menu entries, with two stored players, Anna and Bernd. setUp
 * limits a match to one set and one leg, drops any current game the helpers hold and stores the
 * players. Each test then finds its menu entry, checks both players in the settings list, follows
 * the start intent into the game screen and clicks buttons until the leg ends. The winner is read
 * from the stats screen built from the next started intent. Where the screen shows too little, the
 * helpers' current game is read directly.
 */
package at.alvovan.mydarttraining.views.halveitmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.HalveItMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwMpMenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.HalveItMpHelper;
import at.alvovan.mydarttraining.helper.mp.RtwMpHelper;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.multiplayer.HalveItMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.HalveItMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.HalveItMpSettings;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.stats.RtwMpStatsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Multiplayer Halve It and Round the World as the Multiplayer tab starts them: settings with two
 * players, the game played to its end, the result shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HalveItRtwMpTest {

    /**
     * With one set of one leg, a single leg decides each match.
     */
    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        PreferenceHelper.setHalveItSets(1);
        PreferenceHelper.setHalveItLegs(1);
        PreferenceHelper.setShanhgaiSets(1);
        PreferenceHelper.setShanghaiLegs(1);
        // no game of an earlier test is carried over
        HalveItMpHelper.setCurrentHalveItMp(null);
        RtwMpHelper.restartRtwMp(RtwMpHelper.getCurrentRtwMp());
        // Both players are stored with Double_Out checkout, and the settings list them under these
        // names.
        for (String name : new String[]{"Anna", "Bernd"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            new SpielerDao().add(spieler);
        }
    }

    @After
    public void tearDown() {
        TrainingManager.doAfterImportDb();
        GameScreenTestSupport.closeDatabases();
    }

    /**
     * Looks among the multiplayer entries of every category for the entry of exactly this class;
     * because == is used, a subclass does not match. A missing entry fails the test with the class
     * name.
     */
    private static MenueEntry entry(Class<? extends MenueEntry> type) {
        for (MenueEntry e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            if (e.getClass() == type) {
                return e;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Checks Anna and Bernd in the player list of the settings, in this order. */
    private static void chooseAnnaAndBernd(Activity settings) {
        // Runs pending main-thread work so the player list has its data.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        // A RecyclerView creates its row views only when it is laid out. A width of 1000 and an
        // unspecified height give it room for its rows, so the stored players appear as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // The outer loop checks Anna before Bernd, and the games then start with Anna.
        for (String name : new String[]{"Anna", "Bernd"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox cb = list.getChildAt(i).findViewById(R.id.cb_player);
                if (name.contentEquals(cb.getText())) {
                    cb.performClick();
                }
            }
        }
    }

    private HalveItMpActivity startHalveIt() {
        HalveItMpSettings settings = GameScreenTestSupport.openFromEntry(entry(HalveItMpMenueEntry.class), HalveItMpSettings.class);
        // Starting with no players chosen is refused with the two-player minimum toast.
        settings.findViewById(R.id.btn_start).performClick();
        assertEquals(settings.getString(R.string.mp_min2player), ShadowToast.getTextOfLatestToast());
        chooseAnnaAndBernd(settings);
        // pressStart returns the intent the start button recorded for the game screen.
        Intent game = GameScreenTestSupport.pressStart(settings, HalveItMpActivity.class);
        HalveItMpActivity screen = Robolectric.buildActivity(HalveItMpActivity.class, game).setup().get();
        assertEquals("15", GameScreenTestSupport.text(screen, R.id.halve_it_target));
        // Anna, checked first, is first to throw at 15.
        assertEquals("Anna " + screen.getString(R.string.to_throw), GameScreenTestSupport.text(screen, R.id.tv_tothrow));
        return screen;
    }

    private static HalveItMpStatsActivity halveItResult(HalveItMpActivity screen) {
        Intent stats = GameScreenTestSupport.nextStarted(screen, HalveItMpStatsActivity.class);
        HalveItMpStatsActivity result = Robolectric.buildActivity(HalveItMpStatsActivity.class, stats).setup().get();
        // Idles the main looper so that work the stats screen posts during setup has run before
        // its winner text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void halveItHitsCountTimesTheNumberAMissHalvesAndTheBestScoreWins() {
        HalveItMpActivity screen = startHalveIt();
        // 15: two hits are 30 points, entered with one key
        screen.findViewById(R.id.btn_zwei).performClick();
        // One key books Anna's round at once: two hits on 15 give 30, read from the current game
        // held by the screen.
        assertEquals(30, screen.currentHalveItMp.getActLeg().getGames().get(0).getGame().getScore());
        assertEquals("Bernd " + screen.getString(R.string.to_throw), GameScreenTestSupport.text(screen, R.id.tv_tothrow));
        // Bernd's OK with nothing typed halves his 0, which stays 0.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.score_halved), ShadowToast.getTextOfLatestToast());
        // Anna's missed rounds halve her 30 (15, 7, 3, 1, 0, 0); the last one, Scoring, gives 60
        for (int round = 2; round < 8; round++) {
            // Each pass is one of rounds 2 to 7: Anna's empty round, then Bernd's.
            screen.findViewById(R.id.btn_ok).performClick();
            screen.findViewById(R.id.btn_ok).performClick();
        }
        assertEquals("Scoring", GameScreenTestSupport.text(screen, R.id.halve_it_target));
        screen.findViewById(R.id.btn_sechs).performClick();
        screen.findViewById(R.id.btn_zero).performClick();
        // Two digits wait for OK, but the round score already shows 60.
        assertEquals("60", GameScreenTestSupport.text(screen, R.id.tv_round_score));
        screen.findViewById(R.id.btn_ok).performClick();
        // Bernd's empty last round ends the leg at 60 to 0.
        screen.findViewById(R.id.btn_ok).performClick();

        HalveItMpStatsActivity result = halveItResult(screen);
        assertEquals("Anna " + result.getString(R.string.gewinnt), GameScreenTestSupport.text(result, R.id.tv_winner));
        // OK closes the result, and the menu entry leads to the settings again.
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(result.isFinishing());
        assertEquals(HalveItMpSettings.class, new HalveItMpMenueEntry().getIntentClass());
    }

    @Test
    public void halveItDrawIsDecidedByTheBullOff() {
        HalveItMpActivity screen = startHalveIt();
        // Sixteen empty rounds, eight for each player, leave both on 0.
        for (int i = 0; i < 16; i++) {
            screen.findViewById(R.id.btn_ok).performClick();
        }
        // both on 0: the bull-off dialog offers the tied players
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // The tied players are listed in throwing order, so index 1 is Bernd. Choosing him makes
        // him the bull-off winner.
        assertEquals("Bernd", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(1);

        HalveItMpStatsActivity result = halveItResult(screen);
        assertEquals("Bernd " + result.getString(R.string.gewinnt), GameScreenTestSupport.text(result, R.id.tv_winner));
    }

    private RtwMpActivity startRtw(RtwModusEnum modus) {
        // These preferences are set before the settings open. Single segments in the order 1 to 20
        // make S1 the first target.
        PreferenceHelper.setRtwModus(modus);
        PreferenceHelper.setRtwTargetSegment(TargetSegment.Single);
        PreferenceHelper.setRtwSort(RtwSortEnum._1_BIS_20);
        MultiplayerRtwSettingsActivity settings = GameScreenTestSupport.openFromEntry(entry(RtwMpMenueEntry.class), MultiplayerRtwSettingsActivity.class);
        chooseAnnaAndBernd(settings);
        Intent game = GameScreenTestSupport.pressStart(settings, RtwMpActivity.class);
        RtwMpActivity screen = Robolectric.buildActivity(RtwMpActivity.class, game).setup().get();
        assertEquals("S1", GameScreenTestSupport.text(screen, R.id.rtw_target));
        return screen;
    }

    private static RtwMpStatsActivity rtwResult(RtwMpActivity screen) {
        // game over: save
        GameScreenTestSupport.confirmLatestDialog();
        Intent stats = GameScreenTestSupport.nextStarted(screen, RtwMpStatsActivity.class);
        return Robolectric.buildActivity(RtwMpStatsActivity.class, stats).setup().get();
    }

    @Test
    public void rtwThreeDartsEveryPlayerPlaysAllTargetsAndTheMostHitsWin() {
        RtwMpActivity screen = startRtw(RtwModusEnum._3Dart);
        // Three-dart mode takes whole visits, so the per-dart hit and miss buttons are hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_rtw_visit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_rtw_hit_miss).getVisibility());
        for (int target = 1; target <= 20; target++) {
            // One key books Anna's visit with one hit, and OK books Bernd's visit with none. After
            // 20 targets Anna has 20 hits and Bernd has 0.
            screen.findViewById(R.id.btn_eins).performClick();
            if (target == 1) {
                // Anna's visit is booked; Bernd throws at 1
                assertEquals("S1", GameScreenTestSupport.text(screen, R.id.rtw_target));
            }
            screen.findViewById(R.id.btn_ok).performClick();
            if (target == 1) {
                // both played 1: Anna throws at 2 with one hit of three darts
                assertEquals("S2", GameScreenTestSupport.text(screen, R.id.rtw_target));
                assertTrue(GameScreenTestSupport.text(screen, R.id.rtw_accuracy).startsWith("1/3"));
            }
        }
        // Both players have played all 20 targets, so the game-over dialog is up.
        RtwMpStatsActivity result = rtwResult(screen);
        assertEquals("Anna " + result.getString(R.string.gewinnt), GameScreenTestSupport.text(result, R.id.tv_winner));
        // OK closes the result; the menu opens the settings again
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(result.isFinishing());
        assertEquals(MultiplayerRtwSettingsActivity.class, new RtwMpMenueEntry().getIntentClass());
    }

    @Test
    public void rtwUntilHitTheFirstPlayerThroughAllTargetsEndsTheLeg() {
        RtwMpActivity screen = startRtw(RtwModusEnum.BIS_GETROFFEN);
        // This mode takes each dart as a hit or a miss.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_rtw_hit_miss).getVisibility());
        RtwMp mp = RtwMpHelper.getCurrentRtwMp();
        // Anna hits every dart, Bernd misses; a visit is three darts
        while (!RtwMpHelper.allRoundsPlayed(mp)) {
            // The player to throw decides the button, so all of Anna's darts hit and all of
            // Bernd's miss until allRoundsPlayed ends the loop.
            boolean anna = "Anna".equals(RtwMpHelper.getActualGameSpieler(mp).getGameSpieler().getSpieler().getName());
            screen.findViewById(anna ? R.id.btn_rtw_hit : R.id.btn_rtw_miss).performClick();
        }
        // Anna's 20th hit ends the leg for both, though Bernd has not finished: she alone leads
        assertEquals(1, RtwMpHelper.getDrawSpieler(mp).size());
        assertEquals("Anna", RtwMpHelper.getDrawSpieler(mp).get(0).getName());
        RtwMpStatsActivity result = rtwResult(screen);
        assertEquals("Anna " + result.getString(R.string.gewinnt), GameScreenTestSupport.text(result, R.id.tv_winner));
        // rematch: the same players again, Bernd starts
        result.findViewById(R.id.btn_rematch).performClick();
        // Rematch starts the game screen again at once, with both players, no winner yet and Bernd
        // to throw first.
        GameScreenTestSupport.nextStarted(result, RtwMpActivity.class);
        assertEquals(2, RtwMpHelper.getCurrentRtwMp().getGameSpieler().size());
        assertEquals(null, RtwMpHelper.getCurrentRtwMp().getSieger());
        assertEquals("Bernd", RtwMpHelper.getActualGameSpieler(RtwMpHelper.getCurrentRtwMp()).getGameSpieler().getSpieler().getName());
    }
}

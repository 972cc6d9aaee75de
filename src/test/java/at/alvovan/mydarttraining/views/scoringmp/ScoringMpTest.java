/*
 * Plays multiplayer Scoring and RTW Scoring between two stored players, from the settings opened
 * by their menu entries to the statistics screen. setUp stores both players with double-out
 * checkout and sets one set, one leg and 50 darts. startWithAnnaAndBernd ticks both players in the
 * settings list and returns the game intent. Each test builds every next activity from the intent
 * the previous one fired and reads whose turn it is from the activity's currentMp.
 */
package at.alvovan.mydarttraining.views.scoringmp;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwScoringMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.ScoringMpMenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.RtwScoringMpHelper;
import at.alvovan.mydarttraining.helper.mp.ScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.RtwScoringMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.ScoringMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.ScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwScoringSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerScoringSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Multiplayer Scoring and RTW Scoring as the multiplayer menu starts them: the settings with two
 * players, the game played to its end and the statistics with the winner.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringMpTest {

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        PreferenceHelper.setScoringSets(1);
        PreferenceHelper.setScoringLegs(1);
        PreferenceHelper.setScoringDarts(50);
        for (String name : new String[]{"Anna", "Bernd"}) {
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

    private static MenueEntry mpEntry(Class<? extends MenueEntry> entryClass) {
        // Takes the entry of the given class from the multiplayer menu list for all categories; if
        // none matches, the test fails at once.
        for (MenueEntry e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            if (e.getClass() == entryClass) {
                return e;
            }
        }
        throw new AssertionError("no menu entry " + entryClass.getSimpleName());
    }

    /** Checks Anna and Bernd in the player list of the settings and starts the game. */
    private static Intent startWithAnnaAndBernd(Activity settings, Class<?> game) {
        // The player list is filled on the main looper, and a RecyclerView only creates its rows
        // when laid out, so idle, measure and layout must come first. The width is exact at 1000
        // and the height unbounded, so a row is created for every stored player.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicking every row's checkbox selects both stored players.
            list.getChildAt(i).findViewById(R.id.cb_player).performClick();
        }
        return pressStart(settings, game);
    }

    private static String currentPlayer(ScoringMpActivity screen) {
        return ScoringMpHelper.getActualGameSpieler(screen.currentMp).getGameSpieler().getSpieler().getName();
    }

    /** The name shown as winner on the result tab of a statistics screen. */
    private static String winnerOnResultTab(Activity stats) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = stats.findViewById(R.id.container);
        // The statistics pager must have two pages; the winner text is read only after idling the
        // looper.
        assertEquals(2, pager.getAdapter().getCount());
        return text(stats, R.id.tv_winner);
    }

    @Test
    public void scoringIsPlayedToItsEndAndTheStatisticsShowTheWinner() {
        MultiplayerScoringSettingsActivity settings =
                openFromEntry(mpEntry(ScoringMpMenueEntry.class), MultiplayerScoringSettingsActivity.class);
        Intent game = startWithAnnaAndBernd(settings, ScoringMpActivity.class);
        ScoringMpActivity screen = Robolectric.buildActivity(ScoringMpActivity.class, game).setup().get();
        assertEquals("50", text(screen, R.id.tv_darts_remaining).substring(0, 2));

        // Anna throws triples, Bernd singles, three darts each in turn; the last visit has two
        for (int dart = 0; dart < 100; dart++) {
            String player = currentPlayer(screen);
            assertEquals(dart < 98 && (dart / 3) % 2 == 0 ? "Anna" : "Bernd", player);
            screen.findViewById("Anna".equals(player) ? R.id.btn_drei : R.id.btn_eins).performClick();
            // This is checked after the third dart, once the first visit is complete.
            if (dart == 2) {
                // the game counts as started: the menu resumes it
                assertEquals(ScoringMpActivity.class, new ScoringMpMenueEntry().getIntentClass());
            }
        }
        // cancelling the game-over question takes back Bernd's last dart
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The taken-back dart was Bernd's 50th, so he throws again with 49 singles = 49 points.
        // His next single ends the game, and Anna's 50 triples beat his 50 singles.
        assertEquals("Bernd", currentPlayer(screen));
        assertEquals("49", text(screen, R.id.tv_punkte));
        screen.findViewById(R.id.btn_eins).performClick();
        confirmLatestDialog();

        Intent stats = nextStarted(screen, ScoringMpStatsActivity.class);
        ScoringMpStatsActivity statsScreen = Robolectric.buildActivity(ScoringMpStatsActivity.class, stats).setup().get();
        assertEquals("Anna " + statsScreen.getString(R.string.gewinnt), winnerOnResultTab(statsScreen));
        // Once the game is saved, the menu entry opens the settings again.
        assertEquals(MultiplayerScoringSettingsActivity.class, new ScoringMpMenueEntry().getIntentClass());

        // the rematch plays the same target and darts, Bernd first
        statsScreen.findViewById(R.id.btn_rematch).performClick();
        ScoringMpActivity rematch = Robolectric.buildActivity(ScoringMpActivity.class,
                nextStarted(statsScreen, ScoringMpActivity.class)).setup().get();
        // The rematch keeps target 20 and 50 darts from the first game.
        assertEquals(rematch.getString(R.string.rtw_target) + " 20", text(rematch, R.id.jdc_target));
        assertEquals("50", text(rematch, R.id.tv_darts_remaining).substring(0, 2));
        assertEquals("Bernd", currentPlayer(rematch));
    }

    @Test
    public void aDrawInRtwScoringIsDecidedByTheChosenBullShotWinner() {
        MultiplayerRtwScoringSettingsActivity settings =
                openFromEntry(mpEntry(RtwScoringMpMenueEntry.class), MultiplayerRtwScoringSettingsActivity.class);
        Intent game = startWithAnnaAndBernd(settings, RtwScoringMpActivity.class);
        RtwScoringMpActivity restarted = Robolectric.buildActivity(RtwScoringMpActivity.class, game).setup().get();
        // a restart goes back to the RTW Scoring settings, which start the game anew
        restarted.findViewById(R.id.btn_ok).performClick();
        shadowOf(restarted).clickMenuItem(R.id.restart);
        confirmLatestDialog();
        settings = Robolectric.buildActivity(MultiplayerRtwScoringSettingsActivity.class,
                nextStarted(restarted, MultiplayerRtwScoringSettingsActivity.class)).setup().get();
        RtwScoringMpActivity screen = Robolectric.buildActivity(RtwScoringMpActivity.class,
                pressStart(settings, RtwScoringMpActivity.class)).setup().get();
        // The new game starts at target 1 with Anna to throw.
        assertEquals(screen.getString(R.string.rtw_target) + " 1", text(screen, R.id.jdc_target));
        assertEquals("Anna", RtwScoringMpHelper.getActualGameSpieler(screen.currentMp).getGameSpieler().getSpieler().getName());

        // both miss all 20 numbers and the bull: 0 points each is a draw
        for (int dart = 0; dart < 126; dart++) {
            screen.findViewById(R.id.btn_ok).performClick();
        }
        // getDrawSpieler lists both tied players before the game-over dialog is confirmed.
        assertEquals(2, RtwScoringMpHelper.getDrawSpieler(screen.currentMp).size());
        confirmLatestDialog();
        // the draw dialog lists Anna and Bernd; Bernd won the bull shot
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        Intent stats = nextStarted(screen, RtwScoringMpStatsActivity.class);
        RtwScoringMpStatsActivity statsScreen = Robolectric.buildActivity(RtwScoringMpStatsActivity.class, stats).setup().get();
        // The chosen bull-shot winner is named as winner although both players scored 0.
        assertEquals("Bernd " + statsScreen.getString(R.string.gewinnt), winnerOnResultTab(statsScreen));
    }
}

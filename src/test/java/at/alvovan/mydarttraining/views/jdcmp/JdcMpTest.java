/*
 * Plays the multiplayer JDC challenge end to end under Robolectric: menu entry, settings with two
 * players, the game screen, the game-over dialog and the statistics screen. setUp prepares one set
 * of one leg and stores Anna and Bernd. startGame ticks both players and returns the running game
 * screen. The tests then press buttons and read the live match through JdcChallengeMpHelper. The
 * helper keeps the match in a static field, so tearDown clears it by reflection and closes the
 * databases; otherwise the next test would begin with the previous match still current.
 */
package at.alvovan.mydarttraining.views.jdcmp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.JdcMpMenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.JdcChallengeMpHelper;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.multiplayer.JdcMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.JdcMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerJdcSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Multiplayer JDC challenge as the Multiplayer tab starts it: the settings with two players, the
 * challenge thrown to its end (57 darts each, visits of three), the statistics with the result.
 */
@RunWith(RobolectricTestRunner.class)
public class JdcMpTest {

    /**
     * Darts each player throws in the whole match, so 2 * DARTS presses end it: 2 * 57 = 114
     * darts, in visits of three that alternate between the two players.
     */
    private static final int DARTS = 57;

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        // One set of one leg, so the single leg decides the match and the statistics pager holds
        // only the result tab and one leg tab, which the two-page check relies on.
        PreferenceHelper.setJdcSets(1);
        PreferenceHelper.setJdcLegs(1);
        for (String name : new String[]{"Anna", "Bernd"}) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            new SpielerDao().add(spieler);
        }
    }

    @After
    public void tearDown() throws Exception {
        // the helper holds the running match in a static field
        Field current = JdcChallengeMpHelper.class.getDeclaredField("currentGame");
        current.setAccessible(true);
        // Both arguments are null: the field is static, so there is no instance, and the stored
        // match is set to none.
        current.set(null, null);
        TrainingManager.doAfterImportDb();
        // Closing the databases lets the next test open them afresh after the import reset above.
        GameScreenTestSupport.closeDatabases();
    }

    /** Menu entry -> settings with Anna and Bernd -> the game screen. */
    private JdcMpActivity startGame() {
        // Stays null if the multiplayer menu lists no JdcMpMenueEntry; if several match, the loop
        // keeps the last.
        JdcMpMenueEntry entry = null;
        for (Object e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            if (e instanceof JdcMpMenueEntry) {
                entry = (JdcMpMenueEntry) e;
            }
        }
        MultiplayerJdcSettingsActivity settings =
                GameScreenTestSupport.openFromEntry(entry, MultiplayerJdcSettingsActivity.class);
        // Anna is ticked before Bernd, and the tests expect her to throw first.
        choose(settings, "Anna");
        choose(settings, "Bernd");
        Intent game = GameScreenTestSupport.pressStart(settings, JdcMpActivity.class);
        // setup() drives the activity through create, start and resume, so its views exist before
        // buttons are clicked.
        return Robolectric.buildActivity(JdcMpActivity.class, game).setup().get();
    }

    private static void choose(Activity settings, String name) {
        // Runs pending main-thread work so the adapter has its player rows before the list is laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        // A RecyclerView creates no child rows until it is measured and laid out; a fixed width
        // with an unspecified height lets every player row be laid out, so getChildAt reaches each
        // one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox cb = list.getChildAt(i).findViewById(R.id.cb_player);
            // contentEquals is used because getText returns a CharSequence, not a String.
            if (name.contentEquals(cb.getText())) {
                cb.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String thrower(JdcChallengeMp game) {
        // Name of the player whose turn it is in the given match.
        return JdcChallengeMpHelper.getActualGameSpieler(game).getGameSpieler().getSpieler().getName();
    }

    private static void miss(JdcMpActivity screen, int darts) {
        for (int i = 0; i < darts; i++) {
            // OK with no field chosen counts as one missed dart; the turn checks in the tests
            // depend on each press being one dart.
            screen.findViewById(R.id.btn_ok).performClick();
        }
    }

    /** Saves at the game-over dialog; returns the statistics screen the game opened. */
    private static JdcMpStatsActivity stats(Activity from) {
        Intent next = GameScreenTestSupport.nextStarted(from, JdcMpStatsActivity.class);
        // visible() attaches the window so the pager and ranking list are shown; the final idle
        // runs their pending work before the caller reads them.
        JdcMpStatsActivity stats = Robolectric.buildActivity(JdcMpStatsActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return stats;
    }

    @Test
    public void visitsAlternateAndTheMostPointsWinTheMatch() {
        JdcMpActivity screen = startGame();
        JdcChallengeMp game = JdcChallengeMpHelper.getCurrentJdcMp();
        assertEquals("Anna", thrower(game));
        assertEquals("10", GameScreenTestSupport.text(screen, R.id.jdc_target));
        // Anna's first dart is a single 10, then she misses; after three darts Bernd throws
        screen.findViewById(R.id.btn_eins).performClick();
        // The single 10 plus two misses make Anna's visit of three darts, so the turn passes to
        // Bernd.
        miss(screen, 2);
        assertEquals("Bernd", thrower(game));
        // While a match is running, the menu entry resumes the game screen instead of opening the
        // settings.
        assertEquals(JdcMpActivity.class, new JdcMpMenueEntry().getIntentClass());
        // 114 - 3 = 111 misses throw every remaining dart: 54 of Anna's and all 57 of Bernd's. Her
        // single 10 is then the only score.
        miss(screen, 2 * DARTS - 3);

        // every dart is thrown: the game-over dialog saves the match
        GameScreenTestSupport.confirmLatestDialog();
        assertEquals("Anna", game.getSieger().getName());
        JdcMpStatsActivity stats = stats(screen);
        // Reading the match back from the DAO checks that the winner was stored, not only held in
        // memory.
        JdcChallengeMp stored = new JdcChallengeMpDao().getById(game.getId());
        assertEquals("Anna", stored.getSieger().getName());
        // the result tab and one tab for the leg
        ViewPager pager = stats.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Anna " + stats.getString(R.string.gewinnt), GameScreenTestSupport.text(stats, R.id.tv_winner));
        ListView ranking = stats.findViewById(R.id.listView);
        // Three adapter rows for the two players of the match.
        assertEquals(3, ranking.getAdapter().getCount());
        // a finished match is not resumed
        assertEquals(MultiplayerJdcSettingsActivity.class, new JdcMpMenueEntry().getIntentClass());
        // the rematch: the same players, Bernd starts
        stats.findViewById(R.id.btn_rematch).performClick();
        // Only the started intent is checked; the helper's current match already has Bernd on
        // turn.
        GameScreenTestSupport.nextStarted(stats, JdcMpActivity.class);
        assertEquals("Bernd", thrower(JdcChallengeMpHelper.getCurrentJdcMp()));
    }

    @Test
    public void equalPointsAreDecidedByTheBullShot() {
        JdcMpActivity screen = startGame();
        JdcChallengeMp game = JdcChallengeMpHelper.getCurrentJdcMp();
        // Every dart of both players misses, so the match ends with both on 0 points.
        miss(screen, 2 * DARTS);
        // This confirms the game-over dialog; the draw then raises a second dialog that lists the
        // tied players.
        GameScreenTestSupport.confirmLatestDialog();
        // both have 0 points: the dialog lists both and the pick wins the leg and the match
        AlertDialog draw = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, draw.getListView().getAdapter().getCount());
        // The list keeps the playing order, Anna at 0 and Bernd at 1, so clicking item 1 picks
        // Bernd.
        assertEquals("Bernd", draw.getListView().getAdapter().getItem(1).toString());
        shadowOf(draw).clickOnItem(1);
        // Runs the work posted by the list click so the winner is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bernd", game.getSieger().getName());
        // The decided draw also opens the statistics screen, as a match with a clear winner does.
        stats(screen);
    }
}

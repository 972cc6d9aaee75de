/*
 * Plays a two-player Practice Guru 100 match through its screens. The menu entry opens the
 * settings, MpSettingsRobot picks both players and target 19, and the started intent builds the
 * game screen. The running match lives in PracticeGuru100MpHelper's static currentGame. The test
 * reads it for whose turn it is and for the winner, and tearDown clears it by reflection. The
 * system clock is advanced before the game-over dialog is confirmed, so the stored play time is
 * known; then the stats screen and the stored match are checked.
 */
package at.alvovan.mydarttraining.views.mpgames;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.menue.PracticeGuru100MpMenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.PracticeGuru100MpHelper;
import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.views.multiplayer.Pcg100StatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.Pcg100MpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerPcg100SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Multiplayer Practice Guru 100 from its menu entry: two players on the target 19, each turn a
 * scoring visit and a finish, the 24 rounds to the end and the statistics of the stored match.
 */
@RunWith(RobolectricTestRunner.class)
public class Pcg100MpGameTest {

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        // One set of one leg makes the match a single leg, which is why the statistics pager holds
        // exactly two tabs.
        PreferenceHelper.setShanhgaiSets(1);
        PreferenceHelper.setShanghaiLegs(1);
        MpSettingsRobot.storePlayers("Anna", "Bernd");
    }

    @After
    public void tearDown() throws Exception {
        // the helper holds the running match in a static field
        Field current = PracticeGuru100MpHelper.class.getDeclaredField("currentGame");
        current.setAccessible(true);
        // Without clearing this static, the next test would still find this match running.
        current.set(null, null);
        TrainingManager.doAfterImportDb();
        GameScreenTestSupport.closeDatabases();
    }

    private static String thrower(PracticeGuru100Mp game) {
        // The player to throw now, read from the running match rather than from the screen.
        return PracticeGuru100MpHelper.getActualGameSpieler(game).getGameSpieler().getSpieler().getName();
    }

    private static void press(Pcg100MpActivity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void turnsAlternateAndTheMostPointsWinTheMatch() {
        MultiplayerPcg100SettingsActivity settings = GameScreenTestSupport.openFromEntry(
                MpSettingsRobot.menuEntry(PracticeGuru100MpMenueEntry.class), MultiplayerPcg100SettingsActivity.class);
        MpSettingsRobot.choose(settings, "Anna", "Bernd");
        MpSettingsRobot.select(settings, R.id.spinner_target, 19);
        Intent next = GameScreenTestSupport.pressStart(settings, Pcg100MpActivity.class);
        Pcg100MpActivity screen = Robolectric.buildActivity(Pcg100MpActivity.class, next).setup().get();
        PracticeGuru100Mp game = PracticeGuru100MpHelper.getCurrentPracticeGuru100Mp();

        // Anna's turn: a triple 19 and two misses, then she checks the finish 8 with one dart
        assertEquals("19", text(screen, R.id.jdc_target));
        // Anna's visit: the triple scores 3 and the two misses add nothing, giving 3 + 8 = 11 once
        // her one-dart finish of 8 is in.
        press(screen, R.id.btn_drei, 1);
        press(screen, R.id.btn_ok, 2);
        assertEquals("Anna", thrower(game));
        assertEquals("8", text(screen, R.id.jdc_target));
        press(screen, R.id.btn_eins, 1);
        assertEquals("Bernd", thrower(game));
        assertEquals("19", text(screen, R.id.jdc_target));
        // While the match runs, the menu entry leads to the game screen. Once the match is stored
        // it leads back to the settings, as the last assertion checks.
        assertEquals(Pcg100MpActivity.class, new PracticeGuru100MpMenueEntry().getIntentClass());
        // Bernd misses his turn; then both miss every dart and finish to the end
        press(screen, R.id.btn_ok, 4 + 2 * 4 * 23);
        // The clock must move before the dialog is confirmed, because the stored play time is
        // checked to be exactly 45 seconds below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(45));

        GameScreenTestSupport.confirmLatestDialog();
        // Anna has 11 points and Bernd, having missed every dart, has none.
        assertEquals("Anna", game.getSieger().getName());
        Intent statsIntent = GameScreenTestSupport.nextStarted(screen, Pcg100StatsActivity.class);
        Pcg100StatsActivity stats = Robolectric.buildActivity(Pcg100StatsActivity.class, statsIntent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna", new Pcg100MpDao().getById(game.getId()).getSieger().getName());
        // the match is stored with the time played
        assertEquals(45, new PlayTimeDao().getAll().get(0).getTime());
        PracticeGuru100 anna = new PracticeGuru100Dao().getBestGame(null);
        // 11 is the triple's 3 plus the checked finish 8, the same total Anna reached.
        assertEquals(11, anna.getPunkte());
        // the result tab and one tab for the leg
        assertEquals(2, ((ViewPager) stats.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals("Anna " + stats.getString(R.string.gewinnt), text(stats, R.id.tv_winner));
        assertEquals(MultiplayerPcg100SettingsActivity.class, new PracticeGuru100MpMenueEntry().getIntentClass());
    }
}

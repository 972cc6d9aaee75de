/*
 * Plays Buett's Eleven from the multiplayer menu with Robolectric: three players are stored, but
 * the settings accept a start only with exactly two. The game screen is then driven by double
 * buttons and OK. Each field button claims that double for the player on turn. A round allows at
 * most three marks, and a double already held by the opponent scores nothing. Eleven doubles end
 * the match, and the result screen shows the winner and the legs. Along the way the menu entry's
 * target is checked, since it depends on whether a started match exists.
 */
package at.alvovan.mydarttraining.views.mpgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.BuettsElevenMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.BuettsElevenActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerBuettsElevenSettings;
import at.alvovan.mydarttraining.views.results.B11ResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buett's Eleven as the multiplayer menu starts it: two players from the settings, doubles
 * claimed once, three darts a round, and the first to eleven doubles on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BuettsElevenGameTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        TrainingManager.doAfterImportDb();
        // Three players are stored so that picking all three can be refused before Chris is
        // dropped.
        MpSettingsRobot.storePlayers("Anna", "Bernd", "Chris");
    }

    @After
    public void tearDown() {
        TrainingManager.doAfterImportDb();
        // Closing the main and CPU databases makes the next test open them again.
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    private static void press(BuettsElevenActivity screen, int... ids) {
        // Each id is clicked in order, so one call can throw several doubles and end the round
        // with OK.
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void doublesAreClaimedOnceAndElevenWinTheMatch() {
        MenueEntry entry = MpSettingsRobot.menuEntry(BuettsElevenMenueEntry.class);
        MultiplayerBuettsElevenSettings settings = GameScreenTestSupport.openFromEntry(entry,
                MultiplayerBuettsElevenSettings.class);
        // two players only
        MpSettingsRobot.choose(settings, "Anna", "Bernd", "Chris");
        settings.findViewById(R.id.btn_start).performClick();
        // Starting with three players only shows the two-player toast and starts no screen.
        assertEquals(settings.getString(R.string.b11_two_players), ShadowToast.getTextOfLatestToast());
        // Choosing Chris again unticks him, leaving Anna and Bernd.
        MpSettingsRobot.choose(settings, "Chris");
        settings.findViewById(R.id.btn_start).performClick();
        // The intent the start button fired; it is built into the game screen below.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BuettsElevenActivity.class.getName(), next.getComponent().getClassName());

        BuettsElevenActivity screen = Robolectric.buildActivity(BuettsElevenActivity.class, next).setup().get();
        assertEquals("Anna", text(screen, R.id.player1));
        assertEquals("Bernd", text(screen, R.id.player2));

        // Four doubles in one round: D1, D2 and D3 count, and D4 is refused with the three-marks
        // toast, so Anna stays on 3.
        press(screen, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier);
        assertEquals(screen.getString(R.string.b11_max3_marks_per_round), ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(screen, R.id.player1_punkte));
        press(screen, R.id.btn_ok);
        // Once a round has been played, the menu entry resumes the game screen.
        assertEquals(BuettsElevenActivity.class, entry.getIntentClass());

        // Bernd claims D4 and a double of Anna's counts for nothing
        press(screen, R.id.btn_vier, R.id.btn_eins, R.id.btn_ok);
        // A claimed double's button is disabled, so D4 is no longer offered.
        assertFalse(screen.findViewById(R.id.btn_vier).isEnabled());
        assertEquals("1", text(screen, R.id.player2_punkte));

        // Anna adds D5, D6 and D7 for 6; Bernd's OK alone passes his round with nothing.
        press(screen, R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_ok);
        press(screen, R.id.btn_ok);
        // D8, D9 and D10 bring Anna to 9, and Bernd passes again.
        press(screen, R.id.btn_acht, R.id.btn_neun, R.id.btn_zehn, R.id.btn_ok);
        press(screen, R.id.btn_ok);
        // D11 and D12 make eleven before OK, which then finishes the match.
        press(screen, R.id.btn_elf, R.id.btn_zwoelf);
        assertEquals("11", text(screen, R.id.player1_punkte));
        press(screen, R.id.btn_ok);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(B11ResultActivity.class.getName(), result.getComponent().getClassName());
        B11ResultActivity resultScreen = Robolectric.buildActivity(B11ResultActivity.class, result).setup().get();
        assertEquals(resultScreen.getString(R.string.sieger) + " Anna", text(resultScreen, R.id.tv_winner));
        // One leg was played and Anna won it, so the leg counts are 1 and 0.
        assertEquals("1", text(resultScreen, R.id.tvlegsplayer1));
        assertEquals("0", text(resultScreen, R.id.tvlegsplayer2));

        // OK prepares the same match again; the menu opens the settings until a dart is thrown
        resultScreen.findViewById(R.id.btn_ok).performClick();
        assertEquals(MultiplayerBuettsElevenSettings.class, entry.getIntentClass());
    }
}

/*
 * Plays a full multiplayer Cricket Scoring leg between two stored players. It starts at the
 * settings opened by the menu entry and ends at the statistics screen and its rematch. setUp
 * resets the database state, sets one set and one leg, and stores both players before the settings
 * pick them. currentPlayer reads whose turn it is from the activity's currentMp through
 * CricketScoringMpHelper.
 */
package at.alvovan.mydarttraining.views.scoringmp;

import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.CricketScoringMpMenueEntry;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.CricketScoringMpHelper;
import at.alvovan.mydarttraining.views.mpgames.MpSettingsRobot;
import at.alvovan.mydarttraining.views.multiplayer.CricketScoringMpStatsActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketScoringSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Multiplayer Cricket Scoring from the multiplayer menu: two players throw their nine darts at 15
 * to 20 and the bull, the leg is saved, the statistics show the winner and offer a rematch.
 */
@RunWith(RobolectricTestRunner.class)
public class CricketScoringMpTest {

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        PreferenceHelper.setScoringSets(1);
        PreferenceHelper.setScoringLegs(1);
        MpSettingsRobot.storePlayers("Anna", "Bernd");
    }

    @After
    public void tearDown() {
        closeDatabases();
    }

    private static String currentPlayer(CricketScoringMpActivity screen) {
        return CricketScoringMpHelper.getActualGameSpieler(screen.currentMp).getGameSpieler().getSpieler().getName();
    }

    @Test
    public void twoPlayersPlayToTheStatisticsAndARematch() {
        MultiplayerCricketScoringSettingsActivity settings =
                openFromEntry(new CricketScoringMpMenueEntry(), MultiplayerCricketScoringSettingsActivity.class);
        MpSettingsRobot.choose(settings, "Anna", "Bernd");
        Intent game = pressStart(settings, CricketScoringMpActivity.class);
        CricketScoringMpActivity screen = Robolectric.buildActivity(CricketScoringMpActivity.class, game).setup().get();
        assertEquals(screen.getString(R.string.rtw_target) + " 15", text(screen, R.id.jdc_target));

        // Anna throws triples (doubles at the bull, which has no triple), Bernd singles, a visit
        // of three darts each in turn
        for (int dart = 0; dart < 126; dart++) {
            String player = currentPlayer(screen);
            assertEquals((dart / 3) % 2 == 0 ? "Anna" : "Bernd", player);
            if (dart == 90) {
                assertEquals(screen.getString(R.string.rtw_target) + " 20", text(screen, R.id.jdc_target));
            }
            assertEquals(dart < 108, screen.findViewById(R.id.btn_drei).isEnabled());
            // The button is picked for the player the check above just confirmed.
            screen.findViewById("Anna".equals(player) ? (dart < 108 ? R.id.btn_drei : R.id.btn_zwei) : R.id.btn_eins).performClick();
        }
        // After the last dart, and before the dialog is confirmed, the menu entry still resumes
        // the game.
        assertEquals(CricketScoringMpActivity.class, new CricketScoringMpMenueEntry().getIntentClass());
        confirmLatestDialog();

        Intent stats = nextStarted(screen, CricketScoringMpStatsActivity.class);
        CricketScoringMpStatsActivity statsScreen = Robolectric.buildActivity(CricketScoringMpStatsActivity.class, stats).setup().get();
        // Idling the main looper lets the statistics screen fill its views before the winner is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna " + statsScreen.getString(R.string.gewinnt), text(statsScreen, R.id.tv_winner));
        assertEquals(MultiplayerCricketScoringSettingsActivity.class, new CricketScoringMpMenueEntry().getIntentClass());

        // the rematch starts a new game of the same players, Bernd first
        statsScreen.findViewById(R.id.btn_rematch).performClick();
        // The rematch finishes the statistics screen and starts a fresh game, with Bernd first and
        // all 63 darts left.
        assertTrue(statsScreen.isFinishing());
        CricketScoringMpActivity rematch = Robolectric.buildActivity(CricketScoringMpActivity.class,
                nextStarted(statsScreen, CricketScoringMpActivity.class)).setup().get();
        assertEquals("Bernd", currentPlayer(rematch));
        assertEquals("63", text(rematch, R.id.tv_darts_remaining).substring(0, 2));
    }
}

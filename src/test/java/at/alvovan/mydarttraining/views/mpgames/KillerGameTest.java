/*
 * Plays Killer from the multiplayer menu under Robolectric: the settings refuse a start with fewer
 * than two players, and then set Anna and Bernd with two lives. startWithNumbersChosen lets each
 * player pick a number with their first button press and leaves the game running. From there, a
 * player's own number is the only target until one hit makes them a killer. A killer's hit on
 * another player's number takes one of that player's lives. A hit on their own number costs the
 * killer a life. The last player with lives wins, and undo and CLR take back darts together with
 * the lives and killer status they changed.
 */
package at.alvovan.mydarttraining.views.mpgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.views.GameScreenTestSupport;
import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.menue.KillerMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.base.multiplayer.killer.KillerGameSpieler;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.KillerActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerKillerSettingsActivity;
import at.alvovan.mydarttraining.views.results.KillerResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Killer as the multiplayer menu starts it: the settings with the players and lives, the numbers
 * chosen, a killer made and the last player left shown on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KillerGameTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        TrainingManager.doAfterImportDb();
        // The lives preference starts at 3; the settings spinner then sets 2, which the tests
        // check on Bernd.
        PreferenceHelper.setKillerLives(3);
        MpSettingsRobot.storePlayers("Anna", "Bernd");
    }

    @After
    public void tearDown() {
        TrainingManager.doAfterImportDb();
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    /**
     * From the menu entry through the settings (Anna and Bernd, two lives) to the game screen;
     * Anna chooses 20 and Bernd 1.
     */
    private KillerActivity startWithNumbersChosen() {
        MenueEntry entry = MpSettingsRobot.menuEntry(KillerMenueEntry.class);
        MultiplayerKillerSettingsActivity settings = GameScreenTestSupport.openFromEntry(entry,
                MultiplayerKillerSettingsActivity.class);
        // Pressing start with no player chosen only shows the two-player toast.
        settings.findViewById(R.id.btn_start).performClick();
        assertEquals(settings.getString(R.string.mp_min2player), ShadowToast.getTextOfLatestToast());

        MpSettingsRobot.choose(settings, "Anna", "Bernd");
        MpSettingsRobot.select(settings, R.id.spinner_lives, 2);
        settings.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(KillerActivity.class.getName(), next.getComponent().getClassName());

        KillerActivity screen = Robolectric.buildActivity(KillerActivity.class, next).setup().get();
        assertEquals("Anna " + screen.getString(R.string.to_throw), text(screen, R.id.tv_tothrow));
        assertEquals(screen.getString(R.string.killer_choose_number), text(screen, R.id.tv_info));
        // The first click picks Anna's number, and the next click, on 1, picks Bernd's.
        screen.findViewById(R.id.btn_zwanzig).performClick();
        // a chosen number is taken
        assertFalse(screen.findViewById(R.id.btn_zwanzig).isEnabled());
        screen.findViewById(R.id.btn_eins).performClick();
        // the game counts as started: the menu resumes it
        assertEquals(KillerActivity.class, entry.getIntentClass());
        return screen;
    }

    private static String text(KillerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static KillerGameSpieler player(Killer game, String name) {
        // Finds the named player in the current leg; an unknown name fails with an AssertionError.
        for (KillerGameSpieler gs : game.getActLeg().getGames()) {
            if (gs.getGameSpieler().getSpieler().getName().equals(name)) {
                return gs;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void theKillerTakesTheLastLifeAndTheResultShowsTheRanks() {
        KillerActivity screen = startWithNumbersChosen();
        Killer game = TrainingManager.getCurrentKiller();
        // Two lives, from the spinner rather than the preference.
        assertEquals(2, player(game, "Bernd").getLives());

        // Anna is no killer yet: only her own number can be hit
        assertEquals(screen.getString(R.string.killer_own_number), text(screen, R.id.tv_info));
        assertTrue(screen.findViewById(R.id.btn_zwanzig).isEnabled());
        assertFalse(screen.findViewById(R.id.btn_eins).isEnabled());
        // One hit on her own number makes Anna a killer, after which Bernd's 1 is enabled.
        screen.findViewById(R.id.btn_zwanzig).performClick();
        assertTrue(player(game, "Anna").isKiller());
        assertEquals(screen.getString(R.string.killer_shoot_number), text(screen, R.id.tv_info));
        assertTrue(screen.findViewById(R.id.btn_eins).isEnabled());

        // Two hits on 1 take Bernd's two lives and count as Anna's two kills, completing her three
        // darts.
        screen.findViewById(R.id.btn_eins).performClick();
        screen.findViewById(R.id.btn_eins).performClick();
        assertEquals(0, player(game, "Bernd").getLives());
        assertEquals(2, player(game, "Anna").getKills());
        // OK ends the round, and with Bernd out of lives the result screen opens.
        screen.findViewById(R.id.btn_ok).performClick();

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(KillerResultActivity.class.getName(), result.getComponent().getClassName());
        KillerResultActivity resultScreen = Robolectric.buildActivity(KillerResultActivity.class, result).setup().get();
        assertEquals("Anna " + resultScreen.getString(R.string.gewinnt),
                ((TextView) resultScreen.findViewById(R.id.tv_winner)).getText().toString());
        ListView list = resultScreen.findViewById(R.id.listView);
        // the header, then the players by rank
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Anna", ((KillerGameSpieler) list.getAdapter().getItem(1)).getGameSpieler().getSpieler().getName());
        // Bernd, the player eliminated, is ranked 2.
        assertEquals(2, ((KillerGameSpieler) list.getAdapter().getItem(2)).getRang());
        // the finished game is not resumed
        assertEquals(MultiplayerKillerSettingsActivity.class, new KillerMenueEntry().getIntentClass());
    }

    @Test
    public void threeHitsARoundThenUndoAndClearGiveTheLivesBack() {
        KillerActivity screen = startWithNumbersChosen();
        Killer game = TrainingManager.getCurrentKiller();
        // 20 makes Anna a killer, and 1 takes one of Bernd's lives, leaving him 1.
        screen.findViewById(R.id.btn_zwanzig).performClick();
        screen.findViewById(R.id.btn_eins).performClick();
        screen.findViewById(R.id.btn_zwanzig).performClick();
        // a killer hitting his own number loses a life
        assertEquals(1, player(game, "Anna").getLives());
        // A fourth hit in the round is refused with a toast, and Bernd keeps his last life.
        screen.findViewById(R.id.btn_eins).performClick();
        assertEquals(screen.getString(R.string.validation_killer_hits), ShadowToast.getTextOfLatestToast());
        assertEquals(1, player(game, "Bernd").getLives());

        // undo takes back the last dart with the life it took
        shadowOf(screen).clickMenuItem(R.id.undo);
        assertEquals(2, player(game, "Anna").getLives());
        // clear takes back the rest of the round, the killer too
        screen.findViewById(R.id.btn_clr).performClick();
        assertEquals(2, player(game, "Bernd").getLives());
        assertFalse(player(game, "Anna").isKiller());
        assertEquals(screen.getString(R.string.killer_own_number), text(screen, R.id.tv_info));
    }
}

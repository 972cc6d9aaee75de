/*
 * Robolectric tests of the games TrainingManager keeps through static calls. setUp calls
 * doAfterImportDb before each test and tearDown closes the database. A test that calls
 * doAfterImportDb again checks what happens on a restart of the app: a running game comes back as
 * a new object with the same values, while a stored game is gone. The x01 tests fill the shared
 * player list, add it to the current match and start or restart it. The deciding-set test works on
 * a plain XGameMp.
 */
package at.alvovan.mydarttraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The running games TrainingManager holds: resumed after a restart of the app, stored when
 * finished, and restarted or rematched with the same settings and players.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingManagerTest {

    /**
     * Players with the fixed ids 1 and 2; the equality checks on starters compare against these
     * objects.
     */
    private Spieler anna;
    private Spieler ben;

    @Before
    public void setUp() {
        TrainingManager.doAfterImportDb();
        anna = spieler(1, "Anna");
        ben = spieler(2, "Ben");
    }

    @After
    public void tearDown() {
        DatabaseHelper.getInstance().closeDB();
    }

    /**
     * Builds a Spieler and gives it an explicit id.
     */
    private static Spieler spieler(int id, String name) {
        Spieler spieler = new Spieler(name);
        spieler.setId(id);
        return spieler;
    }

    private static Context ctx() {
        return MyApp.getAppContext();
    }

    @Test
    public void runningGameIsResumedAfterRestartAndStoredGameIsNot() {
        // One addCheckout is expected to count one attempt and one checkout, as the checks on the
        // resumed game show.
        OneOrTen game = TrainingManager.getCurrentOneOrTen();
        game.addCheckout();
        // the game screen saves the running game when it pauses
        Serializer.saveFinishing50(ctx(), game);

        // The restart must give a different object with the same counts, so the game was rebuilt
        // from what was saved.
        TrainingManager.doAfterImportDb();
        OneOrTen resumed = TrainingManager.getCurrentOneOrTen();
        assertNotSame(game, resumed);
        assertEquals(1, resumed.getVersuche());
        assertEquals(1, resumed.getCheckouts());

        // Storing the finished game returns a positive database id. After the next restart the
        // current game starts again at 0 attempts, so a stored game is not resumed.
        long id = TrainingManager.saveOneOrTen(resumed);
        assertTrue(id > 0);
        TrainingManager.doAfterImportDb();
        assertEquals(0, TrainingManager.getCurrentOneOrTen().getVersuche());
    }

    @Test
    public void startedX01MatchAndChosenPlayersSurviveRestart() {
        // Players go into the shared list first; addGamesSpielerToMpGame then adds them to the
        // game, as the size of 2 after the restart shows.
        TrainingManager.getGameSpielers().add(new GameSpieler(anna));
        TrainingManager.getGameSpielers().add(new GameSpieler(ben));
        XGameMp game = TrainingManager.getCurrentXGameMp();
        game.setStartScore(301);
        TrainingManager.addGamesSpielerToMpGame(game, false);
        // A match with players and a start score still counts as not started until startXGameMp
        // runs.
        assertFalse(TrainingManager.isX01MpStarted(game));
        TrainingManager.startXGameMp(game);

        TrainingManager.doAfterImportDb();
        XGameMp resumed = TrainingManager.getCurrentXGameMp();
        assertNotSame(game, resumed);
        assertEquals(301, resumed.getStartScore());
        assertEquals(2, resumed.getGameSpieler().size());
        // A resumed match that was started already has a current leg.
        assertTrue(resumed.getActLeg() != null);
        // The shared list of chosen players is restored after the restart as well.
        assertEquals(2, TrainingManager.getGameSpielers().size());
    }

    @Test
    public void restartKeepsSettingsAndStarterRematchLetsTheOtherStart() {
        TrainingManager.getGameSpielers().add(new GameSpieler(anna));
        TrainingManager.getGameSpielers().add(new GameSpieler(ben));
        XGameMp game = TrainingManager.getCurrentXGameMp();
        game.setStartScore(301);
        game.setWinningLegs(3);
        TrainingManager.addGamesSpielerToMpGame(game, false);
        TrainingManager.startXGameMp(game);
        // The first player added gets start number 1.
        assertEquals(anna, starter(TrainingManager.getCurrentXGameMp()));

        // Restart with false: a new game object keeps the start score, the winning legs, both
        // players and the same starter.
        TrainingManager.restartXGameMp(game, false);
        XGameMp restarted = TrainingManager.getCurrentXGameMp();
        assertNotSame(game, restarted);
        assertEquals(301, restarted.getStartScore());
        assertEquals(3, restarted.getWinningLegs());
        assertEquals(2, restarted.getGameSpieler().size());
        assertEquals(anna, starter(restarted));

        // With true each call passes start number 1 to the other player, so with two players the
        // starter alternates: ben, then anna again.
        TrainingManager.restartXGameMp(restarted, true);
        assertEquals(ben, starter(TrainingManager.getCurrentXGameMp()));
        TrainingManager.restartXGameMp(TrainingManager.getCurrentXGameMp(), true);
        assertEquals(anna, starter(TrainingManager.getCurrentXGameMp()));
    }

    /**
     * Returns the player holding start number 1, or null if no one has it.
     */
    private static Spieler starter(XGameMp game) {
        for (GameSpieler gs : game.getGameSpieler()) {
            if (gs.getStartNummer() == 1) {
                return gs.getSpieler();
            }
        }
        return null;
    }

    @Test
    public void decidingSetOnlyWhenEveryPlayerNeedsJustThisSet() {
        // Built directly rather than through TrainingManager, so isDecidingSet sees only the sets
        // and players given here.
        XGameMp game = new XGameMp();
        game.setWinningSets(2);
        game.getGameSpieler().add(new GameSpieler(anna));
        game.getGameSpieler().add(new GameSpieler(ben));
        // With 2 winning sets: at 0-0 this is not the deciding set. At 1-0 it is not either, since
        // ben still needs two. At 1-1 each player needs only this set, so it is deciding.
        assertFalse(TrainingManager.isDecidingSet(game));

        game.getSets().add(wonBy(anna, 1));
        assertFalse(TrainingManager.isDecidingSet(game));

        game.getSets().add(wonBy(ben, 2));
        assertTrue(TrainingManager.isDecidingSet(game));
    }

    private static XGameMpSet wonBy(Spieler sieger, int nummer) {
        // Only the set number and the winner are filled in.
        XGameMpSet set = new XGameMpSet(nummer);
        set.setSieger(sieger);
        return set;
    }
}

/*
 * Plays a two-player cricket match through CricketMp and the static helpers, with no screen
 * involved. setUp builds the match and opens its first set and leg. The tests then set winners, or
 * feed hits and points into each player's Cricket, and CricketMpHelper.isGameOver decides the leg,
 * opens the next leg or set, or ends the match. MultiPlayerHelper reports the legs and sets each
 * player has won.
 */
package at.alvovan.mydarttraining.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.helper.log.CricketMpLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;
import at.alvovan.mydarttraining.helper.mp.CricketMpHelper;

import org.junit.Before;
import org.junit.Test;

/**
 * Legs and sets won in a multiplayer match, and how a cricket leg is decided and the match moves
 * on.
 */
public class MultiplayerRulesTest {

    private CricketMp game;
    private GameSpieler anna;
    private GameSpieler bert;

    /**
     * Players get fixed ids 1 and 2 because no database assigns them.
     */
    private static Spieler spieler(int id, String name) {
        Spieler spieler = new Spieler(name);
        spieler.setId(id);
        return spieler;
    }

    /**
     * Two legs win a set and two sets win the match; newSet comes after both players are added, so
     * the first leg holds a game for each of them.
     */
    @Before
    public void setUp() {
        game = new CricketMp();
        game.setModus(CricketModusEnum.STANDART);
        game.setWinningLegs(2);
        game.setWinningSets(2);
        anna = MultiPlayerHelper.addSpieler(game, spieler(1, "Anna"));
        bert = MultiPlayerHelper.addSpieler(game, spieler(2, "Bert"));
        game.newSet();
    }

    /**
     * Finds the player's game in the current leg by identity, so it has to be called again after a
     * new leg starts.
     */
    private CricketGameSpieler player(GameSpieler gs) {
        for (CricketGameSpieler cgs : game.getActLeg().getGames()) {
            if (cgs.getGameSpieler() == gs) {
                return cgs;
            }
        }
        throw new AssertionError("not in the leg");
    }

    /**
     * Three marks close a target, so three marks on every target close the whole board for that
     * player.
     */
    private void closeAll(GameSpieler gs) {
        Cricket cricket = player(gs).getCricket();
        for (CricketTargetEnum target : game.getTargets()) {
            for (int i = 0; i < 3; i++) {
                cricket.addHit(target);
            }
        }
    }

    @Test
    public void legsAndSetsWonCountOnlyThePlayersWins() {
        // Start numbers follow the order in which players were added, so the second player gets 2.
        assertEquals(2, bert.getStartNummer());
        // In the first set the legs go to the first, second and first player, and the set goes to
        // the first player; the open leg of the second set goes to the second player.
        game.getActLeg().setSieger(anna.getSpieler());
        game.newLeg();
        game.getActLeg().setSieger(bert.getSpieler());
        game.newLeg();
        game.getActLeg().setSieger(anna.getSpieler());
        game.getActualSet().setSieger(anna.getSpieler());
        game.newSet();
        game.getActLeg().setSieger(bert.getSpieler());

        // Each player has two legs in total, but in the current set only the second player has
        // one; only the finished first set counts toward sets won.
        assertEquals(2, (int) MultiPlayerHelper.getLegsWon(anna));
        assertEquals(2, (int) MultiPlayerHelper.getLegsWon(bert));
        assertEquals(0, (int) MultiPlayerHelper.getLegsWonActSet(anna));
        assertEquals(1, (int) MultiPlayerHelper.getLegsWonActSet(bert));
        assertEquals(1, (int) MultiPlayerHelper.getSetsWon(anna));
        assertEquals(0, (int) MultiPlayerHelper.getSetsWon(bert));
    }

    @Test
    public void cricketLegNeedsAllTargetsClosedAndTheLead() {
        closeAll(anna);
        player(bert).getCricket().addPunkte(20);
        // With every target closed but 20 points behind, no leg is decided and no second leg is
        // opened.
        assertFalse(CricketMpHelper.isGameOver(game));
        assertEquals(1, game.getActualSet().getLegs().size());

        player(anna).getCricket().addPunkte(20);
        // Being level on points is enough for the player who has closed everything. isGameOver
        // records that leg and opens the next one, but still returns false because a set needs two
        // legs.
        assertFalse(CricketMpHelper.isGameOver(game));
        // Anna won the first leg; the second leg of the set is open and Bert starts it.
        assertEquals(2, game.getActualSet().getLegs().size());
        assertEquals(1, (int) MultiPlayerHelper.getLegsWonActSet(anna));
        assertEquals(bert, CricketMpHelper.getActualGameSpieler(game).getGameSpieler());
    }

    @Test
    public void cricketMatchEndsWithTheWinningSets() {
        game.setWinningLegs(1);
        game.setWinningSets(1);
        // The second player closes everything while both players are on zero points, which wins
        // the only leg and so the match.
        closeAll(bert);
        assertTrue(CricketMpHelper.isGameOver(game));
        assertEquals(bert.getSpieler(), game.getSieger());
        assertEquals(1, (int) MultiPlayerHelper.getSetsWon(bert));
    }

    @Test
    public void cricketUndoTakesBackTheMarkWithItsPoints() {
        CricketGameSpieler actual = CricketMpHelper.getActualGameSpieler(game);
        Cricket cricket = actual.getCricket();
        for (int i = 0; i < 3; i++) {
            cricket.addHit(CricketTargetEnum._20);
        }
        // The scoring mark is entered in the current round by hand, as count 1 on sector 20. Both
        // the HIT and the POINTS entries go into the log so that undo has each of them to reverse.
        cricket.getCurrentRound().getHits().put(CricketTargetEnum._20, 1);
        cricket.addHit(CricketTargetEnum._20);
        CricketMpLog hit = new CricketMpLog();
        hit.setCricketGameSpieler(actual);
        hit.setTarget(CricketTargetEnum._20);
        hit.setHits(1);
        hit.setLogTyp(MpLogTypEnum.HIT);
        game.addLogEntry(hit);
        cricket.addPunkte(20);
        CricketMpLog points = new CricketMpLog();
        points.setCricketGameSpieler(actual);
        points.setPunkte(20);
        points.setLogTyp(MpLogTypEnum.POINTS);
        game.addLogEntry(points);

        // A single undo takes back the POINTS entry together with its HIT: marks drop from 4 to 3,
        // points drop to 0, the round entry goes and the log is empty.
        CricketMpHelper.undo(game);
        assertEquals(3, cricket.getHitsForTarget(CricketTargetEnum._20));
        assertEquals(0, cricket.getPunkte());
        assertTrue(cricket.getCurrentRound().getHits().isEmpty());
        assertTrue(game.getLogList().isEmpty());
    }
}

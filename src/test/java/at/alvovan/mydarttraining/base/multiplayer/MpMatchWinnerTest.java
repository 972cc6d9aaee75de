/*
 * Plays a two-player ScoringMp in which one leg decides a set and two sets decide the match.
 * Through ScoringMpHelper.isFinished it checks when a set closes, when the next one opens and when
 * the match has its winner. Each leg is played as one dart per player, and the player whose game
 * records the triple wins it.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.helper.mp.ScoringMpHelper;

import org.junit.Before;
import org.junit.Test;

/**
 * The winner of a match as the scoring game decides it: legs close the sets, sets the match, and
 * the next set opens until a player has winningSets sets.
 */
public class MpMatchWinnerTest {

    private ScoringMp game;
    private Spieler anna;
    private Spieler dora;

    @Before
    public void setUp() {
        game = new ScoringMp();
        game.setTarget(20);
        game.setRounds(1);
        game.setWinningSets(2);
        game.setWinningLegs(1);
        anna = addPlayer(1, "Anna");
        dora = addPlayer(2, "Dora");
        game.newSet();
    }

    private Spieler addPlayer(int id, String name) {
        Spieler spieler = new Spieler(name);
        spieler.setId(id);
        GameSpieler gs = new GameSpieler(spieler);
        gs.setStartNummer(id);
        gs.setMpGame(game);
        game.getGameSpieler().add(gs);
        return spieler;
    }

    @Test
    public void matchGoesToTheFirstPlayerWithWinningSetsAfterTheDecidingSet() {
        assertFalse(playLeg(anna));
        // Anna's leg takes set 1, and isFinished has already opened set 2.
        assertEquals(2, game.getActualSet().getSetNummer());
        assertFalse(playLeg(dora));
        assertNull(game.getSieger());
        // 1:1 in sets, the third set decides
        assertTrue(playLeg(anna));
        assertEquals(anna, game.getSieger());
        assertEquals(3, game.getSets().size());
    }

    /** One dart each; the winner hits a treble, the other misses. Returns whether the match is over. */
    private boolean playLeg(Spieler winner) {
        // Players are matched by identity with the Spieler objects created in setUp.
        for (ScoringGameSpieler gs : game.getActLeg().getGames()) {
            if (gs.getGameSpieler().getSpieler() == winner) {
                gs.getScoring().addTriple();
            } else {
                gs.getScoring().addMiss();
            }
        }
        // Reports whether a player has reached winningSets. When none has, the game is left with
        // the next set open, as the set-2 check above shows.
        return ScoringMpHelper.isFinished(game);
    }
}

/*
 * Builds a ScoringMp with players by hand and opens sets and legs on it. The tests check
 * numbering, the start order that each leg and set rotates, when ScoringMpService closes a set,
 * how GameSpielerResultComparator ranks players, and the undo log of start numbers. Every leg is
 * ended the same way: the winner is set, the open leg is cleared, and finishActualSet judges the
 * set, clearing the actual set once a player has winningLegs legs. newSet opens a set with its
 * first leg already open, and later legs need newLeg.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.alvovan.mydarttraining.base.comparator.GameSpielerResultComparator;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpService;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpSet;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets and legs of a multiplayer match: opening them with the rotating throwing order, deciding a
 * set once a player has won enough legs, and the result list that ranks the players.
 */
public class MpMatchTest {

    /**
     * Rebuilt for every test by setUp; the three Spieler fields are players with ids and start
     * numbers 1, 2 and 3.
     */
    private ScoringMp game;
    private Spieler anna;
    private Spieler ben;
    private Spieler cleo;

    @Before
    public void setUp() {
        // Two legs win a set and two sets win the match; the players are added in the order Anna,
        // Ben, Cleo.
        game = new ScoringMp();
        game.setTarget(20);
        game.setRounds(10);
        game.setWinningSets(2);
        game.setWinningLegs(2);
        anna = addPlayer(1, "Anna");
        ben = addPlayer(2, "Ben");
        cleo = addPlayer(3, "Cleo");
    }

    /**
     * Registers a player both ways: the GameSpieler is added to the game's list and given its
     * game, and its start number equals the id.
     */
    private Spieler addPlayer(int id, String name) {
        Spieler spieler = new Spieler(name);
        spieler.setId(id);
        GameSpieler gs = new GameSpieler(spieler);
        gs.setStartNummer(id);
        gs.setMpGame(game);
        game.getGameSpieler().add(gs);
        return spieler;
    }

    private int startNummer(Spieler spieler) {
        return gameSpieler(spieler).getStartNummer();
    }

    /**
     * Finds the entry by identity; a Spieler not in the list throws instead of returning null.
     */
    private GameSpieler gameSpieler(Spieler spieler) {
        for (GameSpieler gs : game.getGameSpieler()) {
            if (gs.getSpieler() == spieler) {
                return gs;
            }
        }
        throw new IllegalArgumentException();
    }

    /** Plays the legs of the open set with these winners, closing each as the helpers do. */
    private void playLegs(GameSpieler... winners) {
        for (GameSpieler winner : winners) {
            // newSet opens a set's first leg itself, so a leg is opened here only after the
            // previous one was closed.
            if (game.getActLeg() == null) {
                game.newLeg();
            }
            winLeg(winner.getSpieler());
        }
    }

    /** Ends the open leg with this winner, as the helpers do, and lets the service judge the set. */
    private void winLeg(Spieler sieger) {
        game.getActLeg().setSieger(sieger);
        // Clearing the open leg is what lets playLegs see that the next leg must be opened.
        game.setActLeg(null);
        new ScoringMpService().finishActualSet(game);
    }

    @Test
    public void newSetOpensFirstLegWithAGamePerPlayerInTheGivenOrder() {
        game.newSet();

        ScoringMpSet set = game.getActualSet();
        ScoringMpLeg leg = game.getActLeg();
        assertEquals(1, set.getSetNummer());
        assertEquals(1, set.getLegs().size());
        assertSame(leg, set.getLegs().get(0));
        assertEquals(1, leg.getLegNummer());
        // There is one game per registered player, each linked back to this leg.
        assertEquals(3, leg.getGames().size());
        for (ScoringGameSpieler gs : leg.getGames()) {
            assertSame(leg, gs.getLeg());
            // each player gets a fresh game of the match's target, tied to the player
            assertEquals(gs.getGameSpieler().getSpieler().getId(), gs.getScoring().getSpielerId());
        }
        // The first leg keeps the order the players were given.
        assertEquals(1, startNummer(anna));
        assertEquals(2, startNummer(ben));
        assertEquals(3, startNummer(cleo));
    }

    @Test
    public void eachLegMovesTheOrderOnAndEachSetMovesOnFromTheSetBefore() {
        game.newSet();
        winLeg(anna);
        game.newLeg();

        assertEquals(2, game.getActLeg().getLegNummer());
        // Each new leg moves every start number on by one, wrapping 3 round to 1.
        assertEquals(2, startNummer(anna));
        assertEquals(3, startNummer(ben));
        assertEquals(1, startNummer(cleo));

        winLeg(anna);
        // Anna's second leg win reaches winningLegs, so the service closes the set and clears the
        // actual set.
        assertNull(game.getActualSet());
        game.newSet();

        // set 2 starts one place on from set 1 (Anna began), not from the last leg
        assertEquals(2, game.getActualSet().getSetNummer());
        assertEquals(1, game.getActLeg().getLegNummer());
        // The last leg had Anna on 2, which would rotate to 3. Set 2 instead gives her 2, one on
        // from her 1 in set 1's first leg.
        assertEquals(2, startNummer(anna));
        assertEquals(3, startNummer(ben));
        assertEquals(1, startNummer(cleo));
        assertEquals(1, game.getGameSpieler().get(0).getStartNummerFirstLeg());
    }

    @Test
    public void setIsWonByTheFirstPlayerToWinningLegsOnlyAfterTheDecidingLeg() {
        game.newSet();
        ScoringMpSet set = game.getActualSet();

        winLeg(anna);
        game.newLeg();
        winLeg(ben);
        game.newLeg();
        // one leg each: the set goes on
        assertSame(set, game.getActualSet());
        assertNull(set.getSieger());

        // Ben's second leg gives him 2 legs, which reaches winningLegs.
        winLeg(ben);
        assertEquals(ben, set.getSieger());
        assertNull(game.getActualSet());
    }

    @Test
    public void aWinnerLoadedAgainCountsAsTheSamePlayer() {
        game.newSet();
        Spieler loaded = new Spieler("Anna");
        loaded.setId(1);
        // A new Spieler object carrying Anna's id and name wins the first leg.
        winLeg(loaded);
        game.newLeg();
        winLeg(anna);

        // two leg wins by two objects of the same player decide the set
        assertEquals(anna, game.getSets().get(0).getSieger());
        assertNull(game.getActualSet());
    }

    @Test
    public void resultListRanksMoreSetsFirstAndLegsBreakATieOnSets() {
        // Removes setUp's three players so that only these four are ranked. The locals shadow the
        // Spieler fields and hold the GameSpieler entries that playLegs takes.
        game.getGameSpieler().clear();
        GameSpieler anna = gameSpieler(addPlayer(1, "Anna"));
        GameSpieler dora = gameSpieler(addPlayer(2, "Dora"));
        GameSpieler ben = gameSpieler(addPlayer(3, "Ben"));
        GameSpieler cleo = gameSpieler(addPlayer(4, "Cleo"));

        // set 1: Ben, Cleo, Cleo; set 2: Anna, Ben, Anna; set 3: Ben, Cleo, Cleo
        game.newSet();
        // Each set ends once a player has two legs, here after three legs, and the next newSet
        // opens the following set.
        playLegs(ben, cleo, cleo);
        game.newSet();
        playLegs(anna, ben, anna);
        game.newSet();
        playLegs(ben, cleo, cleo);

        // Sorts a copy so the game's own player order is left unchanged. The tallies are Cleo with
        // 2 sets and 4 legs, Anna with 1 set and 2 legs, Ben with 3 legs and Dora with none.
        List<GameSpieler> ranking = new ArrayList<>(game.getGameSpieler());
        Collections.sort(ranking, new GameSpielerResultComparator());

        // Cleo 2 sets; Anna 1 set (2 legs) before Ben, who has more legs (3) but no set;
        // Ben before Dora, both without a set, on legs
        assertEquals(cleo, ranking.get(0));
        assertEquals(anna, ranking.get(1));
        assertEquals(ben, ranking.get(2));
        assertEquals(dora, ranking.get(3));
    }

    @Test
    public void undoLogGivesBackTheLastThrowerFirst() {
        // Each entry records a start number, and the log gives them back last in, first out.
        game.addEntry(1);
        game.addEntry(2);
        game.addEntry(3);

        assertEquals(3, game.getLastStartnummer());
        game.removeLastEntry();
        assertEquals(2, game.getLastStartnummer());
        game.removeLastEntry();
        game.removeLastEntry();
        // Removing the last entry leaves the log map empty.
        assertTrue(game.getLogMap().isEmpty());
    }
}

/*
 * Plays the counting games Scoring, CricketScoring, RtwScoring and Shanghai dart by dart, checking
 * points, darts left, streak counters, the current target and undo. Each game has a fixed dart
 * budget, and further darts are ignored once it is used up. Undo takes back the last dart along
 * with every counter it changed.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ScoringGamesTest {

    @Test
    public void scoringCountsPointsVisitsAndRunsAndEndsAfterItsDarts() {
        // With 6 as the second argument the game has six darts. Points count marks: 1 + 2 + 3 + 0
        // + 1 + 1 = 8.
        Scoring scoring = new Scoring(20, 6);
        scoring.addSingle();
        scoring.addDouble();
        scoring.addTriple();
        scoring.addMiss();
        scoring.addSingle();
        scoring.addSingle();

        assertEquals(8, scoring.getPunkte());
        assertEquals(0, scoring.getDartsRemaining());
        assertEquals(1, scoring.getRp6());
        assertEquals(1, scoring.getRp2());
        // The first three darts hit in a row; the last two are singles in a row.
        assertEquals(3, scoring.getHitsInARow());
        assertEquals(2, scoring.getSinglesInARow());
        assertEquals(8, scoring.getFirst50());

        // no dart is taken once the darts are used up
        scoring.addTriple();
        assertEquals(8, scoring.getPunkte());

        // Undo drops the last single: 7 points, one dart left, and the singles run falls from 2 to
        // 1.
        scoring.undo();
        assertEquals(7, scoring.getPunkte());
        assertEquals(1, scoring.getDartsRemaining());
        assertEquals(0, scoring.getRp2());
        assertEquals(1, scoring.getSinglesInARow());
    }

    @Test
    public void cricketScoringMovesToTheNextNumberAfterNineDartsAndUndoMovesBack() {
        CricketScoring game = new CricketScoring(true);
        // 63 darts at nine per target makes seven targets, starting at 15.
        assertEquals(63, game.getDartsRemaining());
        assertEquals(15, game.getCurrentTarget().getTarget());

        for (int i = 0; i < 9; i++) {
            game.addTriple();
        }
        assertEquals(16, game.getCurrentTarget().getTarget());
        // Nine triples on 15 score 9 × 3 = 27 and move on to 16.
        assertEquals(27, game.getPunkte());
        assertEquals(9, game.getTriples());

        game.addMiss();
        // The first undo removes the miss on 16 and the second the ninth triple, which moves back
        // to 15: 24 points, 8 triples, 8 darts.
        game.undo();
        game.undo();
        assertEquals(15, game.getCurrentTarget().getTarget());
        assertEquals(24, game.getPunkte());
        assertEquals(8, game.getTriples());
        assertEquals(0, game.getMisses());
        assertEquals(8, game.getAnzahlWuerfe());
    }

    @Test
    public void rtwScoringEndsAfterTheBull() {
        RtwScoring game = new RtwScoring(true);
        for (int i = 0; i < 60; i++) {
            game.addSingle();
        }
        // At three darts per number, 60 singles cover 1 to 20 and leave the bull current.
        assertEquals(25, game.getCurrentTarget().getTarget());
        for (int i = 0; i < 3; i++) {
            game.addSingle();
        }
        assertEquals(0, game.getDartsRemaining());
        assertNull(game.getCurrentTarget());
        assertEquals(63, game.getPunkte());

        // A dart after the bull is not counted, so the total stays 63.
        game.addSingle();
        assertEquals(63, game.getAnzahlWuerfe());
    }

    @Test
    public void shanghaiScoresNumberTimesMultiplierAndCanEndAtAShanghai() {
        Shanghai game = new Shanghai(ShanghaiModeEnum._1_7, true);
        // Numbers 1 to 7 at three darts each give 21 darts.
        assertEquals(21, game.getDartsRemaining());

        game.addMiss();
        game.addMiss();
        game.addMiss();
        // on 2: single, double, triple
        game.addSingle();
        game.addDouble();
        game.addTriple();

        // On 2, single, double and triple score 2 + 4 + 6 = 12, and hitting all three is a
        // Shanghai; with true the game ends at once.
        assertEquals(12, game.getScorePoints());
        assertEquals(1, game.getShanghais());
        assertEquals(0, game.getDartsRemaining());

        // Undo takes back the triple: no Shanghai, and 21 − 5 = 16 darts remain.
        game.undo();
        assertEquals(0, game.getShanghais());
        assertEquals(16, game.getDartsRemaining());
    }

    @Test
    public void shanghaiGoesOnAfterAShanghaiWhenNotEndingThere() {
        Shanghai game = new Shanghai(ShanghaiModeEnum._1_20, false);
        game.addSingle();
        game.addDouble();
        game.addTriple();

        assertEquals(1, game.getShanghais());
        // With false, the Shanghai on 1 uses only its three darts: 60 − 3 = 57 remain, and 2 is
        // current.
        assertEquals(57, game.getDartsRemaining());
        assertEquals(2, game.getCurrentTarget().getTarget());
    }
}

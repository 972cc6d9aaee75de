/*
 * Plays TargetTraining, Street82, RandomTarget and A1Drill, checking which target is current, when
 * each game ends, what undo restores and how the target lists are made up. TargetTraining cycles
 * through its three darts each round, counting hits and shots per dart. The Round the World
 * variants build their target lists in the constructor and advance the current target as hits are
 * added.
 */
package at.alvovan.mydarttraining.base.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/**
 * Rules of the target games: target training's dart order, rounds, end and undo, and the target
 * sets the Round the World variants are built with.
 */
public class TargetGamesRulesTest {

    /**
     * Builds a DartTarget for the given field with no hits or shots yet.
     */
    private static DartTarget target(TargetEnum t) {
        DartTarget target = new DartTarget();
        target.setTarget(t);
        return target;
    }

    @Test
    public void targetTrainingThrowsOneDartAtEachTargetPerRoundUntilTheLastRound() {
        TargetTraining game = new TargetTraining();
        game.setDart1(target(TargetEnum.T20));
        game.setDart2(target(TargetEnum.T19));
        game.setDart3(target(TargetEnum.D16));
        game.setAnzahlRunden(2);

        // In round 1 dart 1 hits and dart 2 misses, so dart 3 is next. Its hit closes the round
        // and brings back dart 1 in round 2.
        game.addHit(1);
        game.addHit(0);
        assertSame(game.getDart3(), game.getCurrentDart());
        game.addHit(1);
        assertEquals(2, game.getCurrentRound());
        assertSame(game.getDart1(), game.getCurrentDart());
        game.addHit(1);
        game.addHit(1);
        assertFalse(game.isGameOver());
        // The miss on the last dart of the last round ends the game without moving the round past
        // 2. Hits are 1 + 0 + 1 + 1 + 1 + 0 = 4, and each dart was thrown twice.
        game.addHit(0);

        assertTrue(game.isGameOver());
        assertEquals(2, game.getCurrentRound());
        assertEquals(4, game.getHits());
        assertEquals(2, game.getDart1().getHits());
        assertEquals(2, game.getDart3().getShotsOnTarget());
        // The key joins the three targets' names with hyphens, in dart order.
        assertEquals("T20-T19-D16", game.getKey());
    }

    @Test
    public void targetTrainingUndoTakesBackTheLastDart() {
        TargetTraining game = new TargetTraining();
        game.setDart1(target(TargetEnum.S1));
        game.setDart2(target(TargetEnum.S2));
        game.setDart3(target(TargetEnum.S3));
        game.setAnzahlRunden(1);
        game.addHit(1);
        game.addHit(1);

        // Undo clears both the hit and the shot on dart 2 and makes it current again, leaving dart
        // 1's hit.
        game.undo();

        assertEquals(1, game.getHits());
        assertEquals(0, game.getDart2().getHits());
        assertEquals(0, game.getDart2().getShotsOnTarget());
        assertSame(game.getDart2(), game.getCurrentDart());
    }

    @Test
    public void street82HasEveryFieldOnceAndEndsWhenAllAreHit() {
        Street82 game = new Street82();
        assertEquals(82, game.getTargets().size());
        // The list begins at D1.
        assertEquals(TargetEnum.D1, game.getCurrentTarget().getTarget());

        for (int i = 0; i < 82; i++) {
            // Each field takes a miss and then a hit, and only the hit moves on, so 82 fields use
            // 164 darts and finish the list.
            game.addMiss();
            game.addHit();
        }

        assertNull(game.getCurrentTarget());
        assertEquals(164, game.getDartsOnAllTargets());
        assertEquals(82, game.getHitsOnAllTargets());
    }

    @Test
    public void randomTargetDrawsTheRequestedKindsOfDifferentNumbers() {
        // The counts 7, 5 and 3 add up to 15 targets, all different fields, of which exactly 3 are
        // triples.
        RandomTarget game = new RandomTarget(RtwModusEnum.BIS_GETROFFEN, 7, 5, 3);

        assertEquals(15, game.getTargets().size());
        Set<TargetEnum> distinct = new HashSet<>();
        for (DartTarget t : game.getTargets()) {
            distinct.add(t.getTarget());
        }
        assertEquals(15, distinct.size());
        distinct.retainAll(TargetEnum.getTriples());
        assertEquals(3, distinct.size());
        assertEquals(RtwSortEnum.RANDOM, game.getSortEnum());
    }

    @Test
    public void a1DrillEndsWithTheBullOnlyWhenTheBullIsPlayed() {
        A1Drill withBull = new A1Drill(true);
        A1Drill withoutBull = new A1Drill(false);

        // With the bull, the list holds 1 to 20 and then SB at index 20.
        assertEquals(21, withBull.getTargets().size());
        assertEquals(TargetEnum.SB, withBull.getTargets().get(20).getTarget());
        assertEquals(RtwSortEnum._1_BIS_20, withBull.getSortEnum());
        assertEquals(20, withoutBull.getTargets().size());
        assertEquals(RtwSortEnum.RANDOM, withoutBull.getSortEnum());

        // two of three darts must hit to close a target
        withoutBull.addHits(1);
        // One hit out of three keeps S1 current; two hits move on to S2.
        assertEquals(TargetEnum.S1, withoutBull.getCurrentTarget().getTarget());
        withoutBull.addHits(2);
        assertEquals(TargetEnum.S2, withoutBull.getCurrentTarget().getTarget());
    }
}

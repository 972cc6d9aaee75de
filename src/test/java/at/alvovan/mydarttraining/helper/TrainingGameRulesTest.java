/*
 * Plays Bob's 27 and Halve It through Bob27Helper and HalveItHelper on game objects built in
 * memory. Bob27 holds the points, the current double in lastTarget, and the rounds played. Each
 * addHits call scores one round and moves to the next double, and undo reverses a round.
 * HalveItGame holds the rounds of its HalveIt, and each addScore call fills the next unplayed
 * round.
 */
package at.alvovan.mydarttraining.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.games.HalveItRound;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;

import org.junit.Test;

/**
 * The scoring rules of Bob's 27 and Halve It as their helpers apply them.
 */
public class TrainingGameRulesTest {

    /**
     * Every game starts at 27 points on D1; the easyMode flag decides whether a negative score
     * ends the game.
     */
    private static Bob27 newBob27(boolean easyMode) {
        Bob27 game = new Bob27();
        game.setPunkte(27);
        game.setLastTarget(TargetEnum.D1);
        game.setEasyMode(easyMode);
        return game;
    }

    @Test
    public void bob27HitsAddTheDoubleAndAMissTakesItOff() {
        Bob27 game = newBob27(false);
        // Two hits on D1 add 2 × 2 = 4, giving 31, and the target moves on to D2.
        Bob27Helper.addHits(game, 2);
        assertEquals(31, game.getPunkte());
        assertEquals(TargetEnum.D2, game.getLastTarget());

        // A miss on D2 takes off its value of 4, back to 27, and the target moves on to D3.
        Bob27Helper.addHits(game, 0);
        assertEquals(27, game.getPunkte());
        assertEquals(TargetEnum.D3, game.getLastTarget());
        // Two rounds of three darts count as 6 shots, including the 2 hits of the first round.
        assertEquals(6, game.getShotsOnTarget());
        assertEquals(2, game.getHits());
    }

    @Test
    public void bob27EndsBelowZeroExceptInEasyMode() {
        Bob27 game = newBob27(false);
        Bob27 easy = newBob27(true);
        for (int i = 0; i < 5; i++) {
            Bob27Helper.addHits(game, 0);
            Bob27Helper.addHits(easy, 0);
        }
        // 27 - 2 - 4 - 6 - 8 - 10 = -3
        assertEquals(-3, game.getPunkte());
        assertTrue(Bob27Helper.isGameOver(game));
        // The round that took the score below zero leaves the target on D5 instead of moving on.
        assertEquals(TargetEnum.D5, game.getLastTarget());
        // Hits entered after the game has ended change nothing.
        Bob27Helper.addHits(game, 3);
        assertEquals(-3, game.getPunkte());

        assertFalse(Bob27Helper.isGameOver(easy));
        // Easy mode kept playing past zero and moved on to D6 after five rounds.
        assertEquals(TargetEnum.D6, easy.getLastTarget());
    }

    @Test
    public void bob27EndsWithTheBull() {
        Bob27 game = newBob27(false);
        game.setLastTarget(TargetEnum.D20);
        // A hit on D20 adds 40, and the next target is the bull.
        Bob27Helper.addHits(game, 1);
        assertEquals(TargetEnum.BULL, game.getLastTarget());
        assertFalse(Bob27Helper.isGameOver(game));
        Bob27Helper.addHits(game, 1);
        // The hit on BULL adds 50, and the bull round ends the game.
        assertEquals(27 + 40 + 50, game.getPunkte());
        assertTrue(Bob27Helper.isGameOver(game));
    }

    @Test
    public void bob27UndoTakesBackTheRound() {
        Bob27 game = newBob27(false);
        Bob27Helper.addHits(game, 1);
        Bob27Helper.addHits(game, 0);
        // A hit on D1 gives 29 and a miss on D2 gives 25; undo restores 29 on D2 and leaves one
        // entry in targets.
        Bob27Helper.undo(game);
        assertEquals(29, game.getPunkte());
        assertEquals(TargetEnum.D2, game.getLastTarget());
        assertEquals(1, game.getTargets().size());

        // The round that ended the game did not move on, so the double stays.
        // 29 - 4 - 6 - 8 - 10 - 12 = -11
        for (int i = 0; i < 5; i++) {
            Bob27Helper.addHits(game, 0);
        }
        assertTrue(Bob27Helper.isGameOver(game));
        // Undoing the round that ended the game restores 29 - 4 - 6 - 8 - 10 = 1 and keeps D6, the
        // double the game stopped on.
        Bob27Helper.undo(game, false);
        assertFalse(Bob27Helper.isGameOver(game));
        assertEquals(1, game.getPunkte());
        assertEquals(TargetEnum.D6, game.getLastTarget());
    }

    /**
     * Builds one HalveItRound per target, in the order given, and starts the game at startScore.
     */
    private static HalveItGame newHalveItGame(int startScore, HalveItTargetEnum... targets) {
        HalveIt halveIt = new HalveIt();
        halveIt.setStartScore(startScore);
        for (HalveItTargetEnum target : targets) {
            HalveItRound round = new HalveItRound();
            round.setTargetEnum(target);
            halveIt.addRound(round);
        }
        HalveItGame game = new HalveItGame();
        game.setHalveIt(halveIt);
        game.setScore(startScore);
        return game;
    }

    @Test
    public void halveItAddsAHitAndHalvesOnAMiss() throws IllegalScoreException {
        HalveItGame game = newHalveItGame(0, HalveItTargetEnum._15, HalveItTargetEnum.ANY_DOUBLE, HalveItTargetEnum.Scoring);
        // 45 is added in the 15 round; the miss in the any-double round then halves 45 to 22, the
        // integer half.
        HalveItHelper.addScore(game, 45);
        HalveItHelper.addScore(game, 0);
        assertEquals(22, game.getScore());
        assertFalse(game.getGameRounds().get(1).isHit());
        assertEquals(HalveItTargetEnum.ANY_DOUBLE, game.getGameRounds().get(1).getTargetEnum());
        assertFalse(HalveItHelper.isGameOver(game));

        HalveItHelper.addScore(game, 60);
        assertEquals(82, game.getScore());
        // 22 + 60 = 82 in the scoring round, the last of three, so the game is over.
        assertTrue(HalveItHelper.isGameOver(game));
        try {
            // A score with no round left is refused with IllegalScoreException, and the score
            // stays 82.
            HalveItHelper.addScore(game, 20);
            fail("no round left");
        } catch (IllegalScoreException expected) {
            assertEquals(82, game.getScore());
        }
    }

    @Test
    public void halveItUndoRestoresTheScoreBeforeTheHalving() throws IllegalScoreException {
        HalveItGame game = newHalveItGame(0, HalveItTargetEnum._15, HalveItTargetEnum.ANY_DOUBLE);
        HalveItHelper.addScore(game, 45);
        HalveItHelper.addScore(game, 0);
        // Undo restores 45, the score before the halving, rather than 22 × 2 = 44, so that score
        // cannot be rebuilt from the halved value.
        HalveItHelper.undoHalveItRound(game);
        assertEquals(45, game.getScore());
        HalveItHelper.undoHalveItRound(game);
        assertEquals(0, game.getScore());
        // Undoing the first round as well returns to the start score of 0 with no round played.
        assertFalse(HalveItHelper.isGameStarted(game));
    }

    @Test
    public void halveItHitTargetsTakeAtMostTheirMaxHits() {
        // For _15 the allowed value stops at 9, and for Scoring it stops at 180; -3 is rejected
        // for ANY_TRIPLE.
        assertTrue(HalveItHelper.isValidScore(HalveItTargetEnum._15, 9));
        assertFalse(HalveItHelper.isValidScore(HalveItTargetEnum._15, 10));
        assertTrue(HalveItHelper.isValidScore(HalveItTargetEnum.Scoring, 180));
        assertFalse(HalveItHelper.isValidScore(HalveItTargetEnum.Scoring, 181));
        assertFalse(HalveItHelper.isValidScore(HalveItTargetEnum.ANY_TRIPLE, -3));
    }
}

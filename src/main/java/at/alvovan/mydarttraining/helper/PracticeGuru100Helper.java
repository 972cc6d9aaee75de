/*
 * Builds and plays a Practice Guru 100 game. newPracticeGuru100 lays out 48 rounds that alternate
 * a scoring visit and a finish. addHits books each input on whatever round the game reports as
 * current, and isGameOver turns true once the game reports no current round. savePracticeGuru100
 * stores a game and then clears its serialized running copy. The helpers keep no state of their
 * own; all state lives in the PracticeGuru100 passed in.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.IPracticeGuruRound;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Scoring;
import at.alvovan.mydarttraining.base.games.scoring.IScoring;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.myApp.MyApp;

public final class PracticeGuru100Helper {

    private static final int ROUNDS = 24;
    private static final int FIRST_FINISH = 8;
    private static final int FINISH_STEP = 4;

    private PracticeGuru100Helper() {
    }

    /**
     * A new game on the target: rounds 1 to 24, each a scoring visit of three darts at the target
     * and then a finish, the finishes rising from 8 by 4 to 100.
     */
    public static PracticeGuru100 newPracticeGuru100(int target) {
        PracticeGuru100 game = new PracticeGuru100();
        // Each round adds its scoring entry and then its finish, giving 48 entries in the order
        // scoring 1, finish 1, scoring 2, finish 2 and so on.
        for (int roundNr = 1; roundNr <= ROUNDS; roundNr++) {
            game.getTargets().add(new PracticeGuru100Scoring(target, roundNr));
            PracticeGuru100Finish finish = new PracticeGuru100Finish();
            // The finish score grows by four per round: round 1 gives 8, round 2 gives 12, and
            // round 24 gives 8 + 23 * 4 = 100.
            finish.setScore(FIRST_FINISH + (roundNr - 1) * FINISH_STEP);
            finish.setMaxDarts(3);
            finish.setRoundNr(roundNr);
            game.getTargets().add(finish);
        }
        return game;
    }

    /**
     * The input for the current round. In a scoring round it is one dart: 0 a miss, 1 to 3
     * single, double or triple. In a finish round it is the darts of the checkout (1 to 3), 0 when
     * it was not checked; a checkout scores the finish.
     */
    public static void addHits(PracticeGuru100 game, int hits) {
        IPracticeGuruRound round = game.getCurrentTarget();
        // A finished game has no current round, so any input after the end is ignored.
        if (round == null) {
            return;
        }
        // Scoring rounds implement IScoring; every other round is cast to PracticeGuru100Finish.
        if (round instanceof IScoring) {
            IScoring scoring = (IScoring) round;
            switch (hits) {
                case 1:
                    scoring.addSingle();
                    break;
                case 2:
                    scoring.addDouble();
                    break;
                case 3:
                    scoring.addTriple();
                    break;
                // Any value outside 1 to 3, including 0 and negatives, books a miss.
                default:
                    scoring.addMiss();
                    break;
            }
        } else {
            PracticeGuru100Finish finish = (PracticeGuru100Finish) round;
            // With hits 2 the finish gets checkout true, darts 2 and points equal to its score.
            // With hits 0 it gets checkout false, darts 3 and points 0, so a failed finish always
            // counts all three darts.
            finish.setCheckout(hits > 0);
            finish.setDarts(hits > 0 ? hits : 3);
            finish.setPunkte(hits > 0 ? finish.getScore() : 0);
        }
    }

    public static boolean isGameOver(PracticeGuru100 game) {
        return game.getCurrentTarget() == null;
    }

    /**
     * The numbers the scoring rounds can be played on: 1 to 20 and the bull (25).
     */
    public static Integer[] getTargets() {
        // Indexes 0 to 19 hold 1 to 20, and index 20 holds the bull.
        Integer[] targets = new Integer[21];
        for (int i = 0; i < 20; i++) {
            targets[i] = i + 1;
        }
        targets[20] = 25;
        return targets;
    }

    /**
     * Stores the finished game and drops its saved running state.
     */
    public static Long savePracticeGuru100(PracticeGuru100 game) {
        // If storing throws, the delete is never reached and the serialized running game stays.
        long id = new PracticeGuru100Dao().add(game);
        Serializer.deletePracticeGuru100(MyApp.getAppContext());
        return id;
    }
}

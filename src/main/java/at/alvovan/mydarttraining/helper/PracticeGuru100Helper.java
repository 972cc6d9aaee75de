package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.IPracticeGuruRound;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.games.PracticeGuru100Finish;
import at.alvovan.mydarttraining.base.games.scoring.IScoring;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.myApp.MyApp;

public final class PracticeGuru100Helper {

    private PracticeGuru100Helper() {
    }

    /**
     * The input for the current round. In a scoring round it is one dart: 0 a miss, 1 to 3
     * single, double or triple. In a finish round it is the darts of the checkout (1 to 3), 0 when
     * it was not checked; a checkout scores the finish.
     */
    public static void addHits(PracticeGuru100 game, int hits) {
        IPracticeGuruRound round = game.getCurrentTarget();
        if (round == null) {
            return;
        }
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
                default:
                    scoring.addMiss();
                    break;
            }
        } else {
            PracticeGuru100Finish finish = (PracticeGuru100Finish) round;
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
        long id = new PracticeGuru100Dao().add(game);
        Serializer.deletePracticeGuru100(MyApp.getAppContext());
        return id;
    }
}

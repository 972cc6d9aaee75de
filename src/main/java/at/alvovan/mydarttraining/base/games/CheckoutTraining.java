/*
 * Draws checkout targets for a One or Ten style training: the finishes in range are computed once,
 * and every next finish is a fresh random pick from them. Counting of checkouts and misses stays
 * in the parent class; only the choice of score is replaced.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.CheckoutTrainingModeEnum;
import at.alvovan.mydarttraining.helper.CheckoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A running checkout training, kept by the Serializer while it is played: attempts at finishes
 * drawn at random from the rests between a minimum and a maximum that need the mode's number of
 * darts. Checkouts and misses are counted as in One or Ten; only the next finish is drawn.
 */
public class CheckoutTraining extends OneOrTen {

    /**
     * One shared generator for all trainings; draws are not reproducible between runs.
     */
    private static final Random RANDOM = new Random();

    private final CheckoutTrainingModeEnum mode;
    private final List<Integer> scores;

    public CheckoutTraining(int min, int max, int attemps, CheckoutTrainingModeEnum mode) {
        // The score list is built first so the same list feeds both the first draw and the stored
        // field.
        this(getScores(min, max, mode), attemps, mode);
    }

    private CheckoutTraining(List<Integer> scores, int attemps, CheckoutTrainingModeEnum mode) {
        super(draw(scores), attemps, 0);
        this.scores = scores;
        this.mode = mode;
    }

    /**
     * The rests from min to max that need exactly the mode's number of darts (double out).
     */
    public static List<Integer> getScores(int min, int max, CheckoutTrainingModeEnum mode) {
        // Modes other than 1 and 2 darts all fall back to the 3-dart table.
        Map<Integer, String> checkouts = mode == CheckoutTrainingModeEnum._1Dart ? CheckoutHelper.get1DartCheckOuts()
                : mode == CheckoutTrainingModeEnum._2Darts ? CheckoutHelper.get2DartCheckOuts() : CheckoutHelper.get3DartCheckOuts();
        List<Integer> scores = new ArrayList<>();
        // Keeps the map's key order; with min 40 and max 50 in 2-dart mode, only keys 40 to 50 of
        // that table are kept.
        for (int score : checkouts.keySet()) {
            if (score >= min && score <= max) {
                scores.add(score);
            }
        }
        return scores;
    }

    private static int draw(List<Integer> scores) {
        // An empty range makes nextInt(0) throw, so min and max must enclose at least one checkout
        // of the mode.
        return scores.get(RANDOM.nextInt(scores.size()));
    }

    @Override
    protected void addNextFinish(int score) {
        // The score the parent passes is ignored; each next finish is drawn anew from the stored
        // list.
        super.addNextFinish(draw(scores));
    }

    public CheckoutTrainingModeEnum getMode() {
        return mode;
    }
}

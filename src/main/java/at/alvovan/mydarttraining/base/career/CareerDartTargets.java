/*
 * Supplies per-level dart models for the CPU. meanDarts turns a CPU code and a player level into a
 * mean, and weights turns that mean into a table of weights per dart count. get builds a
 * CareerDartModel from those weights once per level pair and caches it.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.HashMap;
import java.util.Map;

/**
 * Darts-per-leg targets of the CPU players. Each CPU level (codes 0 to 15) has a mean number of
 * darts for a 501 leg, taken from the middle of the dart bands the recorded-game simulation draws
 * for that level; the player level (1 strongest, 10 weakest) moves it by 2 % per step. The legs
 * are spread around the mean with a deviation of 14 %, never below 9 darts.
 */
final class CareerDartTargets {

    private static final double[] MEAN_DARTS = {
            66, 57, 47, 40, 36, 32, 30, 28.5, 27, 25, 22, 21, 20, 19, 17, 14.5
    };
    /**
     * The cache is keyed by "cpuLevel:playerLevel", and every access goes through the synchronized
     * get, since a HashMap does no locking of its own.
     */
    private static final Map<String, CareerDartModel> MODELS = new HashMap<>();

    private CareerDartTargets() {
    }

    /**
     * Models are built once per level pair and shared, since building calibrates the model.
     */
    static synchronized CareerDartModel get(Integer cpuLevel, int playerLevel) {
        String key = cpuLevel + ":" + playerLevel;
        CareerDartModel model = MODELS.get(key);
        if (model == null) {
            model = new CareerDartModel(weights(meanDarts(cpuLevel, playerLevel)));
            MODELS.put(key, model);
        }
        return model;
    }

    /**
     * Codes outside 0 to 15 and player levels outside 1 to 10 use the nearest one.
     */
    static double meanDarts(int cpuLevel, int playerLevel) {
        double mean = MEAN_DARTS[Math.max(0, Math.min(MEAN_DARTS.length - 1, cpuLevel))];
        int level = Math.max(1, Math.min(10, playerLevel));
        // Level 1 scales the mean by 0.91 and level 10 by 1.09; the midpoint 5.5 lies between
        // levels 5 and 6, so no level leaves the mean unchanged.
        return mean * (1 + (level - 5.5) * 0.02);
    }

    /**
     * Weights in the form CareerDartModel takes: the first value is the smallest dart count, then
     * one weight per dart count, from a normal curve cut at 2.5 deviations.
     */
    static int[] weights(double mean) {
        double deviation = mean * 0.14;
        // Example: a mean of 20 gives a deviation of 2.8 and the range 13 to 27, so the array has
        // 16 entries, weights[0] = 13 and weights[8] = 1000 for 20 darts.
        int min = Math.max(9, (int) Math.round(mean - 2.5 * deviation));
        int max = Math.max(min, (int) Math.round(mean + 2.5 * deviation));
        int[] weights = new int[max - min + 2];
        weights[0] = min;
        for (int darts = min; darts <= max; darts++) {
            double z = (darts - mean) / deviation;
            // Every count in the range keeps a weight of at least 1, so even the far tails can
            // still be drawn.
            weights[darts - min + 1] = Math.max(1, (int) Math.round(1000 * Math.exp(-0.5 * z * z)));
        }
        return weights;
    }
}

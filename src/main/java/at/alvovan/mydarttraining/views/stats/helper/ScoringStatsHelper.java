package at.alvovan.mydarttraining.views.stats.helper;

/**
 * Labels of the scoring training statistics.
 */
public class ScoringStatsHelper {

    private ScoringStatsHelper() {
    }

    /**
     * Label of a visit of three darts that scored the given points (the sum of the multipliers,
     * 0 to 9), with the score it makes on the target, e.g. "9 (180)" at 20 or "6 (150)" at the bull.
     */
    public static String getPointsPer3DartString(int target, int points) {
        return points + " (" + points * target + ")";
    }
}

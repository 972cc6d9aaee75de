/*
 * Books darts of a JdcChallenge and saves it through JdcChallengeDao; the accuracy text sums the
 * hits and darts of all its targets.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.JdcDartTarget;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.IJdcTarget;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.dao.JdcChallengeDao;

public final class JdcChallengeHelper {

    private JdcChallengeHelper() {
    }

    /**
     * One dart at the current target: 0 a miss, 1 to 3 single, double or triple (on a double
     * target any hit).
     */
    public static void addHits(JdcChallenge game, int hits) {
        game.addHits(hits);
    }

    /**
     * Hits of all darts thrown so far, e.g. "12/30 40%".
     */
    public static String getGenauigkeit(JdcChallenge game) {
        int hits = 0;
        int darts = 0;
        for (IJdcTarget target : game.getTargets()) {
            // A scoring target counts every single, double and triple as a hit and adds its misses
            // for the darts; every other target is taken as a JdcDartTarget with its hits and
            // shots on target.
            if (target instanceof JdcScoringTarget) {
                JdcScoringTarget scoring = (JdcScoringTarget) target;
                int scoringHits = scoring.getSingles() + scoring.getDoubles() + scoring.getTriples();
                hits += scoringHits;
                darts += scoringHits + scoring.getMisses();
            } else {
                hits += ((JdcDartTarget) target).getHits();
                darts += ((JdcDartTarget) target).getShotsOnTarget();
            }
        }
        // Example: 12 hits in 30 darts give 12/30 40.00%; with no darts it is 0/0 0%.
        return hits + "/" + darts + " " + CalcHelper.getPct(hits, darts);
    }

    public static Long saveJdcChallenge(JdcChallenge game) {
        return new JdcChallengeDao().add(game);
    }
}

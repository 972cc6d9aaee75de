/*
 * Builds a cricket scoring game of seven targets, 15 to 20 and then the bull, nine darts each,
 * which AbstractScoringGame fills in key order.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * Cricket scoring: nine darts each at 15, 16, 17, 18, 19, 20 and the bull (25); a dart scores its
 * multiplier (marks).
 */
public class CricketScoring extends AbstractScoringGame<CricketScoringTarget> implements Serializable {

    static final int DARTS_PER_TARGET = 9;

    public CricketScoring() {
    }

    /**
     * @param createTargets true builds the targets of a new game; a game read from the database
     *                      gets its targets from the DAO
     */
    public CricketScoring(boolean createTargets) {
        if (createTargets) {
            // Keys 0 to 5 hold 15 to 20 and key 6 holds the bull, so 7 × 9 = 63 darts in all.
            for (int i = 15; i <= 20; i++) {
                addTarget(new CricketScoringTarget(i, DARTS_PER_TARGET));
            }
            addTarget(new CricketScoringTarget(25, DARTS_PER_TARGET));
        }
    }
}

/*
 * Builds a round-the-world game of 21 targets, 1 to 20 and then 25, three darts each, filled in
 * key order by AbstractScoringGame.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * Round-the-world scoring: three darts each at 1 to 20 in order, then at the bull (25); 63 darts,
 * as its statistics count them. A dart scores its multiplier.
 */
public class RtwScoring extends AbstractScoringGame<RtwScoringTarget> implements Serializable {

    static final int DARTS_PER_TARGET = 3;

    public RtwScoring() {
    }

    /**
     * @param createTargets true builds the targets of a new game; a game read from the database
     *                      gets its targets from the DAO
     */
    public RtwScoring(boolean createTargets) {
        if (createTargets) {
            // Keys 0 to 19 hold 1 to 20 and key 20 holds the bull; 21 targets times 3 darts gives
            // the 63.
            for (int i = 1; i <= 20; i++) {
                addTarget(new RtwScoringTarget(i, DARTS_PER_TARGET));
            }
            addTarget(new RtwScoringTarget(25, DARTS_PER_TARGET));
        }
    }
}

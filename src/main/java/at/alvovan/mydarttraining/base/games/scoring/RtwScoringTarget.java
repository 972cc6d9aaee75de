/*
 * A round-the-world target that scores like ScoringTarget and adds only the id of its game, for
 * storage.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * One number of a round-the-world scoring game; rtwScoringId is the id of the game.
 */
public class RtwScoringTarget extends ScoringTarget implements Serializable {

    private long rtwScoringId;

    public RtwScoringTarget() {
    }

    /**
     * Passes the number and dart count to ScoringTarget; rtwScoringId stays 0 until set.
     */
    public RtwScoringTarget(int target, int maxWuerfe) {
        super(target, maxWuerfe);
    }

    public long getRtwScoringId() {
        return rtwScoringId;
    }

    public void setRtwScoringId(long rtwScoringId) {
        this.rtwScoringId = rtwScoringId;
    }
}

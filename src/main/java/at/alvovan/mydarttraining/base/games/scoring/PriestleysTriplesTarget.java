/*
 * A target scored exactly like ScoringTarget, with one extra field, the id of its game, kept for
 * storage.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * One target of a Priestley's Triples game; pTriplesId is the id of the game.
 */
public class PriestleysTriplesTarget extends ScoringTarget implements Serializable {

    private long pTriplesId;

    public PriestleysTriplesTarget() {
    }

    /**
     * Passes the number and dart count to ScoringTarget; pTriplesId stays 0 until set.
     */
    public PriestleysTriplesTarget(int target, int maxWuerfe) {
        super(target, maxWuerfe);
    }

    public long getpTriplesId() {
        return pTriplesId;
    }

    public void setpTriplesId(long pTriplesId) {
        this.pTriplesId = pTriplesId;
    }
}

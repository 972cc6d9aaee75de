/*
 * A cricket target that scores exactly like ScoringTarget and adds only the id of the game it
 * belongs to, for storage.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * One number of a cricket scoring game; cricketScoringId is the id of the game.
 */
public class CricketScoringTarget extends ScoringTarget implements Serializable {

    /**
     * Starts at 0 as a Java long field does, until the id of the game is set.
     */
    private long cricketScoringId;

    public CricketScoringTarget() {
    }

    public CricketScoringTarget(int target, int maxWuerfe) {
        super(target, maxWuerfe);
    }

    public long getCricketScoringId() {
        return cricketScoringId;
    }

    public void setCricketScoringId(long cricketScoringId) {
        this.cricketScoringId = cricketScoringId;
    }
}

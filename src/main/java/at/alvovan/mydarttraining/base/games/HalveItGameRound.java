/*
 * Records one played round of a Halve It game as plain state, linked back to its game by id.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.HalveItTargetEnum;

import java.io.Serializable;

/**
 * One played round of a Halve It game: the target, whether it was hit and the score it brought.
 */
public class HalveItGameRound extends Entity implements Serializable {

    /**
     * A long here while the inherited id is an int.
     */
    private long halveItGameId;
    /**
     * Matches the round number of the layout round played.
     */
    private int rundenNr;
    private HalveItTargetEnum targetEnum;
    private boolean hit;
    /**
     * Set by the caller; nothing here derives it from hit.
     */
    private int score;

    public long getHalveItGameId() {
        return halveItGameId;
    }

    public void setHalveItGameId(long halveItGameId) {
        this.halveItGameId = halveItGameId;
    }

    public int getRundenNr() {
        return rundenNr;
    }

    public void setRundenNr(int rundenNr) {
        this.rundenNr = rundenNr;
    }

    public HalveItTargetEnum getTargetEnum() {
        return targetEnum;
    }

    public void setTargetEnum(HalveItTargetEnum targetEnum) {
        this.targetEnum = targetEnum;
    }

    public boolean isHit() {
        return hit;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

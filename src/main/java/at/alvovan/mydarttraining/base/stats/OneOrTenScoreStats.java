/*
 * Holds one finish score with its attempt and checkout counts, and derives the accuracy from those
 * two counts.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;

/**
 * Attempts and checkouts at one finish score.
 */
public class OneOrTenScoreStats {

    private int score;
    private int attemps;
    private int checkouts;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAttemps() {
        return attemps;
    }

    public void setAttemps(int attemps) {
        this.attemps = attemps;
    }

    public int getCheckouts() {
        return checkouts;
    }

    public void setCheckouts(int checkouts) {
        this.checkouts = checkouts;
    }

    /**
     * Checkouts per attempt.
     */
    public BigDecimal getAccuracy() {
        // Recomputed on each call from the current fields, so later setter calls show up; 3
        // checkouts in 12 attemps pass divide(3, 12).
        return CalcHelper.divide(checkouts, attemps);
    }
}

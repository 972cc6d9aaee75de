/*
 * Keeps the two counters of one rest and derives the ratio and the display texts from them on each
 * call, so a setter change shows up in every derived value at once. getAnzahlFinishes builds on
 * getFinishesAnzahl, and both the ratio and the percent text leave the zero-attempt case to
 * CalcHelper.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;

/**
 * Visits begun at one rest (beginnScore): how many there were (anzahl) and how many of them
 * checked out (finishes).
 */
public class X01FinishStats {

    /**
     * X01FinishStatsList filters entries by this value, not by their map key.
     */
    private int beginnScore;
    private int anzahl;
    private int finishes;

    public int getBeginnScore() {
        return beginnScore;
    }

    public void setBeginnScore(int beginnScore) {
        this.beginnScore = beginnScore;
    }

    public int getAnzahl() {
        return anzahl;
    }

    public void setAnzahl(int anzahl) {
        this.anzahl = anzahl;
    }

    public int getFinishes() {
        return finishes;
    }

    public void setFinishes(int finishes) {
        this.finishes = finishes;
    }

    /**
     * Finishes per attempt.
     */
    public BigDecimal getAccuracy() {
        return CalcHelper.divide(finishes, anzahl);
    }

    /**
     * Finishes and attempts as "finishes/attempts", e.g. "2/5".
     */
    public String getFinishesAnzahl() {
        // Plain concatenation, so 0 attempts show as "0/0".
        return finishes + "/" + anzahl;
    }

    /**
     * The rest followed by finishes and attempts, e.g. "40: 2/5", for lists ranked by attempts.
     */
    public String getAnzahlFinishes() {
        return beginnScore + ": " + getFinishesAnzahl();
    }

    /**
     * The rest followed by its accuracy in percent, e.g. "40: 40.00%", for lists ranked by
     * accuracy.
     */
    public String getTargetAccuracyString() {
        return beginnScore + ": " + CalcHelper.getPct(finishes, anzahl);
    }
}

/*
 * Mutable record with public fields for the checkout chances at one rest. The rate is not stored;
 * CalcHelper.divide computes it from checkouts and anzahl on every call, so it follows any later
 * change to the fields.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;

/**
 * Darts thrown at a rest that one double finishes (startScore), and how many of them checked
 * out.
 */
public class SingleDartCoPossibility {

    public int startScore;
    public int anzahl;
    public int checkouts;

    public SingleDartCoPossibility() {
    }

    public SingleDartCoPossibility(int startScore, int anzahl, int checkouts) {
        this.startScore = startScore;
        this.anzahl = anzahl;
        this.checkouts = checkouts;
    }

    /**
     * Checkout rate of these chances, computed like the summary in X01ScoreStats.
     */
    public BigDecimal getCoQuoteString() {
        return CalcHelper.divide(checkouts, anzahl);
    }
}

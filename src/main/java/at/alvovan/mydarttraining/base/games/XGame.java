/*
 * Holds an X01 leg as plain state: the scores and counters are set from outside, and the getters
 * here only derive the current score, the round and a visit lookup from them. getCurrentScore
 * switches on startScore, counting down from it or, when it is 0, returning the running total.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.CheckoutModusEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One X01 leg of a single player: start score, the visits (Aufnahmen) and the running totals. A
 * start score of 0 marks a highscore game, which counts up over a fixed number of visits
 * (shootOutRounds) instead of counting down. The rules that change the totals live in XGameHelper.
 */
public class XGame extends Entity implements Serializable {

    private int startScore;
    private int gesamtScore;
    private int darts;
    private CheckoutModusEnum checkoutModus = CheckoutModusEnum.Double_Out;
    private boolean dartsOnDouble;
    private boolean doubleIn;
    /**
     * Only meaningful for highscore games; the getters here never read it.
     */
    private int shootOutRounds;
    /**
     * Visits in the order added; getRound and getAufnahmeForRound both read this list.
     */
    private List<Aufnahme> aufnahmen = new ArrayList<>();

    public XGame() {
    }

    public XGame(int startScore) {
        this.startScore = startScore;
    }

    /**
     * The rest still to score; in a highscore game (start score 0) the score reached so far.
     */
    public int getCurrentScore() {
        if (startScore == 0) {
            return gesamtScore;
        }
        // E.g. a start of 501 with 180 scored so far leaves 321.
        return startScore - gesamtScore;
    }

    /**
     * The round being played: one more than the visits thrown so far.
     */
    public int getRound() {
        // Derived from the list size, so it assumes one entry per round thrown; three visits give
        // round 4.
        return aufnahmen.size() + 1;
    }

    /**
     * The visit with the given round number, or null if that round has not been thrown.
     */
    public Aufnahme getAufnahmeForRound(int round) {
        for (Aufnahme a : aufnahmen) {
            // Matched by the round stored on each visit, not by list position, so a list out of
            // order still finds the right entry; the first match wins if round numbers repeat.
            if (a.getRound() == round) {
                return a;
            }
        }
        return null;
    }

    public List<Aufnahme> getAufnahmen() {
        return aufnahmen;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getGesamtScore() {
        return gesamtScore;
    }

    public void setGesamtScore(int gesamtScore) {
        this.gesamtScore = gesamtScore;
    }

    public int getDarts() {
        return darts;
    }

    public void setDarts(int darts) {
        this.darts = darts;
    }

    public CheckoutModusEnum getCheckoutModus() {
        return checkoutModus;
    }

    public void setCheckoutModus(CheckoutModusEnum checkoutModus) {
        this.checkoutModus = checkoutModus;
    }

    public boolean isDartsOnDouble() {
        return dartsOnDouble;
    }

    public void setDartsOnDouble(boolean dartsOnDouble) {
        this.dartsOnDouble = dartsOnDouble;
    }

    public boolean isDoubleIn() {
        return doubleIn;
    }

    public void setDoubleIn(boolean doubleIn) {
        this.doubleIn = doubleIn;
    }

    public int getShootOutRounds() {
        return shootOutRounds;
    }

    public void setShootOutRounds(int shootOutRounds) {
        this.shootOutRounds = shootOutRounds;
    }
}

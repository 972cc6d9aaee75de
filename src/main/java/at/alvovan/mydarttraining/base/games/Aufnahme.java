/*
 * Stores one visit as a plain record. The owning game is linked by name and id instead of by
 * reference. allDarts starts empty and has no setter, so it is filled through the returned list.
 */
package at.alvovan.mydarttraining.base.games;

import java.util.ArrayList;
import java.util.List;

/**
 * One visit of an X01 leg: the rest it began at, the score, the darts thrown and thrown at a
 * double, whether it checked out, and the single darts when they were entered one by one. It
 * belongs to the game named by entityName and entityId.
 */
public class Aufnahme extends Entity {

    private int round;
    private int beginnScore;
    private int score;
    /**
     * darts and dartsOnDouble are counts set by the caller; nothing here checks them against
     * allDarts.
     */
    private int darts;
    private int dartsOnDouble;
    private boolean checkout;
    /**
     * Held as an int, so the long overload narrows its argument.
     */
    private int entityId;
    private String entityName;
    private List<Dart> allDarts = new ArrayList<Dart>();

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getBeginnScore() {
        return beginnScore;
    }

    public void setBeginnScore(int beginnScore) {
        this.beginnScore = beginnScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDarts() {
        return darts;
    }

    public void setDarts(int darts) {
        this.darts = darts;
    }

    public int getDartsOnDouble() {
        return dartsOnDouble;
    }

    public void setDartsOnDouble(int dartsOnDouble) {
        this.dartsOnDouble = dartsOnDouble;
    }

    public boolean isCheckout() {
        return checkout;
    }

    public void setCheckout(boolean checkout) {
        this.checkout = checkout;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityId(long entityId) {
        // The cast keeps only the low 32 bits, so only ids within int range are kept unchanged.
        this.entityId = (int) entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public List<Dart> getAllDarts() {
        return allDarts;
    }
}

/*
 * Records one checkout attempt as plain state; the game that owns it sets darts and checkout once
 * the attempt ends. A new attempt starts with 0 darts, 0 points and checkout false.
 */
package at.alvovan.mydarttraining.base.games;

/**
 * One finish attempt of a checkout game (Catch 40, 121, One or Ten ...): the score to check out,
 * the darts allowed and used, and whether it was checked. entityName and entityId name the game it
 * belongs to.
 */
public class Finish extends Entity {

    private int score;
    /**
     * The constructor leaves this at 0; it is only filled by its setter.
     */
    private int minDartsToFinish;
    private int maxDarts;
    /**
     * Darts actually used; Game121 sets the full maxDarts on a miss and 0 again on undo.
     */
    private int darts;
    private int punkte;
    private boolean checkout;
    private long entityId;
    private String entityName;

    public Finish() {
    }

    /**
     * Leaves darts, punkte and checkout at their defaults, so the attempt reads as not yet played.
     */
    public Finish(int score, int maxDarts) {
        this.score = score;
        this.maxDarts = maxDarts;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMinDartsToFinish() {
        return minDartsToFinish;
    }

    public void setMinDartsToFinish(int minDartsToFinish) {
        this.minDartsToFinish = minDartsToFinish;
    }

    public int getMaxDarts() {
        return maxDarts;
    }

    public void setMaxDarts(int maxDarts) {
        this.maxDarts = maxDarts;
    }

    public int getDarts() {
        return darts;
    }

    public void setDarts(int darts) {
        this.darts = darts;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public boolean isCheckout() {
        return checkout;
    }

    public void setCheckout(boolean checkout) {
        this.checkout = checkout;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}

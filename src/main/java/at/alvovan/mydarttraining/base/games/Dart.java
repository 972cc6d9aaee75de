/*
 * Records one thrown dart; targetValue is copied from the TargetEnum when the dart is built, and
 * isChecked compares it with the rest before the throw. clone gives an independent copy with the
 * same fields.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.TargetEnum;

/**
 * One dart of a visit: its number within the input, the field it hit, the points that field scores,
 * and in X01 the rest before it was thrown. It belongs to the game or visit given by entityCid and
 * entityId.
 */
public class Dart extends Entity implements Cloneable {

    private int nummer;
    private TargetEnum target;
    private int targetValue;
    private int startScore;
    /**
     * entityCid and entityId are ints here, unlike the long entityId of Finish.
     */
    private int entityCid;
    private int entityId;

    public Dart() {
    }

    /**
     * @param startScore the rest before this dart, 0 in games that do not count down
     */
    public Dart(int nummer, TargetEnum target, int startScore) {
        this.nummer = nummer;
        this.target = target;
        // Set once from the target; a later setTarget does not update it, so setTargetValue must
        // follow.
        this.targetValue = target.getScoreValue();
        this.startScore = startScore;
    }

    /**
     * A dart checks out when it scores exactly the rest it was thrown at, as the checkout
     * statistics count it (startScore = targetValue).
     */
    public boolean isChecked() {
        // Rest 40 and D20, scoring 40, is checked; a dart with startScore 0, from a game that does
        // not count down, never is.
        return startScore > 0 && startScore == targetValue;
    }

    /**
     * A copy that shares nothing but the immutable values with this dart.
     */
    @Override
    public Dart clone() {
        try {
            // The copy is shallow; target is an enum constant, so sharing it is harmless.
            return (Dart) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public int getNummer() {
        return nummer;
    }

    public void setNummer(int nummer) {
        this.nummer = nummer;
    }

    public TargetEnum getTarget() {
        return target;
    }

    public void setTarget(TargetEnum target) {
        this.target = target;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getEntityCid() {
        return entityCid;
    }

    public void setEntityCid(int entityCid) {
        this.entityCid = entityCid;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }
}

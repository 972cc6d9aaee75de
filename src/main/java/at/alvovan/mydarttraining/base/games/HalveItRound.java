/*
 * Stores one layout round; HalveIt keeps rundenNr consecutive and compareTo sorts by it.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.HalveItTargetEnum;

import java.io.Serializable;

/**
 * One round of a Halve It layout; entityId is the id of the layout. Rounds sort by round number.
 */
public class HalveItRound extends Entity implements Comparable<HalveItRound>, Serializable {

    private int rundenNr;
    private HalveItTargetEnum targetEnum;
    /**
     * The layout's id, kept as a long apart from the inherited int id.
     */
    private long entityId;

    @Override
    public int compareTo(HalveItRound other) {
        // Ascending by round number; two rounds with the same number compare as equal.
        return Integer.compare(rundenNr, other.rundenNr);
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

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }
}

/*
 * Holds the counters and state of one target as a persistent Entity, linked to its game by name
 * and id rather than by reference.
 */
package at.alvovan.mydarttraining.base;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.enums.TargetEnum;

/**
 * One target of a target game (Round the World, Bob's 27, 420, ...): the darts thrown at it, the
 * hits, and whether it is still open. It belongs to the game named by entityName and entityId.
 */
public class DartTarget extends Entity {

    private TargetEnum target;
    private int shotsOnTarget;
    private int hits;
    private boolean open;
    /**
     * An int, though the constructor and one setter take a long.
     */
    private int entityId;
    private String entityName;

    /**
     * Leaves target and entity name null, the counts at 0 and open false.
     */
    public DartTarget() {
    }

    public DartTarget(TargetEnum target, String entityName, long entityId) {
        this.target = target;
        this.entityName = entityName;
        // Narrowed to int, so ids above Integer.MAX_VALUE wrap to other values.
        this.entityId = (int) entityId;
    }

    public TargetEnum getTarget() {
        return target;
    }

    public void setTarget(TargetEnum target) {
        this.target = target;
    }

    public int getShotsOnTarget() {
        return shotsOnTarget;
    }

    public void setShotsOnTarget(int shotsOnTarget) {
        this.shotsOnTarget = shotsOnTarget;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    /**
     * Narrows a long the same way the constructor does.
     */
    public void setEntityId(long entityId) {
        this.entityId = (int) entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}

/*
 * Holds the seconds played on one stored game, naming that game by a class id and a row id rather
 * than by an object reference.
 */
package at.alvovan.mydarttraining.base;

import at.alvovan.mydarttraining.base.games.Entity;

/**
 * Seconds played on one stored game, the game given by its class id (entityCId) and row id.
 */
public class PlayTime extends Entity {

    private long time;
    private int entityCId;
    private int entityId;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getEntityCId() {
        return entityCId;
    }

    public void setEntityCId(int entityCId) {
        this.entityCId = entityCId;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    /**
     * Overload for long row ids: the value is narrowed to int by a cast, so only ids within int
     * range keep their value.
     */
    public void setEntityId(long entityId) {
        this.entityId = (int) entityId;
    }
}

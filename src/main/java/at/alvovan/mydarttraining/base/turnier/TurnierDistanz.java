/*
 * Persistent row pairing a tournament, by id, with a round kind and the best-of count used in that
 * round.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.games.Entity;

/**
 * Best-of distance (legs, or sets in set mode) of one round kind of a tournament.
 */
public class TurnierDistanz extends Entity {

    /**
     * A plain id rather than a tournament object.
     */
    private long turnierId;
    private RundenArtEnum runde;
    /**
     * Stored as given; no setter here rejects zero or negative counts.
     */
    private int legs;
    private int orderId;

    public long getTurnierId() {
        return turnierId;
    }

    public void setTurnierId(long turnierId) {
        this.turnierId = turnierId;
    }

    public RundenArtEnum getRunde() {
        return runde;
    }

    public void setRunde(RundenArtEnum runde) {
        this.runde = runde;
    }

    public int getLegs() {
        return legs;
    }

    public void setLegs(int legs) {
        this.legs = legs;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}

/*
 * Immutable record of the money one player earned at one event in one season. It keeps the event
 * type and placement so rankings can filter results and count titles and finals. The constructor
 * rejects seasons below 1 and negative amounts; placement and the remaining fields are not
 * checked.
 */
package at.alvovan.mydarttraining.base.career;

import java.io.Serializable;

public class CareerPrizeMoney implements Serializable {

    /**
     * Matched against CareerPlayer.getId by CareerRankingService; entries whose id has no player
     * are ignored there.
     */
    private final long playerId;
    private final int season;
    private final String eventKey;
    private final CareerEventType eventType;
    private final int placement;
    private final long amount;

    public CareerPrizeMoney(long playerId, int season, String eventKey,
                            CareerEventType eventType, int placement, long amount) {
        if (season < 1) {
            throw new IllegalArgumentException("season must be positive");
        }
        if (amount < 0) {
            throw new IllegalArgumentException("amount must not be negative");
        }
        this.playerId = playerId;
        this.season = season;
        this.eventKey = eventKey;
        this.eventType = eventType;
        this.placement = placement;
        this.amount = amount;
    }

    public long getPlayerId() {
        return playerId;
    }

    public int getSeason() {
        return season;
    }

    public String getEventKey() {
        return eventKey;
    }

    public CareerEventType getEventType() {
        return eventType;
    }

    public int getPlacement() {
        return placement;
    }

    public long getAmount() {
        return amount;
    }
}

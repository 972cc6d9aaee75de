/*
 * A mutable record of one event in one season, identified by an event key and a season that are
 * fixed at construction. Its other fields are filled in as the event proceeds, and CareerJsonCodec
 * writes and reads every one of them.
 */
package at.alvovan.mydarttraining.base.career;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one event in one season: the tournament created for it, whether it is completed or
 * was skipped, its winner and, for a qualifier, the ids of the qualified players. A winner id
 * below 0 means no winner is recorded.
 */
public class CareerEventProgress implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String eventKey;
    private final int season;
    /**
     * Stays 0 until a tournament is created and its id is set.
     */
    private long tournamentId;
    private boolean completed;
    private boolean skipped;
    private String winnerName;
    /**
     * -1 marks no winner, and the codec writes this value as it is, so it survives a save and
     * load.
     */
    private long winnerPlayerId = -1;
    private final List<Long> qualifiedPlayerIds = new ArrayList<>();

    public CareerEventProgress(String eventKey, int season) {
        this.eventKey = eventKey;
        this.season = season;
    }

    public String getEventKey() {
        return eventKey;
    }

    public int getSeason() {
        return season;
    }

    public long getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(long tournamentId) {
        this.tournamentId = tournamentId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public long getWinnerPlayerId() {
        return winnerPlayerId;
    }

    public void setWinnerPlayerId(long winnerPlayerId) {
        this.winnerPlayerId = winnerPlayerId;
    }

    /**
     * Returns the live list, not a copy, and callers such as the codec add ids to it directly.
     */
    public List<Long> getQualifiedPlayerIds() {
        return qualifiedPlayerIds;
    }
}

/*
 * Immutable, serializable description of one career event: key, name, type, series number, field
 * size, qualifier best-of, prize fund, optional per-round distances and set-play settings. The
 * shorter constructors chain into the full one, filling prize fund and distances with null, set
 * play with false and legs per set with 1. No argument is validated, so code that reads the prize
 * fund or distances has to cope with null.
 */
package at.alvovan.mydarttraining.base.career;

import java.io.Serializable;

public class CareerEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String eventKey;
    private final String name;
    private final CareerEventType type;
    private final int seriesNumber;
    private final int participants;
    private final int qualifierBestOfLegs;
    private final CareerPrizeFund prizeFund;
    private final CareerMatchDistances matchDistances;
    private final boolean setPlay;
    private final int legsPerSet;

    /**
     * This leaves both prize fund and distances null. CareerEventCompletionService dereferences
     * the prize fund without a check, so events it completes need one of the longer constructors.
     */
    public CareerEvent(String eventKey, String name, CareerEventType type,
                       int seriesNumber, int participants, int qualifierBestOfLegs) {
        this(eventKey, name, type, seriesNumber, participants, qualifierBestOfLegs,
                null);
    }

    public CareerEvent(String eventKey, String name, CareerEventType type,
                       int seriesNumber, int participants, int qualifierBestOfLegs,
                       CareerPrizeFund prizeFund) {
        this(eventKey, name, type, seriesNumber, participants, qualifierBestOfLegs,
                prizeFund, null);
    }

    public CareerEvent(String eventKey, String name, CareerEventType type,
                       int seriesNumber, int participants, int qualifierBestOfLegs,
                       CareerPrizeFund prizeFund, CareerMatchDistances matchDistances) {
        this(eventKey, name, type, seriesNumber, participants, qualifierBestOfLegs,
                prizeFund, matchDistances, false, 1);
    }

    public CareerEvent(String eventKey, String name, CareerEventType type,
                       int seriesNumber, int participants, int qualifierBestOfLegs,
                       CareerPrizeFund prizeFund, CareerMatchDistances matchDistances,
                       boolean setPlay, int legsPerSet) {
        this.eventKey = eventKey;
        this.name = name;
        this.type = type;
        this.seriesNumber = seriesNumber;
        this.participants = participants;
        this.qualifierBestOfLegs = qualifierBestOfLegs;
        this.prizeFund = prizeFund;
        this.matchDistances = matchDistances;
        this.setPlay = setPlay;
        this.legsPerSet = legsPerSet;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getName() {
        return name;
    }

    public CareerEventType getType() {
        return type;
    }

    public int getSeriesNumber() {
        return seriesNumber;
    }

    public int getParticipants() {
        return participants;
    }

    public int getQualifierBestOfLegs() {
        return qualifierBestOfLegs;
    }

    public CareerPrizeFund getPrizeFund() {
        return prizeFund;
    }

    public CareerMatchDistances getMatchDistances() {
        return matchDistances;
    }

    public boolean isSetPlay() {
        return setPlay;
    }

    /**
     * Stored values of 0 or below, e.g. 0 or -1, are reported as 1, so callers always get at least
     * one leg per set.
     */
    public int getLegsPerSet() {
        return legsPerSet > 0 ? legsPerSet : 1;
    }

    /**
     * Returns true only for a participant count of exactly 0; negative counts do not trigger it.
     */
    public boolean requiresConfiguration() {
        return participants == 0;
    }
}

/*
 * A set of a multiplayer match, holding its legs in order and the winner once known.
 * MultiPlayerGame.newSet numbers it, and addLeg appends each new leg to it.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import at.alvovan.mydarttraining.base.games.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One set of a match: its legs (L) and, once decided, its winner.
 */
public class MpSet<L> extends Entity implements Serializable {

    /**
     * 1-based set number, assigned by MultiPlayerGame.newSet as the match's set count plus one; 0
     * after the no-argument constructor.
     */
    private int setNummer;
    /**
     * Id of the owning match, kept as a number rather than a reference; newSet does not fill it
     * in.
     */
    private long mpGameId;
    private Spieler sieger;
    /**
     * Starts empty; its size gives the next leg number in MultiPlayerGame.addLeg. getLegs returns
     * this live list.
     */
    private List<L> legs = new ArrayList<>();

    public MpSet() {
    }

    public MpSet(int setNummer) {
        this.setNummer = setNummer;
    }

    public List<L> getLegs() {
        return legs;
    }

    /**
     * Appends without numbering; the leg number must already be set, as addLeg does.
     */
    public void addLeg(L leg) {
        legs.add(leg);
    }

    public int getSetNummer() {
        return setNummer;
    }

    public void setSetNummer(int setNummer) {
        this.setNummer = setNummer;
    }

    public long getMpGameId() {
        return mpGameId;
    }

    public void setMpGameId(long mpGameId) {
        this.mpGameId = mpGameId;
    }

    public Spieler getSieger() {
        return sieger;
    }

    public void setSieger(Spieler sieger) {
        this.sieger = sieger;
    }
}

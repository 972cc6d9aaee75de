/*
 * A leg of a multiplayer set, holding each player's game object for that leg and the winner once
 * known. MultiPlayerGame.addLeg numbers it, adds one game per player and stores it in its set.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import at.alvovan.mydarttraining.base.games.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One leg of a set: every player's game in it (G) and, once decided, its winner.
 */
public class Leg<G> extends Entity implements Serializable {

    /**
     * 1-based position in its set, assigned by MultiPlayerGame.addLeg as the set's leg count plus
     * one; 0 after the no-argument constructor.
     */
    private int legNummer;
    /**
     * Id of the owning set, kept as a number rather than a reference; it is not filled in by
     * addLeg.
     */
    private long setId;
    private Spieler sieger;
    /**
     * Starts empty so addGames works on a fresh leg; getGames returns this live list, not a copy.
     */
    private List<G> games = new ArrayList<>();

    public Leg() {
    }

    public Leg(int legNummer) {
        this.legNummer = legNummer;
    }

    public List<G> getGames() {
        return games;
    }

    public void addGames(G game) {
        // Appends in call order, so the games follow the order of MultiPlayerGame's player list.
        games.add(game);
    }

    public int getLegNummer() {
        return legNummer;
    }

    public void setLegNummer(int legNummer) {
        this.legNummer = legNummer;
    }

    public long getSetId() {
        return setId;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public Spieler getSieger() {
        return sieger;
    }

    public void setSieger(Spieler sieger) {
        this.sieger = sieger;
    }
}

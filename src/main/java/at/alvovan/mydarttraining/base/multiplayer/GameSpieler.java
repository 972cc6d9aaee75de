/*
 * A participant of a multiplayer match: the player, a back reference to the match, and the start
 * numbers that MultiPlayerGame rotates at each new set and leg. All fields are plain, with no
 * checks, so keeping the numbers consistent is up to MultiPlayerGame and its callers.
 */
package at.alvovan.mydarttraining.base.multiplayer;

import java.io.Serializable;

/**
 * A player taking part in a multiplayer match, with the match's throwing order. startNummer is the
 * current position (1 = throws first); the other numbers remember the position at the start of
 * the first leg, the last leg and the last set, so the order can rotate per leg and per set.
 */
public class GameSpieler implements Serializable {

    private Spieler spieler;
    /**
     * Back reference to the match; it is set separately from the constructor.
     */
    private MultiPlayerGame<?, ?, ?> mpGame;

    /**
     * This should be 1 to the number of players. The wrap in MultiPlayerGame only brings values
     * above the player count back to 1.
     */
    private int startNummer;
    /**
     * Written only in the first set by MultiPlayerGame.newSet, so it keeps the opening order for
     * the whole match.
     */
    private int startNummerFirstLeg;
    /**
     * 0 means no leg has been opened yet, and newLeg then adopts startNummer instead of rotating;
     * newSet resets it to the new set's position.
     */
    private int startNummerLastLeg;
    /**
     * 0 means no set has been opened yet, which newSet treats as the first set and keeps the
     * current order.
     */
    private int startNummerLastSet;

    /**
     * Handicap added to the match start score in X01.
     */
    private int startscore;

    /**
     * The no-argument constructor leaves spieler and mpGame null and all numbers 0.
     */
    public GameSpieler() {
    }

    /**
     * The start numbers stay 0 until they are set, so the first newSet copies whatever startNummer
     * holds then.
     */
    public GameSpieler(Spieler spieler) {
        this.spieler = spieler;
    }

    public Spieler getSpieler() {
        return spieler;
    }

    public void setSpieler(Spieler spieler) {
        this.spieler = spieler;
    }

    public MultiPlayerGame<?, ?, ?> getMpGame() {
        return mpGame;
    }

    public void setMpGame(MultiPlayerGame<?, ?, ?> mpGame) {
        this.mpGame = mpGame;
    }

    public int getStartNummer() {
        return startNummer;
    }

    public void setStartNummer(int startNummer) {
        this.startNummer = startNummer;
    }

    public int getStartNummerFirstLeg() {
        return startNummerFirstLeg;
    }

    public void setStartNummerFirstLeg(int startNummerFirstLeg) {
        this.startNummerFirstLeg = startNummerFirstLeg;
    }

    public int getStartNummerLastLeg() {
        return startNummerLastLeg;
    }

    public void setStartNummerLastLeg(int startNummerLastLeg) {
        this.startNummerLastLeg = startNummerLastLeg;
    }

    public int getStartNummerLastSet() {
        return startNummerLastSet;
    }

    public void setStartNummerLastSet(int startNummerLastSet) {
        this.startNummerLastSet = startNummerLastSet;
    }

    public int getStartscore() {
        return startscore;
    }
}

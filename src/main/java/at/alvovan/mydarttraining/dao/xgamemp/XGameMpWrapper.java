/*
 * A plain data holder that summarises one multiplayer game, with two players, start score, legs
 * and sets needed to win, the legs and sets each side won, the winner, a player count and a date.
 * It has only fields with getters and setters and no logic, so nothing checks that the values
 * agree with each other.
 */
package at.alvovan.mydarttraining.dao.xgamemp;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;

import java.util.Calendar;

public class XGameMpWrapper {

    private long id;
    private Spieler spieler1;
    private Spieler spieler2;
    private int startScore;

    /**
     * The legs and sets needed to win are stored as given, and nothing compares them with the won
     * counts below.
     */
    private int winningLegs;
    private int winningSets;

    /**
     * The fields ending in 1 and 2 are plain ints, and the class does not tie them to spieler1 or
     * spieler2.
     */
    private int legsWon1;
    private int legsWon2;
    private int setsWon1;
    private int setsWon2;
    /**
     * sieger may be null, and nothing requires it to be one of the two players.
     */
    private Spieler sieger;

    /**
     * spielerAnzahl is set separately and is not derived from how many player fields are filled.
     */
    private int spielerAnzahl;

    /**
     * setDatum stores the given Calendar reference itself, so later changes to that object show up
     * here.
     */
    private Calendar datum;

    public Spieler getSpieler1() {
        return spieler1;
    }

    public void setSpieler1(Spieler spieler1) {
        this.spieler1 = spieler1;
    }

    public Spieler getSpieler2() {
        return spieler2;
    }

    public void setSpieler2(Spieler spieler2) {
        this.spieler2 = spieler2;
    }

    public int getLegsWon1() {
        return legsWon1;
    }

    public void setLegsWon1(int legsWon1) {
        this.legsWon1 = legsWon1;
    }

    public int getLegsWon2() {
        return legsWon2;
    }

    public void setLegsWon2(int legsWon2) {
        this.legsWon2 = legsWon2;
    }

    public int getSetsWon1() {
        return setsWon1;
    }

    public void setSetsWon1(int setsWon1) {
        this.setsWon1 = setsWon1;
    }

    public int getSetsWon2() {
        return setsWon2;
    }

    public void setSetsWon2(int setsWon2) {
        this.setsWon2 = setsWon2;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getWinningLegs() {
        return winningLegs;
    }

    public void setWinningLegs(int winningLegs) {
        this.winningLegs = winningLegs;
    }

    public int getSpielerAnzahl() {
        return spielerAnzahl;
    }

    public void setSpielerAnzahl(int spielerAnzahl) {
        this.spielerAnzahl = spielerAnzahl;
    }

    public Calendar getDatum() {
        return datum;
    }

    public void setDatum(Calendar datum) {
        this.datum = datum;
    }

    public int getWinningSets() {
        return winningSets;
    }

    public void setWinningSets(int winningSets) {
        this.winningSets = winningSets;
    }

    public Spieler getSieger() {
        return sieger;
    }

    public void setSieger(Spieler sieger) {
        this.sieger = sieger;
    }
}

/*
 * Per-player wrapper for the Scoring multiplayer game that links a GameSpieler, the current leg
 * and the player's own Scoring, which ScoringMp builds. The round is derived from the scoring's
 * getAnzahlWuerfe value rather than stored. Players sort by start number in the last leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.scoring;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;

import java.io.Serializable;

public class ScoringGameSpieler extends Entity implements Comparable<ScoringGameSpieler>, Serializable, IMpGameSpieler<ScoringMpLeg> {


    private ScoringMpLeg leg;
    private Scoring scoring;


    private GameSpieler gameSpieler;

    public ScoringGameSpieler() {
    }

    public ScoringGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }

    /**
     * Ascending by getStartNummerLastLeg; both players need a gameSpieler.
     */
    @Override
    public int compareTo(ScoringGameSpieler another) {
        return Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg()).compareTo(another.getGameSpieler().getStartNummerLastLeg());
    }


    @Override
    public GameSpieler getGameSpieler() {
        return gameSpieler;
    }


    @Override
    public ScoringMpLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(ScoringMpLeg leg) {
        this.leg = leg;
    }

    @Override
    public void setGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }


    public Scoring getScoring() {
        return scoring;
    }

    /**
     * Integer division by three, rounded down: 9 gives 3 and 8 gives 2; scoring must be set first.
     */
    public int getRound() {
        return scoring.getAnzahlWuerfe() / 3;
    }

    public void setScoring(Scoring scoring) {
        this.scoring = scoring;
    }
}

/*
 * Per-player wrapper for the RtwScoring multiplayer game that links a GameSpieler, the current leg
 * and the player's own RtwScoring, which RtwScoringMp attaches. The round is derived from the
 * scoring's getAnzahlWuerfe value rather than stored. Players sort by start number in the last
 * leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtwscoring;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;

import java.io.Serializable;

public class RtwScoringGameSpieler extends Entity implements Comparable<RtwScoringGameSpieler>, Serializable, IMpGameSpieler<RtwScoringMpLeg> {

    private RtwScoringMpLeg leg;
    private RtwScoring scoring;

    private GameSpieler gameSpieler;

    public RtwScoringGameSpieler() {
    }

    public RtwScoringGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }

    /**
     * Ascending by getStartNummerLastLeg; both players need a gameSpieler.
     */
    @Override
    public int compareTo(RtwScoringGameSpieler another) {
        return Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg()).compareTo(another.getGameSpieler().getStartNummerLastLeg());
    }

    @Override
    public GameSpieler getGameSpieler() {
        return gameSpieler;
    }


    @Override
    public RtwScoringMpLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(RtwScoringMpLeg leg) {
        this.leg = leg;
    }

    @Override
    public void setGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }


    public RtwScoring getScoring() {
        return scoring;
    }

    /**
     * Integer division by three, rounded down: 7 gives 2 and 2 gives 0; scoring must be set first.
     */
    public int getRound() {
        return scoring.getAnzahlWuerfe() / 3;
    }

    public void setRtwScoring(RtwScoring scoring) {
        this.scoring = scoring;

    }
}

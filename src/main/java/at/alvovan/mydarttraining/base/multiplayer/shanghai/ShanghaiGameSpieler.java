/*
 * Per-player wrapper for the Shanghai multiplayer game that links a GameSpieler, the current leg
 * and the player's own Shanghai, which ShanghaiMp attaches when preparing the player. It keeps no
 * counters itself. Players sort by start number in the last leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.shanghai;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;

import java.io.Serializable;

public class ShanghaiGameSpieler extends Entity implements Comparable<ShanghaiGameSpieler>, Serializable, IMpGameSpieler<ShanghaiMpLeg> {

    private ShanghaiMpLeg leg;
    private Shanghai shanghai;


    private GameSpieler gameSpieler;

    public ShanghaiGameSpieler() {
    }

    public ShanghaiGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }


    /**
     * Ascending by getStartNummerLastLeg, e.g. 2 sorts before 4; gameSpieler must be set on both
     * players.
     */
    @Override
    public int compareTo(ShanghaiGameSpieler another) {
        return Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg()).compareTo(another.getGameSpieler().getStartNummerLastLeg());
    }

    public Shanghai getShanghai() {
        return shanghai;
    }

    public void setShanghai(Shanghai shanghai) {
        this.shanghai = shanghai;
    }

    @Override
    public GameSpieler getGameSpieler() {
        return gameSpieler;
    }

    @Override
    public ShanghaiMpLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(ShanghaiMpLeg leg) {
        this.leg = leg;
    }

    @Override
    public void setGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }
}

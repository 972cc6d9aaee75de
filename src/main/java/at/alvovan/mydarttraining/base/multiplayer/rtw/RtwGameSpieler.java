/*
 * Joins one participant (gameSpieler) to the RTW leg being played and to the RoundTheWorld game
 * that holds that participant's own play in it. It also orders the participants within a leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtw;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import java.io.Serializable;

/**
 * Links a participant to its own RoundTheWorld game in a multiplayer RTW leg.
 */
public class RtwGameSpieler extends Entity implements Comparable<RtwGameSpieler>, Serializable, IMpGameSpieler<RtwMpLeg> {

    /**
     * Back-reference to the owning leg, set through the IMpGameSpieler interface.
     */
    private RtwMpLeg leg;
    private RoundTheWorld rtw;

    private GameSpieler gameSpieler;

    public RtwGameSpieler() {
    }

    /**
     * Orders players by the start number of the last leg, ascending.
     */
    @Override
    public int compareTo(RtwGameSpieler another) {
        // Needs gameSpieler set on both sides. Equal start numbers compare as 0, and start number
        // 1 sorts before 2.
        return Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg()).compareTo(another.getGameSpieler().getStartNummerLastLeg());
    }

    @Override
    public GameSpieler getGameSpieler() {
        return gameSpieler;
    }

    @Override
    public void setGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }

    @Override
    public RtwMpLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(RtwMpLeg leg) {
        this.leg = leg;
    }

    public RoundTheWorld getRtw() {
        return rtw;
    }

    public void setRtw(RoundTheWorld rtw) {
        this.rtw = rtw;
    }
}

/*
 * Joins one participant (gameSpieler) to the leg being played and to the PracticeGuru100 game that
 * holds that participant's own play in it. It also orders the participants within a leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.practiceguru100;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import java.io.Serializable;

/**
 * Links a participant to its own PracticeGuru100 game in a multiplayer leg.
 */
public class PracticeGuru100GameSpieler extends Entity implements Comparable<PracticeGuru100GameSpieler>, Serializable, IMpGameSpieler<PracticeGuru100MpLeg> {

    /**
     * Back-reference to the leg this entry belongs to, set through the IMpGameSpieler interface.
     */
    private PracticeGuru100MpLeg leg;
    private PracticeGuru100 practiceGuru100;

    private GameSpieler gameSpieler;

    public PracticeGuru100GameSpieler() {
    }

    /**
     * Orders players by the start number of the last leg, ascending.
     */
    @Override
    public int compareTo(PracticeGuru100GameSpieler another) {
        // Needs gameSpieler set on both sides. Equal start numbers compare as 0. With 2 against 1
        // the result is positive, so the entry with start number 1 sorts first.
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
    public PracticeGuru100MpLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(PracticeGuru100MpLeg leg) {
        this.leg = leg;
    }

    public PracticeGuru100 getPracticeGuru100() {
        return practiceGuru100;
    }

    public void setPracticeGuru100(PracticeGuru100 practiceGuru100) {
        this.practiceGuru100 = practiceGuru100;
    }
}

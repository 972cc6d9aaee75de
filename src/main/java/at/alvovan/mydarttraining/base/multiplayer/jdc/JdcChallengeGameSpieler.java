/*
 * Per-player wrapper for the JdcChallenge multiplayer game that ties a GameSpieler to the leg in
 * play and to that player's own JdcChallenge. Instances start empty and are filled through the
 * setters; JdcChallengeMp attaches the challenge. Sorting a list of them orders players by their
 * start number in the last leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.jdc;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.JdcChallenge;

import java.io.Serializable;

public class JdcChallengeGameSpieler extends Entity implements Comparable<JdcChallengeGameSpieler>, Serializable, IMpGameSpieler<JdcChallengeMpLeg> {

    private GameSpieler gameSpieler;
    private JdcChallengeMpLeg leg;
    private JdcChallenge game;

    public JdcChallengeGameSpieler() {
    }

    public JdcChallengeGameSpieler(GameSpieler gs) {
        this.gameSpieler = gs;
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
    public JdcChallengeMpLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(JdcChallengeMpLeg leg) {
        this.leg = leg;
    }

    public JdcChallenge getGame() {
        return game;
    }

    public void setGame(JdcChallenge game) {
        this.game = game;
    }

    /**
     * Compares the getStartNummerLastLeg values in ascending order, e.g. start numbers 1 and 3
     * give a negative result, so 1 sorts first; both gameSpieler fields must be set.
     */
    @Override
    public int compareTo(JdcChallengeGameSpieler another) {
        return Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg()).compareTo(another.getGameSpieler().getStartNummerLastLeg());
    }
}

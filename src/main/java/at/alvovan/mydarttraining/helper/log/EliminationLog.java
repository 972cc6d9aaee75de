/*
 * A plain serializable record written when one player sends another back. It holds both players
 * and the victim's earlier score, so the score can be restored on undo.
 */
package at.alvovan.mydarttraining.helper.log;

import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;

import java.io.Serializable;

/**
 * In Elimination, a player who reaches another player's score sends that player (the Opfer) back;
 * this entry keeps the victim's score before (points), the dart and the round, so it can be undone.
 */
public class EliminationLog implements Serializable {

    /**
     * The player whose throw caused the sending back.
     */
    private XGameSpieler gameSpieler;
    private XGameSpieler opferSpieler;
    private int points;
    private int dart;
    /**
     * Round of the throw; together with dart it tells the entries of one game apart.
     */
    private int round;

    public XGameSpieler getGameSpieler() {
        return gameSpieler;
    }

    public void setGameSpieler(XGameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;
    }

    public XGameSpieler getOpferSpieler() {
        return opferSpieler;
    }

    public void setOpferSpieler(XGameSpieler opferSpieler) {
        this.opferSpieler = opferSpieler;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getDart() {
        return dart;
    }

    public void setDart(int dart) {
        this.dart = dart;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }
}

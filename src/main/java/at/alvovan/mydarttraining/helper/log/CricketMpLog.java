/*
 * Adds the owning player to a cricket log entry; the multiplayer helper reads that player's
 * Cricket from here to reverse marks, points and rounds.
 */
package at.alvovan.mydarttraining.helper.log;

import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;

/**
 * A cricket log entry of a multiplayer game, which also names the player it belongs to.
 */
public class CricketMpLog extends CricketLog {

    private CricketGameSpieler cricketGameSpieler;

    public CricketGameSpieler getCricketGameSpieler() {
        return cricketGameSpieler;
    }

    public void setCricketGameSpieler(CricketGameSpieler cricketGameSpieler) {
        this.cricketGameSpieler = cricketGameSpieler;
    }
}

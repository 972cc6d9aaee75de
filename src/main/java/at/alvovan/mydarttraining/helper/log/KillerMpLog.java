/*
 * A mutable serializable record of one player's Killer event. logTyp says which fields hold data,
 * and the player reference tells undo whose state to change.
 */
package at.alvovan.mydarttraining.helper.log;

import at.alvovan.mydarttraining.base.games.CricketRound;
import at.alvovan.mydarttraining.base.multiplayer.killer.KillerGameSpieler;

import java.io.Serializable;

/**
 * One entry of a Killer game's undo log for a player: a hit on a number (HIT: target number and
 * hits), a life lost (LIFE), becoming a killer (KILLER_TRUE), choosing the life number
 * (KILLER_LIFE_NUMBER) or a finished round (ROUND: the round).
 */
public class KillerMpLog implements Serializable {

    private int round;
    private MpLogTypEnum logTyp;
    private KillerGameSpieler killerGameSpieler;
    /**
     * A board number as a plain int, rather than a cricket target enum.
     */
    private int target;
    /**
     * Marks made on target by a HIT entry.
     */
    private int hits;
    /**
     * Set only for ROUND entries; Killer reuses the cricket round type to hold a finished round.
     */
    private CricketRound cricketRound;

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public MpLogTypEnum getLogTyp() {
        return logTyp;
    }

    public void setLogTyp(MpLogTypEnum logTyp) {
        this.logTyp = logTyp;
    }

    public KillerGameSpieler getKillerGameSpieler() {
        return killerGameSpieler;
    }

    public void setKillerGameSpieler(KillerGameSpieler killerGameSpieler) {
        this.killerGameSpieler = killerGameSpieler;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public CricketRound getCricketRound() {
        return cricketRound;
    }

    public void setCricketRound(CricketRound cricketRound) {
        this.cricketRound = cricketRound;
    }
}

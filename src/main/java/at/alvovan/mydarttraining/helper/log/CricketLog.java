/*
 * A mutable serializable record whose logTyp decides which of its other fields carry meaning. The
 * rest stay at 0 or null. CricketMpLog adds the player, so the multiplayer undo can find whose
 * Cricket to change.
 */
package at.alvovan.mydarttraining.helper.log;

import at.alvovan.mydarttraining.base.games.CricketRound;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;

import java.io.Serializable;

/**
 * One entry of a cricket game's undo log: a mark (HIT: target and hits), points scored (POINTS) or
 * a finished round (ROUND: the cricket round). The round number orders the entries.
 */
public class CricketLog implements Serializable {

    /**
     * Used when the undo log is sorted, and to tell which entries belong to the round being
     * thrown.
     */
    private int round;
    private MpLogTypEnum logTyp;
    private CricketTargetEnum target;
    private int hits;
    /**
     * Points a POINTS entry added; they are subtracted again on undo.
     */
    private int punkte;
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

    public CricketTargetEnum getTarget() {
        return target;
    }

    public void setTarget(CricketTargetEnum target) {
        this.target = target;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public CricketRound getCricketRound() {
        return cricketRound;
    }

    public void setCricketRound(CricketRound cricketRound) {
        this.cricketRound = cricketRound;
    }
}

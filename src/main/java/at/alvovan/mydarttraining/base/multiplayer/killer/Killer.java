/*
 * Multiplayer container for Killer that holds the life count copied to each player and a
 * round-stamped log. Each entry gets the current log round when added, and a ROUND-type entry
 * moves the counter on, so entries must be added in play order.
 */
package at.alvovan.mydarttraining.base.multiplayer.killer;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.helper.log.KillerMpLog;
import at.alvovan.mydarttraining.helper.log.MpLogTypEnum;

import com.google.common.collect.Lists;

import java.util.List;

public class Killer extends MultiPlayerGame<KillerSet, KillerLeg, KillerGameSpieler> {

    private int lives;


    /**
     * Returned as is by getLogList, so callers change this same list.
     */
    private List<KillerMpLog> logList = Lists.newArrayList();
    private int logRound = 1;

    /**
     * Stamps before advancing, so a ROUND entry keeps the round it closes: with logRound 1, a
     * plain entry and a ROUND entry both get 1, and the next entry gets 2.
     */
    public void addLogEntry(KillerMpLog log) {
        log.setRound(logRound);
        logList.add(log);
        if (MpLogTypEnum.ROUND == log.getLogTyp()) {
            logRound++;
        }
    }

    /**
     * Removes the first equal entry only; logRound stays as it is, even when a ROUND entry is
     * removed.
     */
    public void removeLogEntry(KillerMpLog log) {
        logList.remove(log);
    }

    public List<KillerMpLog> getLogList() {
        return logList;
    }

    public int getLogRound() {
        return logRound;
    }

    public void setLogRound(int logRound) {
        this.logRound = logRound;
    }

    public int getLives() {
        return lives;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    @Override
    protected KillerSet getNewSet() {
        return new KillerSet();
    }

    @Override
    protected KillerLeg getNewLeg() {
        return new KillerLeg();
    }

    @Override
    protected KillerGameSpieler getNewMPGameSpieler() {
        return new KillerGameSpieler();
    }

    /**
     * Copies the current lives value, so setLives must be called before players are prepared.
     */
    @Override
    protected void setSpecificForMpGameSpieler(KillerGameSpieler mpGS) {
        mpGS.setLives(getLives());
    }


}

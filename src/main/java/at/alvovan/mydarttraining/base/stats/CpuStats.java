/*
 * Holds the won and lost counts of games, sets and legs for one CPU level. The totals and win
 * rates are derived from them on each call, so they always follow the latest setters.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;

/**
 * Results of the challenges against one CPU level. Sets and legs played are the won plus the
 * lost ones; the win rates divide the won count by games, sets or legs played.
 */
public class CpuStats {

    private CpuLevelEnum cpuLevel;
    /**
     * Set on its own; getWinPct divides by this field, not by won plus lost.
     */
    private int games;
    private int won;
    private int lost;
    private int setsWon;
    private int setsLost;
    private int legsWon;
    private int legsLost;

    public CpuLevelEnum getCpuLevel() {
        return cpuLevel;
    }

    public void setCpuLevel(CpuLevelEnum cpuLevel) {
        this.cpuLevel = cpuLevel;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getSetsWon() {
        return setsWon;
    }

    public void setSetsWon(int setsWon) {
        this.setsWon = setsWon;
    }

    public int getSetsLost() {
        return setsLost;
    }

    public void setSetsLost(int setsLost) {
        this.setsLost = setsLost;
    }

    public int getLegsWon() {
        return legsWon;
    }

    public void setLegsWon(int legsWon) {
        this.legsWon = legsWon;
    }

    public int getLegsLost() {
        return legsLost;
    }

    public void setLegsLost(int legsLost) {
        this.legsLost = legsLost;
    }

    /**
     * Computed, not stored. Example: setsWon 3 and setsLost 1 give 4, and getSetsWinPct divides 3
     * by 4.
     */
    public int getAllSets() {
        return setsWon + setsLost;
    }

    public int getAllLegs() {
        return legsWon + legsLost;
    }

    /**
     * Rounding and the handling of a zero divisor are left to CalcHelper.divide.
     */
    public BigDecimal getWinPct() {
        return CalcHelper.divide(won, games);
    }

    public BigDecimal getSetsWinPct() {
        return CalcHelper.divide(setsWon, getAllSets());
    }

    /**
     * Legs follow the same pattern: legsWon over legsWon plus legsLost.
     */
    public BigDecimal getLegWinPct() {
        return CalcHelper.divide(legsWon, getAllLegs());
    }
}

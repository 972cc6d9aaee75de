/*
 * Serves both as the overall Game 420 record and, nested in targetStats, as the record of one
 * target, so the same fields mean different scopes depending on where an instance sits. Most
 * fields are set directly, while hits and attempts only change through the add methods.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.Map;
import java.util.TreeMap;

/**
 * Game 420 totals with hits and attempts; the same class holds the hits and attempts of one
 * target in targetStats.
 */
public class Game420Stats {

    private TargetEnum target;
    private int games;
    private int punkte;
    private int minDarts;
    private int minPoints;
    private int hits;
    private int attemps;
    private long time;
    /**
     * TreeMap keyed by TargetEnum, so entries iterate in the enum's declaration order; nested
     * entries carry their own targetStats map.
     */
    private Map<TargetEnum, Game420Stats> targetStats = new TreeMap<>();

    public TargetEnum getTarget() {
        return target;
    }

    public void setTarget(TargetEnum target) {
        this.target = target;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getMinDarts() {
        return minDarts;
    }

    public void setMinDarts(int minDarts) {
        this.minDarts = minDarts;
    }

    public int getMinPoints() {
        return minPoints;
    }

    public void setMinPoints(int minPoints) {
        this.minPoints = minPoints;
    }

    public int getHits() {
        return hits;
    }

    public int getAttemps() {
        return attemps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<TargetEnum, Game420Stats> getTargetStats() {
        return targetStats;
    }

    /**
     * Accumulates rather than replaces: addHits(3) then addHits(2) leaves 5.
     */
    public void addHits(int hits) {
        this.hits += hits;
    }

    public void addAttemps(int attemps) {
        this.attemps += attemps;
    }

    /**
     * Keys the entry by its own target, so a second entry for the same target replaces the first,
     * and an entry with a null target makes the put throw NullPointerException.
     */
    public void addTargetStats(Game420Stats stats) {
        targetStats.put(stats.getTarget(), stats);
    }
}

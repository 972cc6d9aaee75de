/*
 * Carries Bob's 27 figures as a plain holder. Callers fill the totals with setters, grow hits and
 * attempts with the add methods, and attach one Bob27Stats per target to the total object.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.Map;
import java.util.TreeMap;

/**
 * Bob's 27 totals (normal and easy mode) with hits and attempts; the same class holds the
 * hits and attempts of one target in targetStats.
 */
public class Bob27Stats {

    /**
     * Only meaningful for a per-target entry, where it is the key addTargetStats files the entry
     * under.
     */
    private TargetEnum target;
    /**
     * Normal and easy mode are kept in separate counters side by side: games and gamesEasy, punkte
     * and punkteEasy, maxPunkte and maxPunkteEasy.
     */
    private int games;
    private int gamesEasy;
    private int punkte;
    private int punkteEasy;
    private int maxPunkte;
    private int maxPunkteEasy;
    private int finished;
    private int hits;
    private int attemps;
    /**
     * Set as a whole through setTime; there is no adding method for it.
     */
    private long time;
    /**
     * The TreeMap orders the targets by TargetEnum's natural order, which is the order its
     * constants are declared in.
     */
    private Map<TargetEnum, Bob27Stats> targetStats = new TreeMap<>();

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

    public int getGamesEasy() {
        return gamesEasy;
    }

    public void setGamesEasy(int gamesEasy) {
        this.gamesEasy = gamesEasy;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getPunkteEasy() {
        return punkteEasy;
    }

    public void setPunkteEasy(int punkteEasy) {
        this.punkteEasy = punkteEasy;
    }

    public int getMaxPunkte() {
        return maxPunkte;
    }

    public void setMaxPunkte(int maxPunkte) {
        this.maxPunkte = maxPunkte;
    }

    public int getMaxPunkteEasy() {
        return maxPunkteEasy;
    }

    public void setMaxPunkteEasy(int maxPunkteEasy) {
        this.maxPunkteEasy = maxPunkteEasy;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getAttemps() {
        return attemps;
    }

    public void setAttemps(int attemps) {
        this.attemps = attemps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<TargetEnum, Bob27Stats> getTargetStats() {
        return targetStats;
    }

    /**
     * Adds onto the current count, whereas setHits replaces it.
     */
    public void addHits(int hits) {
        this.hits += hits;
    }

    public void addAttemps(int attemps) {
        this.attemps += attemps;
    }

    public void addTargetStats(Bob27Stats stats) {
        // A second entry for the same target replaces the first. A null target makes the TreeMap
        // throw a NullPointerException.
        targetStats.put(stats.getTarget(), stats);
    }
}

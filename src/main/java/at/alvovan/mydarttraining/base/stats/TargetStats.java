/*
 * Collects counters for target drills as plain fields set from outside, except hits and attemps,
 * which only grow through addHits and addAttemps. Each game mode keeps the same group of figures:
 * a game count, a dart total, a hit total, a best value and a long time, with one extra best value
 * for the 2v3 mode. A totals object gathers one nested TargetStats per TargetEnum through
 * addTargetStats, so each nested object must have its target set before it is added. No rate is
 * derived here; callers divide hits and darts themselves.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.Map;
import java.util.TreeMap;

/**
 * Hits and attempts on board targets (RTW, A1 drill, Street 82, EdgarTV, random target), with
 * the game counts per RTW mode; the same class holds the values of one target in targetStats.
 */
public class TargetStats {

    /**
     * Starts as the empty string, never null, so it can be shown without a null check.
     */
    private String bezeichnung = "";
    /**
     * Null until setTarget runs. It must be set before this object is passed to addTargetStats,
     * since it becomes the map key.
     */
    private TargetEnum target;
    /**
     * No setter: the count starts at 0 and changes only through addHits, which adds the given
     * value.
     */
    private int hits;
    /**
     * Works the same way as hits, through addAttemps; for example, addAttemps(3) followed by
     * addAttemps(3) leaves 6.
     */
    private int attemps;
    /**
     * This begins the gamesTillHit group: a game count, then dart and hit totals, a best value and
     * a time. The groups below repeat this layout for the other modes.
     */
    private int gamesTillHit;
    private int gamesTillHitAllDarts;
    private int gamesTillHitHits;
    private int gamesTillHitBest;
    /**
     * Times are held as long while all counts are int. The setters store the value as given, so
     * any summing happens in the caller.
     */
    private long gamesTillHitTime;
    /**
     * The fields of a group are independent of each other: setting games1Dart leaves its dart,
     * hit, best and time fields as they were.
     */
    private int games1Dart;
    private int games1DartAllDarts;
    private int games1DartHits;
    private int games1DartBest;
    private long games1DartTime;
    private int games3Darts;
    private int games3DartsAllDarts;
    private int games3DartsHits;
    private int games3DartsBest;
    private long games3DartsTime;
    private int games2v3Darts;
    private int games2v3DartsAllDarts;
    private int games2v3DartsHits;
    private int games2v3DartsBest;
    /**
     * Second best value of the 2v3 group, set and read separately from games2v3DartsBest; no other
     * mode has one.
     */
    private int games2v3DartsBestOhne;
    private long games2v3DartsTime;
    private int gamesUntil1Darts;
    private int gamesUntil1DartsAllDarts;
    private int gamesUntil1DartsHits;
    private int gamesUntil1DartsBest;
    private long gamesUntil1DartsTime;
    private int gamesUntil2Darts;
    private int gamesUntil2DartsAllDarts;
    private int gamesUntil2DartsHits;
    private int gamesUntil2DartsBest;
    private long gamesUntil2DartsTime;
    private int gamesUntil3Darts;
    private int gamesUntil3DartsAllDarts;
    private int gamesUntil3DartsHits;
    private int gamesUntil3DartsBest;
    private long gamesUntil3DartsTime;
    /**
     * A TreeMap with enum keys, so entries come back in the declaration order of TargetEnum. It is
     * created here and never replaced.
     */
    private Map<TargetEnum, TargetStats> targetStats = new TreeMap<>();

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    /**
     * Returns null until setTarget has been called, as the field has no initial value.
     */
    public TargetEnum getTarget() {
        return target;
    }

    public void setTarget(TargetEnum target) {
        this.target = target;
    }

    /**
     * The totals object and each nested entry hold their own hits. Adding to a nested entry does
     * not change the totals, and adding to the totals does not change an entry.
     */
    public int getHits() {
        return hits;
    }

    public int getAttemps() {
        return attemps;
    }

    public int getGamesTillHit() {
        return gamesTillHit;
    }

    public void setGamesTillHit(int gamesTillHit) {
        this.gamesTillHit = gamesTillHit;
    }

    public int getGamesTillHitAllDarts() {
        return gamesTillHitAllDarts;
    }

    public void setGamesTillHitAllDarts(int gamesTillHitAllDarts) {
        this.gamesTillHitAllDarts = gamesTillHitAllDarts;
    }

    public int getGamesTillHitHits() {
        return gamesTillHitHits;
    }

    public void setGamesTillHitHits(int gamesTillHitHits) {
        this.gamesTillHitHits = gamesTillHitHits;
    }

    public int getGamesTillHitBest() {
        return gamesTillHitBest;
    }

    public void setGamesTillHitBest(int gamesTillHitBest) {
        this.gamesTillHitBest = gamesTillHitBest;
    }

    public long getGamesTillHitTime() {
        return gamesTillHitTime;
    }

    public void setGamesTillHitTime(long gamesTillHitTime) {
        this.gamesTillHitTime = gamesTillHitTime;
    }

    public int getGames1Dart() {
        return games1Dart;
    }

    public void setGames1Dart(int games1Dart) {
        this.games1Dart = games1Dart;
    }

    public int getGames1DartAllDarts() {
        return games1DartAllDarts;
    }

    public void setGames1DartAllDarts(int games1DartAllDarts) {
        this.games1DartAllDarts = games1DartAllDarts;
    }

    public int getGames1DartHits() {
        return games1DartHits;
    }

    public void setGames1DartHits(int games1DartHits) {
        this.games1DartHits = games1DartHits;
    }

    public int getGames1DartBest() {
        return games1DartBest;
    }

    public void setGames1DartBest(int games1DartBest) {
        this.games1DartBest = games1DartBest;
    }

    public long getGames1DartTime() {
        return games1DartTime;
    }

    public void setGames1DartTime(long games1DartTime) {
        this.games1DartTime = games1DartTime;
    }

    public int getGames3Darts() {
        return games3Darts;
    }

    public void setGames3Darts(int games3Darts) {
        this.games3Darts = games3Darts;
    }

    public int getGames3DartsAllDarts() {
        return games3DartsAllDarts;
    }

    public void setGames3DartsAllDarts(int games3DartsAllDarts) {
        this.games3DartsAllDarts = games3DartsAllDarts;
    }

    public int getGames3DartsHits() {
        return games3DartsHits;
    }

    public void setGames3DartsHits(int games3DartsHits) {
        this.games3DartsHits = games3DartsHits;
    }

    public int getGames3DartsBest() {
        return games3DartsBest;
    }

    public void setGames3DartsBest(int games3DartsBest) {
        this.games3DartsBest = games3DartsBest;
    }

    public long getGames3DartsTime() {
        return games3DartsTime;
    }

    public void setGames3DartsTime(long games3DartsTime) {
        this.games3DartsTime = games3DartsTime;
    }

    public int getGames2v3Darts() {
        return games2v3Darts;
    }

    public void setGames2v3Darts(int games2v3Darts) {
        this.games2v3Darts = games2v3Darts;
    }

    public int getGames2v3DartsAllDarts() {
        return games2v3DartsAllDarts;
    }

    public void setGames2v3DartsAllDarts(int games2v3DartsAllDarts) {
        this.games2v3DartsAllDarts = games2v3DartsAllDarts;
    }

    public int getGames2v3DartsHits() {
        return games2v3DartsHits;
    }

    public void setGames2v3DartsHits(int games2v3DartsHits) {
        this.games2v3DartsHits = games2v3DartsHits;
    }

    public int getGames2v3DartsBest() {
        return games2v3DartsBest;
    }

    public void setGames2v3DartsBest(int games2v3DartsBest) {
        this.games2v3DartsBest = games2v3DartsBest;
    }

    public int getGames2v3DartsBestOhne() {
        return games2v3DartsBestOhne;
    }

    public void setGames2v3DartsBestOhne(int games2v3DartsBestOhne) {
        this.games2v3DartsBestOhne = games2v3DartsBestOhne;
    }

    public long getGames2v3DartsTime() {
        return games2v3DartsTime;
    }

    public void setGames2v3DartsTime(long games2v3DartsTime) {
        this.games2v3DartsTime = games2v3DartsTime;
    }

    public int getGamesUntil1Darts() {
        return gamesUntil1Darts;
    }

    public void setGamesUntil1Darts(int gamesUntil1Darts) {
        this.gamesUntil1Darts = gamesUntil1Darts;
    }

    public int getGamesUntil1DartsAllDarts() {
        return gamesUntil1DartsAllDarts;
    }

    public void setGamesUntil1DartsAllDarts(int gamesUntil1DartsAllDarts) {
        this.gamesUntil1DartsAllDarts = gamesUntil1DartsAllDarts;
    }

    public int getGamesUntil1DartsHits() {
        return gamesUntil1DartsHits;
    }

    public void setGamesUntil1DartsHits(int gamesUntil1DartsHits) {
        this.gamesUntil1DartsHits = gamesUntil1DartsHits;
    }

    public int getGamesUntil1DartsBest() {
        return gamesUntil1DartsBest;
    }

    public void setGamesUntil1DartsBest(int gamesUntil1DartsBest) {
        this.gamesUntil1DartsBest = gamesUntil1DartsBest;
    }

    public long getGamesUntil1DartsTime() {
        return gamesUntil1DartsTime;
    }

    public void setGamesUntil1DartsTime(long gamesUntil1DartsTime) {
        this.gamesUntil1DartsTime = gamesUntil1DartsTime;
    }

    public int getGamesUntil2Darts() {
        return gamesUntil2Darts;
    }

    public void setGamesUntil2Darts(int gamesUntil2Darts) {
        this.gamesUntil2Darts = gamesUntil2Darts;
    }

    public int getGamesUntil2DartsAllDarts() {
        return gamesUntil2DartsAllDarts;
    }

    public void setGamesUntil2DartsAllDarts(int gamesUntil2DartsAllDarts) {
        this.gamesUntil2DartsAllDarts = gamesUntil2DartsAllDarts;
    }

    public int getGamesUntil2DartsHits() {
        return gamesUntil2DartsHits;
    }

    public void setGamesUntil2DartsHits(int gamesUntil2DartsHits) {
        this.gamesUntil2DartsHits = gamesUntil2DartsHits;
    }

    public int getGamesUntil2DartsBest() {
        return gamesUntil2DartsBest;
    }

    public void setGamesUntil2DartsBest(int gamesUntil2DartsBest) {
        this.gamesUntil2DartsBest = gamesUntil2DartsBest;
    }

    public long getGamesUntil2DartsTime() {
        return gamesUntil2DartsTime;
    }

    public void setGamesUntil2DartsTime(long gamesUntil2DartsTime) {
        this.gamesUntil2DartsTime = gamesUntil2DartsTime;
    }

    public int getGamesUntil3Darts() {
        return gamesUntil3Darts;
    }

    public void setGamesUntil3Darts(int gamesUntil3Darts) {
        this.gamesUntil3Darts = gamesUntil3Darts;
    }

    public int getGamesUntil3DartsAllDarts() {
        return gamesUntil3DartsAllDarts;
    }

    public void setGamesUntil3DartsAllDarts(int gamesUntil3DartsAllDarts) {
        this.gamesUntil3DartsAllDarts = gamesUntil3DartsAllDarts;
    }

    public int getGamesUntil3DartsHits() {
        return gamesUntil3DartsHits;
    }

    public void setGamesUntil3DartsHits(int gamesUntil3DartsHits) {
        this.gamesUntil3DartsHits = gamesUntil3DartsHits;
    }

    public int getGamesUntil3DartsBest() {
        return gamesUntil3DartsBest;
    }

    public void setGamesUntil3DartsBest(int gamesUntil3DartsBest) {
        this.gamesUntil3DartsBest = gamesUntil3DartsBest;
    }

    public long getGamesUntil3DartsTime() {
        return gamesUntil3DartsTime;
    }

    public void setGamesUntil3DartsTime(long gamesUntil3DartsTime) {
        this.gamesUntil3DartsTime = gamesUntil3DartsTime;
    }

    /**
     * Returns the live map, not a copy. Anything put into it changes this object, and entries may
     * also arrive through addTargetStats.
     */
    public Map<TargetEnum, TargetStats> getTargetStats() {
        return targetStats;
    }

    /**
     * Adds rather than replaces. A negative value lowers the total, and the int sum wraps on
     * overflow.
     */
    public void addHits(int hits) {
        this.hits += hits;
    }

    public void addAttemps(int attemps) {
        this.attemps += attemps;
    }

    /**
     * Keyed by the entry's own target: a second entry with the same target replaces the first. A
     * null target makes the TreeMap throw NullPointerException, because enum keys are compared by
     * natural order.
     */
    public void addTargetStats(TargetStats stats) {
        targetStats.put(stats.getTarget(), stats);
    }
}

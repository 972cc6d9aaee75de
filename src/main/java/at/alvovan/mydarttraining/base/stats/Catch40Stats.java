/*
 * Gathers Catch 40 totals in two ways. Some counters have setters that callers overwrite, and
 * others are running sums (punkte, checkouts, dartsPerFinish, time) that only grow through their
 * add methods. Per-score detail sits in stats, one Catch40ScoreStats per finish score.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;
import java.util.TreeMap;

/**
 * Catch 40 totals; classic games start at 100, amateur games at 41. finishWith2 to
 * finishWith6 count checkouts by number of darts.
 */
public class Catch40Stats {

    private int gamesClassic;
    private int gamesAmateur;
    /**
     * Has no setter and changes only through addPunkte, so it starts at 0 and sums what is added,
     * unlike punkteAmateur, which is set.
     */
    private int punkte;
    private int punkteAmateur;
    private int maxPunkte;
    private int maxPunkteAmateur;
    private int checkouts;
    /**
     * A running sum of darts, not an average, because addDartsPerFinish only adds. Example:
     * finishes in 3 and 5 darts leave 8 here.
     */
    private int dartsPerFinish;
    /**
     * finishWith2 to finishWith6 are overwritten through their setters, unlike checkouts, which
     * only grows through addCheckouts.
     */
    private int finishWith2;
    private int finishWith3;
    private int finishWith4;
    private int finishWith5;
    private int finishWith6;
    /**
     * Grows only through addTime; there is no setter.
     */
    private long time;
    /**
     * The TreeMap keeps the finish scores in ascending numeric order. There is no add method, so
     * callers fill it through the map getStats returns.
     */
    private Map<Integer, Catch40ScoreStats> stats = new TreeMap<>();

    public int getGamesClassic() {
        return gamesClassic;
    }

    public void setGamesClassic(int gamesClassic) {
        this.gamesClassic = gamesClassic;
    }

    public int getGamesAmateur() {
        return gamesAmateur;
    }

    public void setGamesAmateur(int gamesAmateur) {
        this.gamesAmateur = gamesAmateur;
    }

    public int getPunkte() {
        return punkte;
    }

    public int getPunkteAmateur() {
        return punkteAmateur;
    }

    public void setPunkteAmateur(int punkteAmateur) {
        this.punkteAmateur = punkteAmateur;
    }

    public int getMaxPunkte() {
        return maxPunkte;
    }

    public void setMaxPunkte(int maxPunkte) {
        this.maxPunkte = maxPunkte;
    }

    public int getMaxPunkteAmateur() {
        return maxPunkteAmateur;
    }

    public void setMaxPunkteAmateur(int maxPunkteAmateur) {
        this.maxPunkteAmateur = maxPunkteAmateur;
    }

    public int getCheckouts() {
        return checkouts;
    }

    public int getDartsPerFinish() {
        return dartsPerFinish;
    }

    public int getFinishWith2() {
        return finishWith2;
    }

    public void setFinishWith2(int finishWith2) {
        this.finishWith2 = finishWith2;
    }

    public int getFinishWith3() {
        return finishWith3;
    }

    public void setFinishWith3(int finishWith3) {
        this.finishWith3 = finishWith3;
    }

    public int getFinishWith4() {
        return finishWith4;
    }

    public void setFinishWith4(int finishWith4) {
        this.finishWith4 = finishWith4;
    }

    public int getFinishWith5() {
        return finishWith5;
    }

    public void setFinishWith5(int finishWith5) {
        this.finishWith5 = finishWith5;
    }

    public int getFinishWith6() {
        return finishWith6;
    }

    public void setFinishWith6(int finishWith6) {
        this.finishWith6 = finishWith6;
    }

    public long getTime() {
        return time;
    }

    public Map<Integer, Catch40ScoreStats> getStats() {
        return stats;
    }

    public void addTime(long time) {
        this.time += time;
    }

    public void addPunkte(int punkte) {
        this.punkte += punkte;
    }

    public void addDartsPerFinish(int darts) {
        this.dartsPerFinish += darts;
    }

    public void addCheckouts(int checkouts) {
        this.checkouts += checkouts;
    }
}

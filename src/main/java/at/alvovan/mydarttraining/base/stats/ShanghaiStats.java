/*
 * Holds Shanghai game totals as plain counters that outside code fills through setters and reads
 * back unchanged; nothing here computes a value. One instance serves as the summary and keeps
 * further instances, one per target number, in targetStats, so the same counters describe both the
 * whole and each target row. The nested map is created with the object and ascends by target
 * number, because it is a TreeMap with Integer keys.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shanghai totals; the same class holds the values of one target in targetStats.
 */
public class ShanghaiStats {

    /**
     * Stays 0 until setTarget is called; nothing here ties it to the key the entry has in
     * targetStats.
     */
    private int target;
    private int games;
    private int siege;
    private int punkte;
    private int shanghai;
    private int bestPunkte_1_7;
    private int bestPunkte_1_20;
    private int singles;
    private int doubles;
    private int triples;
    private int misses;
    private long time;
    /**
     * No initial value, so it is null until setBezeichnung runs, unlike the empty-string default
     * in TargetStats.
     */
    private String bezeichnung;
    /**
     * Never replaced, as there is no setter: callers add entries through the map that
     * getTargetStats returns, and those changes land in this object.
     */
    private Map<Integer, ShanghaiStats> targetStats = new TreeMap<>();

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getSiege() {
        return siege;
    }

    public void setSiege(int siege) {
        this.siege = siege;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getShanghai() {
        return shanghai;
    }

    public void setShanghai(int shanghai) {
        this.shanghai = shanghai;
    }

    public int getBestPunkte_1_7() {
        return bestPunkte_1_7;
    }

    public void setBestPunkte_1_7(int bestPunkte_1_7) {
        this.bestPunkte_1_7 = bestPunkte_1_7;
    }

    public int getBestPunkte_1_20() {
        return bestPunkte_1_20;
    }

    public void setBestPunkte_1_20(int bestPunkte_1_20) {
        this.bestPunkte_1_20 = bestPunkte_1_20;
    }

    public int getSingles() {
        return singles;
    }

    public void setSingles(int singles) {
        this.singles = singles;
    }

    public int getDoubles() {
        return doubles;
    }

    public void setDoubles(int doubles) {
        this.doubles = doubles;
    }

    public int getTriples() {
        return triples;
    }

    public void setTriples(int triples) {
        this.triples = triples;
    }

    public int getMisses() {
        return misses;
    }

    public void setMisses(int misses) {
        this.misses = misses;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<Integer, ShanghaiStats> getTargetStats() {
        return targetStats;
    }

    /**
     * Title of the column the values are shown in; null on the result screen, whose columns have
     * fixed titles.
     */
    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }
}

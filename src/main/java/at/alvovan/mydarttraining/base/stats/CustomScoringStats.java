/*
 * Holds the scoring totals of custom games behind the IScoringStats read interface, next to
 * per-target ScoringStats entries and nested CustomScoringStats per game name. Every value is set
 * from outside and nothing is computed here, so totals and max values agree only as far as the
 * caller that fills them keeps them in line. Both maps are TreeMaps returned by reference, so
 * callers add entries straight into them and iteration follows ascending key order.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;
import java.util.TreeMap;

/**
 * Custom scoring statistics: totals, one ScoringStats per target, and the totals per custom
 * game name in gameList.
 */
public class CustomScoringStats implements IScoringStats {

    /**
     * Starts as an empty string, so getBezeichnung returns null only after a caller passes null to
     * the setter.
     */
    private String bezeichnung = "";
    private int gamesScoring;
    private int punkte;
    private int triples;
    private int doubles;
    private int singles;
    private int misses;
    private int maxTriples;
    private int maxDoubles;
    private int maxSingles;
    private int maxPunkte;
    private long time;
    /**
     * Keyed by Integer in ascending order; nothing here ties a key to the entry's own getTarget
     * value, so the caller that puts an entry decides the key.
     */
    private Map<Integer, ScoringStats> scoringStats = new TreeMap<>();
    /**
     * Keyed by game name in String natural order, which is case sensitive; a put with a null name
     * throws NullPointerException, and a repeated name replaces the earlier entry.
     */
    private Map<String, CustomScoringStats> gameList = new TreeMap<>();

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public int getGamesScoring() {
        return gamesScoring;
    }

    public void setGamesScoring(int gamesScoring) {
        this.gamesScoring = gamesScoring;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getTriples() {
        return triples;
    }

    public void setTriples(int triples) {
        this.triples = triples;
    }

    public int getDoubles() {
        return doubles;
    }

    public void setDoubles(int doubles) {
        this.doubles = doubles;
    }

    public int getSingles() {
        return singles;
    }

    public void setSingles(int singles) {
        this.singles = singles;
    }

    public int getMisses() {
        return misses;
    }

    public void setMisses(int misses) {
        this.misses = misses;
    }

    public int getMaxTriples() {
        return maxTriples;
    }

    public void setMaxTriples(int maxTriples) {
        this.maxTriples = maxTriples;
    }

    public int getMaxDoubles() {
        return maxDoubles;
    }

    public void setMaxDoubles(int maxDoubles) {
        this.maxDoubles = maxDoubles;
    }

    public int getMaxSingles() {
        return maxSingles;
    }

    public void setMaxSingles(int maxSingles) {
        this.maxSingles = maxSingles;
    }

    public int getMaxPunkte() {
        return maxPunkte;
    }

    public void setMaxPunkte(int maxPunkte) {
        this.maxPunkte = maxPunkte;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<Integer, ScoringStats> getScoringStats() {
        return scoringStats;
    }

    public Map<String, CustomScoringStats> getGameList() {
        return gameList;
    }
}

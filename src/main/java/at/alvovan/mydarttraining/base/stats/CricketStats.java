/*
 * Holds cricket training totals as plain mutable fields, each behind a getter and setter pair with
 * no checks and no derived values, so whatever a caller stores is returned unchanged. The only
 * structured member is a sorted map from an integer key to a ScoringStats. It has no setter, so
 * callers fill it through the map the getter returns. The class is Serializable but declares no
 * serialVersionUID, so the runtime derives one from the class shape, and adding, removing or
 * retyping a field can stop earlier serialized instances from loading.
 */
package at.alvovan.mydarttraining.base.stats;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cricket statistics. Solo cricket fills the games, darts, rounds and best values per game
 * mode; the scoring variants (cricket scoring, RTW scoring, Priestley's triples) fill the
 * scoring totals and one ScoringStats per target.
 */
public class CricketStats implements IScoringStats, Serializable {

    /**
     * Starts as a non-null empty string, so a read before any setter call gives no null; the
     * setter stores whatever it receives, null included.
     */
    private String bezeichnung = "";
    private int anzahlDartsForGame;
    /**
     * The game counts, dart and round totals and best values all start at zero and none is derived
     * from another; each setter writes only its own field, so the caller booking a game keeps the
     * matching count, totals and best in step.
     */
    private int gamesClassic;
    private int gamesTactics;
    private int gamesRandom;
    private int gesamtDarts;
    private int gesamtDartsTactics;
    private int gesamtDartsRandom;
    private int gesamtRunden;
    private int gesamtRundenTactics;
    private int gesamtRundenRandom;
    /**
     * Overwritten without any comparison: storing 30 after 40 leaves 30, so keeping the best value
     * is up to the caller.
     */
    private int bestClassic;
    private int bestTactics;
    private int bestRandom;
    /**
     * These scoring totals are separate from the per-target entries in scoringStats; nothing here
     * sums the map into them.
     */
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
     * A TreeMap, so iteration runs in ascending key order (keys put as 20, 15, 25 come back as 15,
     * 20, 25), and a put with an existing key replaces that entry.
     */
    private Map<Integer, ScoringStats> scoringStats = new TreeMap<>();

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public int getAnzahlDartsForGame() {
        return anzahlDartsForGame;
    }

    public void setAnzahlDartsForGame(int anzahlDartsForGame) {
        this.anzahlDartsForGame = anzahlDartsForGame;
    }

    public int getGamesClassic() {
        return gamesClassic;
    }

    public void setGamesClassic(int gamesClassic) {
        this.gamesClassic = gamesClassic;
    }

    public int getGamesTactics() {
        return gamesTactics;
    }

    public void setGamesTactics(int gamesTactics) {
        this.gamesTactics = gamesTactics;
    }

    public int getGamesRandom() {
        return gamesRandom;
    }

    public void setGamesRandom(int gamesRandom) {
        this.gamesRandom = gamesRandom;
    }

    public int getGesamtDarts() {
        return gesamtDarts;
    }

    public void setGesamtDarts(int gesamtDarts) {
        this.gesamtDarts = gesamtDarts;
    }

    public int getGesamtDartsTactics() {
        return gesamtDartsTactics;
    }

    public void setGesamtDartsTactics(int gesamtDartsTactics) {
        this.gesamtDartsTactics = gesamtDartsTactics;
    }

    public int getGesamtDartsRandom() {
        return gesamtDartsRandom;
    }

    public void setGesamtDartsRandom(int gesamtDartsRandom) {
        this.gesamtDartsRandom = gesamtDartsRandom;
    }

    public int getGesamtRunden() {
        return gesamtRunden;
    }

    public void setGesamtRunden(int gesamtRunden) {
        this.gesamtRunden = gesamtRunden;
    }

    public int getGesamtRundenTactics() {
        return gesamtRundenTactics;
    }

    public void setGesamtRundenTactics(int gesamtRundenTactics) {
        this.gesamtRundenTactics = gesamtRundenTactics;
    }

    public int getGesamtRundenRandom() {
        return gesamtRundenRandom;
    }

    public void setGesamtRundenRandom(int gesamtRundenRandom) {
        this.gesamtRundenRandom = gesamtRundenRandom;
    }

    public int getBestClassic() {
        return bestClassic;
    }

    public void setBestClassic(int bestClassic) {
        this.bestClassic = bestClassic;
    }

    public int getBestTactics() {
        return bestTactics;
    }

    public void setBestTactics(int bestTactics) {
        this.bestTactics = bestTactics;
    }

    public int getBestRandom() {
        return bestRandom;
    }

    public void setBestRandom(int bestRandom) {
        this.bestRandom = bestRandom;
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

    /**
     * Returns the field itself, not a copy, so changes made through it alter this object's state.
     */
    public Map<Integer, ScoringStats> getScoringStats() {
        return scoringStats;
    }
}

/*
 * Collects one OneOrTenScoreStats per score in a TreeMap ordered by score and derives its totals
 * by summing that map on every call. Nothing is cached, so an entry that is replaced, or added
 * through the live map, is counted at once.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finish statistics kept per finish score; the totals are the sums over all scores.
 */
public class OneOrTenStats {

    private String bezeichnung = "";
    private Map<Integer, OneOrTenScoreStats> scoreStatsMap = new TreeMap<>();

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public Map<Integer, OneOrTenScoreStats> getScoreStatsMap() {
        return scoreStatsMap;
    }

    /**
     * Keyed by the score, so a second entry for the same score replaces the first.
     */
    public void addScoreStats(OneOrTenScoreStats scoreStats) {
        scoreStatsMap.put(scoreStats.getScore(), scoreStats);
    }

    public int getCheckouts() {
        int checkouts = 0;
        // An empty map yields 0; entries for scores 50 (2 checkouts) and 81 (1 checkout) yield 3.
        for (OneOrTenScoreStats s : scoreStatsMap.values()) {
            checkouts += s.getCheckouts();
        }
        return checkouts;
    }

    public int getAttemps() {
        int attemps = 0;
        for (OneOrTenScoreStats s : scoreStatsMap.values()) {
            attemps += s.getAttemps();
        }
        return attemps;
    }

    /**
     * Checkouts per attempt over all scores.
     */
    public BigDecimal getAccuracy() {
        // With those entries at 10 and 5 attemps, this passes divide(3, 15).
        return CalcHelper.divide(getCheckouts(), getAttemps());
    }
}

/*
 * Mixes public fields for the totals and finishStats with a private top-score map. That map is
 * reached only through the ITopScoreStats getter, which returns the live TreeMap so callers fill
 * ranks directly.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;
import java.util.TreeMap;

/**
 * Practice Guru 57 statistics, filled field by field by the DAO: totals over all games, the most
 * frequent visit scores and the checkouts per finish score.
 */
public class PracticeGuru57Stats implements ITopScoreStats {

    public int games;
    public long time;
    public int runden;
    public int versuche;
    public int checkouts;
    public int gesamtDarts;
    public int gesamtScore;

    public Map<Integer, OneOrTenScoreStats> finishStats = new TreeMap<>();

    private Map<Integer, TopScore> top10Scores = new TreeMap<>();

    @Override
    public Map<Integer, TopScore> getTop10Scores() {
        return top10Scores;
    }
}

/*
 * PracticeGuru57Stats implements it with a TreeMap, so ranks iterate in ascending order.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;

/**
 * Statistics that list the most frequent visit scores, keyed by rank starting at 1.
 */
public interface ITopScoreStats {

    Map<Integer, TopScore> getTop10Scores();
}

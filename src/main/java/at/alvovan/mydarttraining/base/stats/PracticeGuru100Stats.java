/*
 * Exposes every value as a public mutable field without accessors, so readers and writers touch
 * the fields directly. The fields come in four groups: the overall totals and three copies
 * suffixed 20, 19 and 18 with the same layout, so a change to one group's fields usually has to be
 * repeated in the other three.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.Map;
import java.util.TreeMap;

/**
 * Practice Guru 100 statistics, filled field by field by the DAO: totals over all games, the
 * same values for the targets 20, 19 and 18, and the checkouts per finish score.
 */
public class PracticeGuru100Stats {

    public long time;
    public int games;
    public int maxTriples;
    public int maxDoubles;
    public int maxSingles;
    /**
     * Starts at 0 like every int field, so this minimum is only meaningful after a caller assigns
     * it.
     */
    public int minMisses;
    public int triples;
    public int doubles;
    public int singles;
    public int misses;
    public int maxScoringPunkte;
    public int scoringPunkte;
    public int maxPunkte;
    public int finishes;
    public int maxFinishes;
    public int finishPunkte;
    public int maxFinishPunkte;

    public int games20;
    public int maxTriples20;
    public int maxDoubles20;
    public int maxSingles20;
    public int minMisses20;
    public int triples20;
    public int doubles20;
    public int singles20;
    public int misses20;
    public int maxScoringPunkte20;
    public int scoringPunkte20;

    public int games19;
    public int maxTriples19;
    public int maxDoubles19;
    public int maxSingles19;
    public int minMisses19;
    public int triples19;
    public int doubles19;
    public int singles19;
    public int misses19;
    public int maxScoringPunkte19;
    public int scoringPunkte19;

    public int games18;
    public int maxTriples18;
    public int maxDoubles18;
    public int maxSingles18;
    public int minMisses18;
    public int triples18;
    public int doubles18;
    public int singles18;
    public int misses18;
    public int maxScoringPunkte18;
    public int scoringPunkte18;

    /**
     * Keyed by whatever the caller puts, since no add method ties the key to getScore as
     * OneOrTenStats.addScoreStats does.
     */
    public Map<Integer, OneOrTenScoreStats> finishStats = new TreeMap<>();
}

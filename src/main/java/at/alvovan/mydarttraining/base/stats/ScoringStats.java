/*
 * Holds the scoring training totals of one target as mutable fields behind getter and setter
 * pairs. No method computes, checks or links a value, so every count, sum, maximum and average is
 * exactly what the caller last stored. Counters and maxima start at zero and the four averages at
 * BigDecimal.ZERO. Like CricketStats, it is Serializable without a declared serialVersionUID, so
 * changing the field list changes the derived identifier and may make earlier serialized instances
 * unreadable.
 */
package at.alvovan.mydarttraining.base.stats;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Scoring training totals for one target; games33 to games100 count the games by number of
 * throws, rp0 to rp9 the rounds by points per round.
 */
public class ScoringStats implements Serializable {

    /**
     * Stored as given; nothing here ties it to the key under which CricketStats keeps this object
     * in its map, so the caller keeps the two in step.
     */
    private int target;
    /**
     * The total is independent of games33, games50, games99 and games100; no method checks that
     * they add up, so a caller booking a game updates the total and the matching bucket itself.
     */
    private int games;
    private int games33;
    private int games50;
    private int games99;
    private int games100;
    /**
     * Starts non-null as BigDecimal.ZERO, but the setters accept null, after which the getter
     * returns null. Compare averages with compareTo, not equals: BigDecimal.ZERO.equals(new
     * BigDecimal("0.00")) is false because equals also compares scale, while compareTo returns 0.
     */
    private BigDecimal avg = BigDecimal.ZERO;
    /**
     * The per-length averages are stored, not derived; nothing here recomputes them when the game
     * counts change.
     */
    private BigDecimal avg33 = BigDecimal.ZERO;
    private BigDecimal avg50 = BigDecimal.ZERO;
    private BigDecimal avg99 = BigDecimal.ZERO;
    /**
     * Setters overwrite, so adding a visit means reading the old count and storing the sum: 12
     * triples plus a visit with 2 gives setTriples(14).
     */
    private int triples;
    private int doubles;
    private int singles;
    private int misses;
    /**
     * Each max field is overwritten without comparison: setMaxTriples(3) after 5 leaves 3, so
     * keeping the highest value is up to the caller.
     */
    private int maxTriples;
    private int maxDoubles;
    private int maxSingles;
    private int maxPunkte;
    /**
     * One maximum per games bucket, each set independently of maxPunkte and of one another.
     */
    private int maxPunkte33;
    private int maxPunkte50;
    private int maxPunkte99;
    private int maxPunkte100;
    /**
     * Each half keeps a best and a running sum; the class stores no average for either half.
     */
    private int maxFirst50;
    private int sumFirst50;
    private int maxSecond50;
    private int sumSecond50;
    /**
     * The streak fields come in max and sum pairs per outcome, so a reader can report both the
     * longest streak and a total.
     */
    private int maxMissesInARow;
    private int sumMissesInARow;
    private int maxSinglesInARow;
    private int sumSinglesInARow;
    private int maxDoublesInARow;
    private int sumDoublesInARow;
    private int maxTriplesInARow;
    private int sumTriplesInARow;
    /**
     * Unlike the other streaks, hits in a row keep only a maximum, so no total exists for them.
     */
    private int maxHitsInARow;
    /**
     * Ten max fields and ten sum fields are numbered 0 to 9 in their names rather than held in an
     * array, so code that walks every bucket must call each accessor by name, and adding a bucket
     * means a new field pair plus its accessors.
     */
    private int maxRp0;
    private int maxRp1;
    private int maxRp2;
    private int maxRp3;
    private int maxRp4;
    private int maxRp5;
    private int maxRp6;
    private int maxRp7;
    private int maxRp8;
    private int maxRp9;
    /**
     * Plain int like every counter here, so a sum past Integer.MAX_VALUE wraps to a negative
     * number instead of failing.
     */
    private int sumRp0;
    private int sumRp1;
    private int sumRp2;
    private int sumRp3;
    private int sumRp4;
    private int sumRp5;
    private int sumRp6;
    private int sumRp7;
    private int sumRp8;
    private int sumRp9;
    /**
     * A long, so it can hold values beyond the int range of the other fields; it is set and read
     * like them, with no accumulation here.
     */
    private long time;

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

    public int getGames33() {
        return games33;
    }

    public void setGames33(int games33) {
        this.games33 = games33;
    }

    public int getGames50() {
        return games50;
    }

    public void setGames50(int games50) {
        this.games50 = games50;
    }

    public int getGames99() {
        return games99;
    }

    public void setGames99(int games99) {
        this.games99 = games99;
    }

    public int getGames100() {
        return games100;
    }

    public void setGames100(int games100) {
        this.games100 = games100;
    }

    public BigDecimal getAvg() {
        return avg;
    }

    /**
     * Stores the reference it is given; BigDecimal is immutable, so sharing that instance with the
     * caller cannot change this value later.
     */
    public void setAvg(BigDecimal avg) {
        this.avg = avg;
    }

    public BigDecimal getAvg33() {
        return avg33;
    }

    public void setAvg33(BigDecimal avg33) {
        this.avg33 = avg33;
    }

    public BigDecimal getAvg50() {
        return avg50;
    }

    public void setAvg50(BigDecimal avg50) {
        this.avg50 = avg50;
    }

    public BigDecimal getAvg99() {
        return avg99;
    }

    public void setAvg99(BigDecimal avg99) {
        this.avg99 = avg99;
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

    public int getMaxPunkte33() {
        return maxPunkte33;
    }

    public void setMaxPunkte33(int maxPunkte33) {
        this.maxPunkte33 = maxPunkte33;
    }

    public int getMaxPunkte50() {
        return maxPunkte50;
    }

    public void setMaxPunkte50(int maxPunkte50) {
        this.maxPunkte50 = maxPunkte50;
    }

    public int getMaxPunkte99() {
        return maxPunkte99;
    }

    public void setMaxPunkte99(int maxPunkte99) {
        this.maxPunkte99 = maxPunkte99;
    }

    public int getMaxPunkte100() {
        return maxPunkte100;
    }

    public void setMaxPunkte100(int maxPunkte100) {
        this.maxPunkte100 = maxPunkte100;
    }

    public int getMaxFirst50() {
        return maxFirst50;
    }

    public void setMaxFirst50(int maxFirst50) {
        this.maxFirst50 = maxFirst50;
    }

    public int getSumFirst50() {
        return sumFirst50;
    }

    public void setSumFirst50(int sumFirst50) {
        this.sumFirst50 = sumFirst50;
    }

    public int getMaxSecond50() {
        return maxSecond50;
    }

    public void setMaxSecond50(int maxSecond50) {
        this.maxSecond50 = maxSecond50;
    }

    public int getSumSecond50() {
        return sumSecond50;
    }

    public void setSumSecond50(int sumSecond50) {
        this.sumSecond50 = sumSecond50;
    }

    public int getMaxMissesInARow() {
        return maxMissesInARow;
    }

    public void setMaxMissesInARow(int maxMissesInARow) {
        this.maxMissesInARow = maxMissesInARow;
    }

    public int getSumMissesInARow() {
        return sumMissesInARow;
    }

    public void setSumMissesInARow(int sumMissesInARow) {
        this.sumMissesInARow = sumMissesInARow;
    }

    public int getMaxSinglesInARow() {
        return maxSinglesInARow;
    }

    public void setMaxSinglesInARow(int maxSinglesInARow) {
        this.maxSinglesInARow = maxSinglesInARow;
    }

    public int getSumSinglesInARow() {
        return sumSinglesInARow;
    }

    public void setSumSinglesInARow(int sumSinglesInARow) {
        this.sumSinglesInARow = sumSinglesInARow;
    }

    public int getMaxDoublesInARow() {
        return maxDoublesInARow;
    }

    public void setMaxDoublesInARow(int maxDoublesInARow) {
        this.maxDoublesInARow = maxDoublesInARow;
    }

    public int getSumDoublesInARow() {
        return sumDoublesInARow;
    }

    public void setSumDoublesInARow(int sumDoublesInARow) {
        this.sumDoublesInARow = sumDoublesInARow;
    }

    public int getMaxTriplesInARow() {
        return maxTriplesInARow;
    }

    public void setMaxTriplesInARow(int maxTriplesInARow) {
        this.maxTriplesInARow = maxTriplesInARow;
    }

    public int getSumTriplesInARow() {
        return sumTriplesInARow;
    }

    public void setSumTriplesInARow(int sumTriplesInARow) {
        this.sumTriplesInARow = sumTriplesInARow;
    }

    public int getMaxHitsInARow() {
        return maxHitsInARow;
    }

    public void setMaxHitsInARow(int maxHitsInARow) {
        this.maxHitsInARow = maxHitsInARow;
    }

    public int getMaxRp0() {
        return maxRp0;
    }

    public void setMaxRp0(int maxRp0) {
        this.maxRp0 = maxRp0;
    }

    public int getMaxRp1() {
        return maxRp1;
    }

    public void setMaxRp1(int maxRp1) {
        this.maxRp1 = maxRp1;
    }

    public int getMaxRp2() {
        return maxRp2;
    }

    public void setMaxRp2(int maxRp2) {
        this.maxRp2 = maxRp2;
    }

    public int getMaxRp3() {
        return maxRp3;
    }

    public void setMaxRp3(int maxRp3) {
        this.maxRp3 = maxRp3;
    }

    public int getMaxRp4() {
        return maxRp4;
    }

    public void setMaxRp4(int maxRp4) {
        this.maxRp4 = maxRp4;
    }

    public int getMaxRp5() {
        return maxRp5;
    }

    public void setMaxRp5(int maxRp5) {
        this.maxRp5 = maxRp5;
    }

    public int getMaxRp6() {
        return maxRp6;
    }

    public void setMaxRp6(int maxRp6) {
        this.maxRp6 = maxRp6;
    }

    public int getMaxRp7() {
        return maxRp7;
    }

    public void setMaxRp7(int maxRp7) {
        this.maxRp7 = maxRp7;
    }

    public int getMaxRp8() {
        return maxRp8;
    }

    public void setMaxRp8(int maxRp8) {
        this.maxRp8 = maxRp8;
    }

    public int getMaxRp9() {
        return maxRp9;
    }

    public void setMaxRp9(int maxRp9) {
        this.maxRp9 = maxRp9;
    }

    public int getSumRp0() {
        return sumRp0;
    }

    public void setSumRp0(int sumRp0) {
        this.sumRp0 = sumRp0;
    }

    public int getSumRp1() {
        return sumRp1;
    }

    public void setSumRp1(int sumRp1) {
        this.sumRp1 = sumRp1;
    }

    public int getSumRp2() {
        return sumRp2;
    }

    public void setSumRp2(int sumRp2) {
        this.sumRp2 = sumRp2;
    }

    public int getSumRp3() {
        return sumRp3;
    }

    public void setSumRp3(int sumRp3) {
        this.sumRp3 = sumRp3;
    }

    public int getSumRp4() {
        return sumRp4;
    }

    public void setSumRp4(int sumRp4) {
        this.sumRp4 = sumRp4;
    }

    public int getSumRp5() {
        return sumRp5;
    }

    public void setSumRp5(int sumRp5) {
        this.sumRp5 = sumRp5;
    }

    public int getSumRp6() {
        return sumRp6;
    }

    public void setSumRp6(int sumRp6) {
        this.sumRp6 = sumRp6;
    }

    public int getSumRp7() {
        return sumRp7;
    }

    public void setSumRp7(int sumRp7) {
        this.sumRp7 = sumRp7;
    }

    public int getSumRp8() {
        return sumRp8;
    }

    public void setSumRp8(int sumRp8) {
        this.sumRp8 = sumRp8;
    }

    public int getSumRp9() {
        return sumRp9;
    }

    public void setSumRp9(int sumRp9) {
        this.sumRp9 = sumRp9;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

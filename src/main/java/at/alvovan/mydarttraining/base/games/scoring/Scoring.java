/*
 * A single-target drill built on ScoringTarget that adds statistics derived from the dart list.
 * add and undo first let ScoringTarget change its counters and list, then updateStats rebuilds
 * every statistic from getWuerfe, so none is adjusted in place and all follow the list after each
 * change. add refuses darts once maxWuerfe is reached. The setters write stored values directly,
 * and the next add or undo overwrites them from the darts.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;
import java.util.List;

/**
 * The scoring drill: maxWuerfe darts at one number, each scoring its multiplier. Besides the
 * totals it keeps rp0 to rp9 (how many complete visits of three darts scored 0 to 9 points), the
 * points of darts 1-50 and 51-100, and the longest runs of misses, singles, doubles, triples and
 * hits. These are worked out again from the darts after every dart and every undo.
 */
public class Scoring extends ScoringTarget implements Serializable {

    private int spielerId;

    /**
     * rp[n] counts complete visits whose three multipliers add up to n; each is 0 to 3, so n runs
     * 0 to 9 and ten slots cover every visit.
     */
    private int[] rp = new int[10];
    private int first50;
    private int second50;
    private int missesInARow;
    private int singlesInARow;
    private int doublesInARow;
    private int triplesInARow;
    private int hitsInARow;

    public Scoring() {
    }

    public Scoring(int target, int maxWuerfe) {
        super(target, maxWuerfe);
    }

    /**
     * Darts beyond maxWuerfe are not taken.
     */
    @Override
    protected void add(int multiplikator) {
        // Checked here because ScoringTarget.add takes any dart; this caps the drill at maxWuerfe.
        if (getDartsRemaining() <= 0) {
            return;
        }
        super.add(multiplikator);
        updateStats();
    }

    @Override
    public int undo() {
        // super.undo returns -1 on an empty list; the statistics are rebuilt either way.
        int multiplikator = super.undo();
        updateStats();
        return multiplikator;
    }

    private void updateStats() {
        List<Integer> wuerfe = getWuerfe();
        // A fresh array, so no count from before the last change carries over.
        rp = new int[10];
        // Steps through whole visits of three and leaves out a trailing partial visit: with 7
        // darts, the visits starting at 0 and 3 count and dart 6 waits.
        for (int i = 0; i + 3 <= wuerfe.size(); i += 3) {
            // Single, triple, miss gives 1 + 3 + 0 = 4, so rp[4] goes up by one.
            rp[wuerfe.get(i) + wuerfe.get(i + 1) + wuerfe.get(i + 2)]++;
        }
        first50 = 0;
        second50 = 0;
        // Indexes 0 to 49 go into first50 and 50 to 99 into second50; darts from index 100 on go
        // into neither.
        for (int i = 0; i < wuerfe.size() && i < 100; i++) {
            if (i < 50) {
                first50 += wuerfe.get(i);
            } else {
                second50 += wuerfe.get(i);
            }
        }
        missesInARow = longestRun(wuerfe, 0);
        singlesInARow = longestRun(wuerfe, 1);
        doublesInARow = longestRun(wuerfe, 2);
        triplesInARow = longestRun(wuerfe, 3);
        hitsInARow = longestRun(wuerfe, -1);
    }

    /**
     * Longest run of darts with the given multiplier; -1 counts every dart that is not a miss.
     */
    private static int longestRun(List<Integer> wuerfe, int multiplikator) {
        int longest = 0;
        int run = 0;
        for (Integer wurf : wuerfe) {
            // For darts 1, 2, 0, 3 and multiplier -1 the runs are 1, 2, 0, 1, so 2 is returned.
            boolean match = multiplikator < 0 ? wurf > 0 : wurf == multiplikator;
            // A dart that does not match resets the run; longest keeps the best run seen.
            run = match ? run + 1 : 0;
            longest = Math.max(longest, run);
        }
        return longest;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }

    /**
     * Each rp getter and setter maps to one slot, so rp0 to rp9 can be stored as separate values.
     */
    public int getRp0() {
        return rp[0];
    }

    public void setRp0(int rp0) {
        rp[0] = rp0;
    }

    public int getRp1() {
        return rp[1];
    }

    public void setRp1(int rp1) {
        rp[1] = rp1;
    }

    public int getRp2() {
        return rp[2];
    }

    public void setRp2(int rp2) {
        rp[2] = rp2;
    }

    public int getRp3() {
        return rp[3];
    }

    public void setRp3(int rp3) {
        rp[3] = rp3;
    }

    public int getRp4() {
        return rp[4];
    }

    public void setRp4(int rp4) {
        rp[4] = rp4;
    }

    public int getRp5() {
        return rp[5];
    }

    public void setRp5(int rp5) {
        rp[5] = rp5;
    }

    public int getRp6() {
        return rp[6];
    }

    public void setRp6(int rp6) {
        rp[6] = rp6;
    }

    public int getRp7() {
        return rp[7];
    }

    public void setRp7(int rp7) {
        rp[7] = rp7;
    }

    public int getRp8() {
        return rp[8];
    }

    public void setRp8(int rp8) {
        rp[8] = rp8;
    }

    public int getRp9() {
        return rp[9];
    }

    public void setRp9(int rp9) {
        rp[9] = rp9;
    }

    public int getFirst50() {
        return first50;
    }

    public void setFirst50(int first50) {
        this.first50 = first50;
    }

    public int getSecond50() {
        return second50;
    }

    public void setSecond50(int second50) {
        this.second50 = second50;
    }

    public int getMissesInARow() {
        return missesInARow;
    }

    public void setMissesInARow(int missesInARow) {
        this.missesInARow = missesInARow;
    }

    public int getSinglesInARow() {
        return singlesInARow;
    }

    public void setSinglesInARow(int singlesInARow) {
        this.singlesInARow = singlesInARow;
    }

    public int getDoublesInARow() {
        return doublesInARow;
    }

    public void setDoublesInARow(int doublesInARow) {
        this.doublesInARow = doublesInARow;
    }

    public int getTriplesInARow() {
        return triplesInARow;
    }

    public void setTriplesInARow(int triplesInARow) {
        this.triplesInARow = triplesInARow;
    }

    public int getHitsInARow() {
        return hitsInARow;
    }

    public void setHitsInARow(int hitsInARow) {
        this.hitsInARow = hitsInARow;
    }
}

/*
 * Holds one number, its dart limit and the darts thrown at it, both as counters and as an ordered
 * list of multipliers. add raises the counter for the multiplier, adds getPunkte(multiplikator) to
 * the points and appends to the list; undo pops the list and reverses the same steps, so counters
 * and list change together. Subclasses change the scoring by overriding getPunkte(int), and may
 * wrap add and undo to update their own state after the base change.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import at.alvovan.mydarttraining.base.games.Entity;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * Shared part of the scoring targets: a number with a fixed count of darts (maxWuerfe) and the
 * singles, doubles, triples, misses and points thrown at it. A dart scores its multiplier unless a
 * subclass says otherwise.
 */
public abstract class ScoringTarget extends Entity implements IScoring, Serializable {

    private int target;
    private int maxWuerfe;
    private int punkte;
    private int singles;
    private int doubles;
    private int triples;
    private int misses;
    /**
     * Order of darts, newest last; undo reads the last entry to know which counter to lower.
     */
    private List<Integer> wuerfe = Lists.newArrayList();

    protected ScoringTarget() {
    }

    protected ScoringTarget(int target, int maxWuerfe) {
        this.target = target;
        this.maxWuerfe = maxWuerfe;
    }

    /**
     * Points of one dart with the given multiplier (0 to 3).
     */
    protected int getPunkte(int multiplikator) {
        // By default the multiplier is the score, so a triple gives 3.
        return multiplikator;
    }

    @Override
    public void addSingle() {
        add(1);
    }

    @Override
    public void addDouble() {
        add(2);
    }

    @Override
    public void addTriple() {
        add(3);
    }

    @Override
    public void addMiss() {
        add(0);
    }

    protected void add(int multiplikator) {
        switch (multiplikator) {
            case 1:
                singles++;
                break;
            case 2:
                doubles++;
                break;
            case 3:
                triples++;
                break;
            // Any value other than 1, 2 or 3 counts as a miss, yet it is still stored in wuerfe
            // and passed to getPunkte as given.
            default:
                misses++;
                break;
        }
        punkte += getPunkte(multiplikator);
        wuerfe.add(multiplikator);
    }

    /**
     * Takes back the last dart.
     *
     * @return its multiplier, or -1 when no dart was left to take back
     */
    public int undo() {
        if (wuerfe.isEmpty()) {
            // -1 tells the caller there was nothing to undo; counters and points stay unchanged.
            return -1;
        }
        int multiplikator = wuerfe.remove(wuerfe.size() - 1);
        switch (multiplikator) {
            case 1:
                singles--;
                break;
            case 2:
                doubles--;
                break;
            case 3:
                triples--;
                break;
            default:
                misses--;
                break;
        }
        // Uses the same getPunkte as add, so a subclass's value comes off exactly as it went on.
        punkte -= getPunkte(multiplikator);
        return multiplikator;
    }

    public int getAnzahlWuerfe() {
        // Counted from the four counters rather than the list size, so counters loaded through the
        // setters drive this and getDartsRemaining.
        return singles + doubles + triples + misses;
    }

    public int getDartsRemaining() {
        // With maxWuerfe 3 and two darts counted, 1 remains; add does not read this value, and
        // Scoring and Shanghai check it before adding.
        return maxWuerfe - getAnzahlWuerfe();
    }

    @Override
    public List<Integer> getWuerfe() {
        return wuerfe;
    }

    @Override
    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getMaxWuerfe() {
        return maxWuerfe;
    }

    public void setMaxWuerfe(int maxWuerfe) {
        this.maxWuerfe = maxWuerfe;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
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
}

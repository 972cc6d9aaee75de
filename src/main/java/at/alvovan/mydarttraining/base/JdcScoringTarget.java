/*
 * Holds the counts for one scoring number of the JDC challenge as an Entity, tied to its challenge
 * by jdcChallengeId. Through IJdcTarget it gives the number as its name and SCORING as its type.
 * All fields are plain ints or a long with setters, so each starts at 0 until set.
 */
package at.alvovan.mydarttraining.base;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.IJdcTarget;
import at.alvovan.mydarttraining.enums.JdcTargetTypEnum;

/**
 * A number of the Shanghai parts (1 and 3) of the JDC challenge: the darts allowed on it, the
 * singles, doubles, triples and misses thrown, the points, and 1 in shanghai once all three were
 * hit.
 */
public class JdcScoringTarget extends Entity implements IJdcTarget {

    private int target;
    /**
     * The darts allowed on this number; the single, double, triple and miss counts are stored
     * apart from it.
     */
    private int maxWuerfe;
    private int punkte;
    private int singles;
    private int doubles;
    private int triples;
    private int misses;
    /**
     * Stored as an int, not a boolean.
     */
    private int shanghai;
    private int part;
    /**
     * Id of the challenge this number belongs to.
     */
    private long jdcChallengeId;

    @Override
    public String getName() {
        // For target 20 the name is "20".
        return Integer.toString(target);
    }

    @Override
    public String getInfo() {
        // Built from the stored part, so part 3 gives "Part 3".
        return "Part " + part;
    }

    /**
     * The part of the challenge, which the screen colours its header by.
     */
    @Override
    public int getRoundNr() {
        return part;
    }

    @Override
    public JdcTargetTypEnum getTargetType() {
        return JdcTargetTypEnum.SCORING;
    }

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

    public int getShanghai() {
        return shanghai;
    }

    public void setShanghai(int shanghai) {
        this.shanghai = shanghai;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public long getJdcChallengeId() {
        return jdcChallengeId;
    }

    public void setJdcChallengeId(long jdcChallengeId) {
        this.jdcChallengeId = jdcChallengeId;
    }
}

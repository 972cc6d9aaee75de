/*
 * A ScoringTarget that scores number times multiplier and flags a Shanghai once it holds at least
 * one single, one double and one triple; the flag is recomputed from the counters after each add
 * and undo.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * One number of a Shanghai game. A dart scores number times multiplier; a single, a double and a
 * triple on the number make a Shanghai (shanghais is then 1).
 */
public class ShanghaiTarget extends ScoringTarget implements Serializable {

    private long shanghaiId;
    private int shanghais;

    public ShanghaiTarget() {
    }

    public ShanghaiTarget(int target, int maxWuerfe) {
        super(target, maxWuerfe);
    }

    @Override
    protected int getPunkte(int multiplikator) {
        // On 19 a triple scores 57; ScoringTarget.undo subtracts the same value.
        return getTarget() * multiplikator;
    }

    @Override
    protected void add(int multiplikator) {
        super.add(multiplikator);
        updateShanghais();
    }

    @Override
    public int undo() {
        int multiplikator = super.undo();
        updateShanghais();
        return multiplikator;
    }

    private void updateShanghais() {
        // Recomputed from the counters, so undoing the last single, double or triple clears it;
        // further hits still leave it at 1.
        shanghais = getSingles() > 0 && getDoubles() > 0 && getTriples() > 0 ? 1 : 0;
    }

    public long getShanghaiId() {
        return shanghaiId;
    }

    public void setShanghaiId(long shanghaiId) {
        this.shanghaiId = shanghaiId;
    }

    public int getShanghais() {
        return shanghais;
    }

    public void setShanghais(int shanghais) {
        this.shanghais = shanghais;
    }
}

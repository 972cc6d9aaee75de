/*
 * A ScoringTarget that also stores the id of its custom game and its one-based position within the
 * visit, which CustomScoring sets from the index of the target.
 */
package at.alvovan.mydarttraining.base.games.scoring;

import java.io.Serializable;

/**
 * One target of a custom scoring game; customScoringId is the id of the game, dartNr the position
 * of the target in it.
 */
public class CustomScoringTarget extends ScoringTarget implements Serializable {

    private long customScoringId;
    /**
     * CustomScoring sets this to index + 1, so the first dart of a visit has 1.
     */
    private int dartNr;

    public CustomScoringTarget() {
    }

    public CustomScoringTarget(int target, int maxWuerfe, int dartNr) {
        super(target, maxWuerfe);
        this.dartNr = dartNr;
    }

    public long getCustomScoringId() {
        return customScoringId;
    }

    public void setCustomScoringId(long customScoringId) {
        this.customScoringId = customScoringId;
    }

    public int getDartNr() {
        return dartNr;
    }

    public void setDartNr(int dartNr) {
        this.dartNr = dartNr;
    }
}

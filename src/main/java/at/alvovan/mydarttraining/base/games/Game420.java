/*
 * Holds the state of a 420 game for the helper that applies its rules: counters for points, hits
 * and darts at target, the last target and the list of played targets. Both collections are handed
 * out live and changed by the caller.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 420: the doubles from D1 to D20 and the bull, three darts each; every hit takes the double's
 * value off the 420 points. targets holds the targets played so far, logTargetMap the same targets
 * keyed by their position (1 for the first) for undo. The rules are in Game420Helper.
 */
public class Game420 extends Entity {

    /**
     * Starts at 0 until the caller sets it.
     */
    private int punkte;
    private int hits;
    private int shotsOnTarget;
    /**
     * lastTarget and lastDartTarget are set separately; nothing here keeps them in step.
     */
    private TargetEnum lastTarget;
    private DartTarget lastDartTarget;
    private List<DartTarget> targets = new ArrayList<>();
    /**
     * Keyed by position starting at 1, so entry n is targets.get(n - 1) when both are kept
     * together.
     */
    private Map<Integer, DartTarget> logTargetMap = new HashMap<>();

    /**
     * Adds to the running total; undo passes a negative count.
     */
    public void addHits(int hits) {
        this.hits += hits;
    }

    public void addShotsOnTarget(int shots) {
        this.shotsOnTarget += shots;
    }

    public int getPunkte() {
        return punkte;
    }

    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getShotsOnTarget() {
        return shotsOnTarget;
    }

    public void setShotsOnTarget(int shotsOnTarget) {
        this.shotsOnTarget = shotsOnTarget;
    }

    public TargetEnum getLastTarget() {
        return lastTarget;
    }

    public void setLastTarget(TargetEnum lastTarget) {
        this.lastTarget = lastTarget;
    }

    public DartTarget getLastDartTarget() {
        return lastDartTarget;
    }

    public void setLastDartTarget(DartTarget lastDartTarget) {
        this.lastDartTarget = lastDartTarget;
    }

    public List<DartTarget> getTargets() {
        return targets;
    }

    public Map<Integer, DartTarget> getLogTargetMap() {
        return logTargetMap;
    }
}

/*
 * Holds the saved state of a Bob's 27 game. It has no logic of its own, so points, hits and the
 * target list change only through the setters and the returned list.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Bob's 27: the doubles in order, three darts at each, starting with 27 points. lastTarget is the
 * double being played, targets the doubles played so far with their hits. The rules are in
 * Bob27Helper.
 */
public class Bob27 extends Entity {

    /**
     * Starts at 0 on a new object; the start of 27 has to be set through setPunkte.
     */
    private int punkte;
    private int hits;
    private int shotsOnTarget;
    private boolean easyMode;
    /**
     * Null until a first double is set.
     */
    private TargetEnum lastTarget;
    /**
     * Starts empty and has no setter, so entries are added to the returned list.
     */
    private List<DartTarget> targets = new ArrayList<>();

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

    public boolean isEasyMode() {
        return easyMode;
    }

    public void setEasyMode(boolean easyMode) {
        this.easyMode = easyMode;
    }

    public TargetEnum getLastTarget() {
        return lastTarget;
    }

    public void setLastTarget(TargetEnum lastTarget) {
        this.lastTarget = lastTarget;
    }

    public List<DartTarget> getTargets() {
        return targets;
    }
}

/*
 * Runs a Round the World game over an ordered list of DartTarget entries, where the current target
 * is always the first one still open. Every input goes through add, which updates the target's and
 * the game's dart and hit totals, asks isClosing whether the mode closes the target, and appends a
 * log entry. undo pops that entry and subtracts exactly what was added, reopening the target if
 * that input closed it. Because the current target is found by scanning, reopening an earlier
 * target makes it current again.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Round the world: the numbers 1 to 20 in the chosen segment, played in order (or shuffled with
 * RtwSortEnum.RANDOM). The current target is the first one still open. How a target closes
 * depends on the mode: _1Dart and _3Dart give each target one dart or one visit, BIS_GETROFFEN
 * and BIS_x_MAL_GETROFFEN keep it until it is hit once or x times, ZWEI_VON_DREI until two darts
 * of one visit hit.
 */
public class RoundTheWorld extends Entity implements Serializable {

    private RtwModusEnum modus;
    private TargetSegment segment;
    private RtwSortEnum sortEnum;
    /**
     * Game totals kept alongside the per-target counts; add and undo change both together, so they
     * stay in step.
     */
    private int hitsOnAllTargets;
    private int dartsOnAllTargets;
    private int spielerId;
    private ArrayList<DartTarget> targets = Lists.newArrayList();

    /**
     * One entry per input: target index, darts, hits, and 1 if the input closed the target.
     */
    private List<int[]> log = Lists.newArrayList();

    public RoundTheWorld() {
    }

    /**
     * Target names are built as prefix plus number and resolved with TargetEnum.valueOf, e.g.
     * Triple gives T1 to T20; any other segment gets singles.
     */
    public RoundTheWorld(RtwModusEnum modus, TargetSegment segment, RtwSortEnum sortEnum) {
        this.modus = modus;
        this.segment = segment;
        this.sortEnum = sortEnum;
        for (int i = 1; i <= 20; i++) {
            DartTarget target = new DartTarget();
            target.setTarget(TargetEnum.valueOf(getPrefix(segment) + i));
            target.setOpen(true);
            targets.add(target);
        }
        if (RtwSortEnum.RANDOM == sortEnum) {
            Collections.shuffle(targets);
        }
    }

    private static String getPrefix(TargetSegment segment) {
        if (TargetSegment.Double == segment) {
            return "D";
        }
        if (TargetSegment.Triple == segment) {
            return "T";
        }
        return "S";
    }

    /**
     * The first open target, null when every target is closed.
     */
    public DartTarget getCurrentTarget() {
        for (DartTarget target : targets) {
            if (target.isOpen()) {
                return target;
            }
        }
        return null;
    }

    /**
     * One dart that hit the current target.
     */
    public void addHit() {
        add(1, 1);
    }

    /**
     * One dart that missed the current target.
     */
    public void addMiss() {
        add(1, 0);
    }

    /**
     * A visit at the current target with the given number of hits: one dart in _1Dart mode, three
     * darts otherwise.
     */
    public void addHits(int hits) {
        // In every mode other than _1Dart a visit counts three darts, whatever the number of hits.
        add(RtwModusEnum._1Dart == modus ? 1 : 3, hits);
    }

    private void add(int darts, int hits) {
        DartTarget target = getCurrentTarget();
        if (target == null) {
            return;
        }
        // Darts and hits are added before isClosing runs, so the cumulative checks already see
        // this input.
        target.setShotsOnTarget(target.getShotsOnTarget() + darts);
        target.setHits(target.getHits() + hits);
        dartsOnAllTargets += darts;
        hitsOnAllTargets += hits;

        boolean close = isClosing(target, hits);
        if (close) {
            target.setOpen(false);
        }
        // The index is stored rather than the target, so undo can look the target up in targets
        // after later inputs.
        log.add(new int[]{targets.indexOf(target), darts, hits, close ? 1 : 0});
    }

    private boolean isClosing(DartTarget target, int hits) {
        // One dart or one visit ends the target, whatever was hit.
        if (RtwModusEnum._1Dart == modus || RtwModusEnum._3Dart == modus) {
            return true;
        }
        if (RtwModusEnum.ZWEI_VON_DREI == modus) {
            // Only the hits of this input count, not earlier ones, so a single dart from addHit
            // never closes the target here; it takes a visit with two or three hits.
            return hits >= 2;
        }
        if (RtwModusEnum.BIS_2_MAL_GETROFFEN == modus) {
            // Cumulative: a visit with one hit leaves the target open at 1, and the next hit
            // brings it to 2 and closes it.
            return target.getHits() >= 2;
        }
        if (RtwModusEnum.BIS_3_MAL_GETROFFEN == modus) {
            return target.getHits() >= 3;
        }
        // BIS_GETROFFEN and BIS_1_MAL_GETROFFEN
        return target.getHits() >= 1;
    }

    /**
     * Takes back the last input; does nothing when there is none.
     */
    public void undo() {
        if (log.isEmpty()) {
            return;
        }
        int[] entry = log.remove(log.size() - 1);
        DartTarget target = targets.get(entry[0]);
        target.setShotsOnTarget(target.getShotsOnTarget() - entry[1]);
        target.setHits(target.getHits() - entry[2]);
        // Only the input that closed the target reopens it; earlier inputs on the same target left
        // it open.
        if (entry[3] == 1) {
            target.setOpen(true);
        }
        dartsOnAllTargets -= entry[1];
        hitsOnAllTargets -= entry[2];
    }

    public ArrayList<DartTarget> getTargets() {
        return targets;
    }

    public RtwModusEnum getModus() {
        return modus;
    }

    public void setModus(RtwModusEnum modus) {
        this.modus = modus;
    }

    public TargetSegment getSegment() {
        return segment;
    }

    public void setSegment(TargetSegment segment) {
        this.segment = segment;
    }

    public RtwSortEnum getSortEnum() {
        return sortEnum;
    }

    public void setSortEnum(RtwSortEnum sortEnum) {
        this.sortEnum = sortEnum;
    }

    public int getHitsOnAllTargets() {
        return hitsOnAllTargets;
    }

    public void setHitsOnAllTargets(int hitsOnAllTargets) {
        this.hitsOnAllTargets = hitsOnAllTargets;
    }

    public int getDartsOnAllTargets() {
        return dartsOnAllTargets;
    }

    public void setDartsOnAllTargets(int dartsOnAllTargets) {
        this.dartsOnAllTargets = dartsOnAllTargets;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }
}

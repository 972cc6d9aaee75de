/*
 * Counts the drill hits an A1 drill still needs, two for each open target, from the open targets
 * that RtwHelper reports.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.A1DrillDartTarget;
import at.alvovan.mydarttraining.base.games.A1Drill;

/**
 * The A1 drill closes a target once two darts of one visit hit it (ZWEI_VON_DREI).
 */
public final class A1DrillHelper {

    /** Hits one visit needs on a target to close it. */
    static final int DRILL_HITS = 2;

    private A1DrillHelper() {
    }

    /**
     * Drill hits still needed for the whole drill: two for every open target.
     */
    public static int getOpenDrillHits(A1Drill drill) {
        // With 5 targets still open this gives 5 × 2 = 10.
        return RtwHelper.getOpenTargets(drill).size() * DRILL_HITS;
    }

    /**
     * Drill hits the target still needs: two while it is open, none once it is closed.
     */
    public static int getOpenDrillHitsTarget(A1Drill drill, A1DrillDartTarget target) {
        // Always 2 or 0, never a partial count.
        return target.isOpen() ? DRILL_HITS : 0;
    }
}

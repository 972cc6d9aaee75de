/*
 * Sets up the A1 drill as a RoundTheWorld configuration. The no-argument constructor leaves
 * everything empty for loading; the other fixes mode, segment and sort marker and appends the
 * targets S1 to S20 and, when asked, SB, each as an open A1DrillDartTarget.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.A1DrillDartTarget;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

/**
 * A1 drill: Round the World on the singles 1 to 20, optionally followed by the single bull, each
 * target played until two darts of one visit hit it. It is stored as a RoundTheWorld game, whose
 * random column tells the variants apart: 0 (_1_BIS_20) with the bull, 1 without.
 */
public class A1Drill extends RoundTheWorld {

    public A1Drill() {
    }

    public A1Drill(boolean withBull) {
        setModus(RtwModusEnum.ZWEI_VON_DREI);
        setSegment(TargetSegment.Single);
        setSortEnum(withBull ? RtwSortEnum._1_BIS_20 : RtwSortEnum.RANDOM);
        for (int i = 1; i <= 20; i++) {
            // valueOf builds the names S1 to S20 and throws IllegalArgumentException if TargetEnum
            // lacks one of them.
            addTarget(TargetEnum.valueOf("S" + i));
        }
        if (withBull) {
            addTarget(TargetEnum.SB);
        }
    }

    private void addTarget(TargetEnum targetEnum) {
        A1DrillDartTarget target = new A1DrillDartTarget();
        target.setTarget(targetEnum);
        target.setOpen(true);
        getTargets().add(target);
    }
}

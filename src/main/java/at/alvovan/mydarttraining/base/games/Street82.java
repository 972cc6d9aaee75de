/*
 * Sets up Street 82 as a RoundTheWorld in BIS_GETROFFEN mode, so each field stays current until it
 * is hit once. Four entries for each of the 20 numbers plus the two bull fields give the 82
 * targets. The two single entries of a number are separate objects, so each must be hit on its
 * own.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

/**
 * Street 82: every field of the board once, each played until it is hit. For each number from 1
 * to 20, from the outside in: double, big single, triple, small single; then the single bull and
 * the bull. The big and small single of a number are both its single target.
 */
public class Street82 extends RoundTheWorld {

    public Street82() {
        setModus(RtwModusEnum.BIS_GETROFFEN);
        setSegment(TargetSegment.Board);
        setSortEnum(RtwSortEnum._1_BIS_20);
        for (int i = 1; i <= 20; i++) {
            addTarget(TargetEnum.valueOf("D" + i));
            addTarget(TargetEnum.valueOf("S" + i));
            addTarget(TargetEnum.valueOf("T" + i));
            addTarget(TargetEnum.valueOf("S" + i));
        }
        addTarget(TargetEnum.SB);
        addTarget(TargetEnum.BULL);
    }

    /**
     * New targets start open so that getCurrentTarget reaches them in list order.
     */
    private void addTarget(TargetEnum targetEnum) {
        DartTarget target = new DartTarget();
        target.setTarget(targetEnum);
        target.setOpen(true);
        getTargets().add(target);
    }
}

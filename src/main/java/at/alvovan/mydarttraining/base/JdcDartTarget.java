/*
 * Presents a dart target as a JDC challenge target of part 2 with type DOUBLE.
 */
package at.alvovan.mydarttraining.base;

import at.alvovan.mydarttraining.base.games.IJdcTarget;
import at.alvovan.mydarttraining.enums.JdcTargetTypEnum;

/**
 * A double of part 2 of the JDC challenge, thrown at with one dart; stored as a dart target.
 */
public class JdcDartTarget extends DartTarget implements IJdcTarget {

    /**
     * Package-private and shared by the info text and the round number.
     */
    static final int PART = 2;

    @Override
    public String getName() {
        // The enum constant's name, which throws a NullPointerException while no target is set.
        return getTarget().name();
    }

    @Override
    public String getInfo() {
        return "Part " + PART;
    }

    /**
     * The part of the challenge, which the screen colours its header by.
     */
    @Override
    public int getRoundNr() {
        return PART;
    }

    @Override
    public JdcTargetTypEnum getTargetType() {
        return JdcTargetTypEnum.DOUBLE;
    }
}

/*
 * Lets JdcChallenge treat scoring and double targets alike in one ordered list.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.JdcTargetTypEnum;

/**
 * A target of the JDC challenge: a scoring target (single, double, triple) or a double to hit.
 */
public interface IJdcTarget {

    String getName();

    String getInfo();

    int getRoundNr();

    JdcTargetTypEnum getTargetType();
}

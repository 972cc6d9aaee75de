/*
 * Lets scoring and finish rounds be listed together.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.PracticeGuru100TypEnum;

/**
 * A round of Practice Guru 100: a scoring round or a finish round.
 */
public interface IPracticeGuruRound {

    String getName();

    String getInfo();

    int getRoundNr();

    PracticeGuru100TypEnum getTargetType();
}

/*
 * Adapts a ScoringTarget with a fixed three darts to IPracticeGuruRound for the PracticeGuru100
 * round list, naming the round after its target number and always reporting type SCORING.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.base.games.scoring.ScoringTarget;
import at.alvovan.mydarttraining.enums.PracticeGuru100TypEnum;

import java.io.Serializable;

/**
 * A scoring round of Practice Guru 100: one visit of three darts at the game's number, every dart
 * scoring its multiplier.
 */
public class PracticeGuru100Scoring extends ScoringTarget implements IPracticeGuruRound, Serializable {

    private static final int DARTS = 3;

    /**
     * Fixed at construction, unlike PracticeGuru100Finish, where it is set later.
     */
    private final int roundNr;

    public PracticeGuru100Scoring(int target, int roundNr) {
        super(target, DARTS);
        this.roundNr = roundNr;
    }

    @Override
    public String getName() {
        return Integer.toString(getTarget());
    }

    @Override
    public String getInfo() {
        return "Scoring";
    }

    @Override
    public int getRoundNr() {
        return roundNr;
    }

    @Override
    public PracticeGuru100TypEnum getTargetType() {
        return PracticeGuru100TypEnum.SCORING;
    }
}

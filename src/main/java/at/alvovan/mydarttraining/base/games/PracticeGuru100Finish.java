/*
 * Adapts a Finish to IPracticeGuruRound so it can sit in a PracticeGuru100 round list: its name is
 * the score as text, its type is always FINISH, and its round number is set after construction.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.PracticeGuru100TypEnum;

import java.io.Serializable;

/**
 * A finish round of Practice Guru: the score to check out. It counts as played once darts are
 * set on it.
 */
public class PracticeGuru100Finish extends Finish implements IPracticeGuruRound, Serializable {

    private int roundNr;

    @Override
    public String getName() {
        return Integer.toString(getScore());
    }

    @Override
    public String getInfo() {
        return "Finish";
    }

    @Override
    public int getRoundNr() {
        return roundNr;
    }

    public void setRoundNr(int roundNr) {
        this.roundNr = roundNr;
    }

    @Override
    public PracticeGuru100TypEnum getTargetType() {
        return PracticeGuru100TypEnum.FINISH;
    }
}

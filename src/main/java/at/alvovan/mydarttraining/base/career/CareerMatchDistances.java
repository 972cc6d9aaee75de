/*
 * Immutable best-of counts for each knockout round: early rounds, last 32, last 16, quarter-final,
 * semi-final and final. The shorter constructors fill the missing rounds from earlyRounds. Every
 * value is checked to be a positive odd number, so a best-of match can never end level. forRound
 * picks the count for a round type and returns earlyRounds for any round it does not name.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;

import java.io.Serializable;

public class CareerMatchDistances implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int earlyRounds;
    private final int last32;
    private final int last16;
    private final int quarterFinal;
    private final int semiFinal;
    private final int finalLegs;

    /**
     * In this form last 32 and last 16 both take earlyRounds; e.g. (9, 11, 11, 13) plays 9 through
     * the last 16.
     */
    public CareerMatchDistances(int earlyRounds, int quarterFinal, int semiFinal, int finalLegs) {
        this(earlyRounds, earlyRounds, quarterFinal, semiFinal, finalLegs);
    }

    /**
     * Here only last 32 copies earlyRounds, while last 16 gets its own count.
     */
    public CareerMatchDistances(int earlyRounds, int last16, int quarterFinal, int semiFinal, int finalLegs) {
        this(earlyRounds, earlyRounds, last16, quarterFinal, semiFinal, finalLegs);
    }

    public CareerMatchDistances(int earlyRounds, int last32, int last16, int quarterFinal, int semiFinal, int finalLegs) {
        this.earlyRounds = requireOdd(earlyRounds);
        this.last32 = requireOdd(last32);
        this.last16 = requireOdd(last16);
        this.quarterFinal = requireOdd(quarterFinal);
        this.semiFinal = requireOdd(semiFinal);
        this.finalLegs = requireOdd(finalLegs);
    }

    /**
     * Rounds before the last 32, and a null round type, fall through to earlyRounds.
     */
    public int forRound(RundenArtEnum roundType) {
        if (roundType == RundenArtEnum.LAST_32) {
            return last32 > 0 ? last32 : earlyRounds;
        }
        if (roundType == RundenArtEnum.LAST_16) {
            return last16 > 0 ? last16 : earlyRounds;
        }
        if (roundType == RundenArtEnum.QUARTER_FINAL) {
            return quarterFinal;
        }
        if (roundType == RundenArtEnum.SEMI_FINAL) {
            return semiFinal;
        }
        if (roundType == RundenArtEnum.FINAL) {
            return finalLegs;
        }
        return earlyRounds;
    }

    public int getEarlyRounds() {
        return earlyRounds;
    }

    public int getLast32() {
        return last32 > 0 ? last32 : earlyRounds;
    }

    public int getLast16() {
        return last16 > 0 ? last16 : earlyRounds;
    }

    public int getQuarterFinal() {
        return quarterFinal;
    }

    public int getSemiFinal() {
        return semiFinal;
    }

    public int getFinalLegs() {
        return finalLegs;
    }

    /**
     * Rejects zero, negatives and even counts, e.g. 10 fails and 11 passes. The fields are checked
     * in order, so the first bad argument throws.
     */
    private int requireOdd(int legs) {
        if (legs < 1 || legs % 2 == 0) {
            throw new IllegalArgumentException("Best-of distance must be a positive odd number");
        }
        return legs;
    }
}

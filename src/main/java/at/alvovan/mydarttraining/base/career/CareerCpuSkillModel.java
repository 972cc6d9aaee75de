/*
 * Derives a SkillProfile from a CPU level and a player level. It fetches the mean darts per leg,
 * converts them to a scoring average, and derives the visit spread and the checkout chance from
 * those. SkillProfile is an immutable holder with a package-private constructor, so only code in
 * this package builds one.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;

/**
 * Turns a CPU level and a player level into the numbers visits are drawn from. It uses the same
 * mean darts per leg as CareerDartTargets; a tournament without a CPU level counts as LEVEL_12,
 * the career default.
 */
public class CareerCpuSkillModel {

    public SkillProfile create(CpuLevelEnum cpu, CpuSpielerLevelEnum spielerLevel) {
        int code = cpu == null ? 12 : cpu.getCode();
        double meanDarts = CareerDartTargets.meanDarts(code, spielerLevel.getCode());
        // Scoring visits average about 10 % more than the three-dart average of the whole leg,
        // because the checkout visits score less.
        int scoringAverage = (int) Math.min(180, Math.round(1503 / meanDarts * 1.1));
        // 1503 is three times 501, so 1503 / meanDarts gives the points per three darts before the
        // 10 % lift. Example: code 12 and player level 1 give 18.2 darts, 82.58 per visit and a
        // scoring average of 91, so the spread is 12 + 91 × 0.25 = 34.75.
        double visitDeviation = 12 + scoringAverage * 0.25;
        // For 18.2 darts this is 6.5 / 18.2, about 0.36, and the cap holds it at 0.6 at most.
        double checkoutChance = Math.min(0.6, 6.5 / meanDarts);
        return new SkillProfile(scoringAverage, visitDeviation, checkoutChance);
    }

    public static class SkillProfile {
        private final int scoringAverage;
        private final double visitDeviation;
        private final double checkoutChance;

        SkillProfile(int scoringAverage, double visitDeviation, double checkoutChance) {
            this.scoringAverage = scoringAverage;
            this.visitDeviation = visitDeviation;
            this.checkoutChance = checkoutChance;
        }

        /**
         * Mean score of a three-dart scoring visit.
         */
        public int getScoringAverage() {
            return scoringAverage;
        }

        /**
         * Standard deviation of a scoring visit around the mean.
         */
        public double getVisitDeviation() {
            return visitDeviation;
        }

        /**
         * Chance to check out a finishable score in one visit.
         */
        public double getCheckoutChance() {
            return checkoutChance;
        }
    }
}

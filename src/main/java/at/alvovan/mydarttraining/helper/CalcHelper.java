/*
 * Turns counts into the decimal figures the screens show: a plain quotient, a three-dart average
 * and a percentage, with getPct adding the percent sign. Each method takes the quotient to 4
 * decimals rounded towards positive infinity, applies its factor and only then rounds half up to 2
 * decimals, so a result can land one hundredth above plain rounding.
 */
package at.alvovan.mydarttraining.helper;

import java.math.BigDecimal;

/**
 * The averages and shares the screens show, computed as AbstractDao does it: the quotient is taken
 * with 4 decimals rounded up, then rounded half up to 2. A zero on either side gives 0.
 */
public class CalcHelper {

    private CalcHelper() {
    }

    /**
     * Plain quotient, e.g. marks per round: 6 hits in 4 rounds give 1.50.
     */
    public static BigDecimal getSchnitt(int anzahl1, int anzahl2) {
        if (anzahl1 == 0 || anzahl2 == 0) {
            return BigDecimal.ZERO;
        }
        // Example: 2 and 3 give 0.6667 at 4 decimals, then 0.67.
        return new BigDecimal(anzahl1).divide(new BigDecimal(anzahl2), 4, BigDecimal.ROUND_CEILING)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Three-dart average: 501 in 15 darts gives 100.20.
     */
    public static BigDecimal getAverage(int score, int darts) {
        return getAverage(score, new BigDecimal(darts));
    }

    public static BigDecimal getAverage(Integer score, BigDecimal darts) {
        // The signum test catches a zero divisor of any scale, such as 0.00, on which divide would
        // throw ArithmeticException.
        if (score == 0 || darts.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(score).divide(darts, 4, BigDecimal.ROUND_CEILING)
                .multiply(new BigDecimal("3")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Share in percent: 3 of 12 give 25.00.
     */
    public static BigDecimal divide(int anzahl, int gesamt) {
        if (anzahl == 0 || gesamt == 0) {
            return BigDecimal.ZERO;
        }
        // The ceiling step shows here: 1 of 3 gives 0.3334, times 100 is 33.3400, so 33.34 rather
        // than 33.33.
        return new BigDecimal(anzahl).divide(new BigDecimal(gesamt), 4, BigDecimal.ROUND_CEILING)
                .multiply(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The share in percent as text, e.g. "25.00%".
     */
    public static String getPct(int anzahl, int gesamt) {
        return divide(anzahl, gesamt).toPlainString() + "%";
    }
}

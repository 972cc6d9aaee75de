/*
 * Tests the checkout helpers for double out, masters out and straight out, and the rounding done
 * by CalcHelper. A suggestion is a string of darts separated by spaces. The private helpers value
 * and assertFinish turn it back into points, so the tests check that the darts add up to the rest
 * and that the mode allows the last dart.
 */
package at.alvovan.mydarttraining.helper;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checkout suggestions of the three finishing modes and the averages the screens show.
 */
public class CheckoutSuggestionTest {

    /**
     * Turns one dart of a suggestion into points: T19 gives 57, D16 gives 32, BULL gives 50, a
     * token starting with S gives 25, and a plain number gives its own value.
     */
    private static int value(String dart) {
        switch (dart.charAt(0)) {
            case 'T':
                return 3 * Integer.parseInt(dart.substring(1));
            case 'D':
                return 2 * Integer.parseInt(dart.substring(1));
            case 'B':
                return 50;
            case 'S':
                return 25;
            default:
                return Integer.parseInt(dart);
        }
    }

    /**
     * For example, "T20 T20 BULL" sums to 60 + 60 + 50 = 170; the suggestion string is the failure
     * message of both checks.
     */
    private static void assertFinish(int rest, String suggestion, String lastDartPattern) {
        String[] darts = suggestion.split(" ");
        int sum = 0;
        for (String dart : darts) {
            sum += value(dart);
        }
        assertEquals(suggestion, rest, sum);
        assertTrue(suggestion, darts[darts.length - 1].matches(lastDartPattern));
    }

    @Test
    public void doubleOutSuggestsAFinishOnADoubleForEveryRestButTheBogeys() {
        for (int rest = 2; rest <= 170; rest++) {
            String suggestion = CheckoutHelper.getCheckoutVorschlag(rest);
            // A bogey rest must get the empty string; every other rest up to 170 must get a finish
            // on a double or BULL.
            if (CheckoutHelper.isBogeyNumber(rest)) {
                assertEquals("", suggestion);
            } else {
                assertFinish(rest, suggestion, "D\\d+|BULL");
            }
        }
        for (int bogey : new int[]{159, 162, 163, 165, 166, 168, 169}) {
            assertTrue(CheckoutHelper.isBogeyNumber(bogey));
        }
        assertFalse(CheckoutHelper.isBogeyNumber(170));
        // 171 is above 170, the highest three-dart double-out finish, and also gets an empty
        // string.
        assertEquals("", CheckoutHelper.getCheckoutVorschlag(171));
        assertEquals("T20 T20 BULL", CheckoutHelper.getCheckoutVorschlag(170));
        // The maps hold each rest under the fewest darts that finish it.
        assertTrue(CheckoutHelper.get1DartCheckOuts().containsKey(40));
        assertTrue(CheckoutHelper.get2DartCheckOuts().containsKey(100));
        assertFalse(CheckoutHelper.get2DartCheckOuts().containsKey(40));
        assertTrue(CheckoutHelper.get3DartCheckOuts().containsKey(167));
    }

    @Test
    public void mastersOutAlsoFinishesOnATrebleAndStraightOutOnAnyField() {
        for (int rest = 2; rest <= 180; rest++) {
            String suggestion = CheckoutHelperMastersOut.getCheckoutVorschlag(rest);
            // Masters out may leave some rests without a suggestion, so only non-empty suggestions
            // are checked.
            if (!suggestion.isEmpty()) {
                assertFinish(rest, suggestion, "[DT]\\d+|BULL");
            }
        }
        assertEquals("T20 T20 T20", CheckoutHelperMastersOut.getCheckoutVorschlag(180));
        // T19 (57) finishes with one dart in masters out, because a treble may end the leg.
        assertTrue(CheckoutHelperMastersOut.get1DartCheckOuts().containsKey(57));
        assertEquals("T20 T20 T20", CheckoutHelperStraightOut.getCheckoutVorschlag(180));
        // Three darts score at most 180, so 181 has no straight-out finish.
        assertEquals("", CheckoutHelperStraightOut.getCheckoutVorschlag(181));
    }

    @Test
    public void averagesAndSharesRoundAsTheStatisticsDo() {
        // The average is per three darts: 501 / 15 × 3 = 100.20. BigDecimal.equals also compares
        // scale, so the result must carry two decimals.
        assertEquals(new BigDecimal("100.20"), CalcHelper.getAverage(501, 15));
        assertEquals(new BigDecimal("1.50"), CalcHelper.getSchnitt(6, 4));
        assertEquals("25.00%", CalcHelper.getPct(3, 12));
        // A share of 1 in 3 is expected as 33.34, so the second decimal is rounded up rather than
        // to the nearest.
        assertEquals(new BigDecimal("33.34"), CalcHelper.divide(1, 3));
        // Zero points or a zero divisor give BigDecimal.ZERO, with scale 0, rather than 0.00 or an
        // ArithmeticException.
        assertEquals(BigDecimal.ZERO, CalcHelper.getAverage(0, 15));
        assertEquals(BigDecimal.ZERO, CalcHelper.divide(5, 0));
    }
}

/*
 * Builds the same three cached tables as CheckoutHelper from the double-out list followed by the
 * trebles from 20 down, and keeps caches of its own apart from the double-out ones.
 */
package at.alvovan.mydarttraining.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checkout suggestions for masters out: the last dart must hit a double, a treble or the bull.
 */
public class CheckoutHelperMastersOut {

    private static Map<Integer, String> _1darts;
    private static Map<Integer, String> _2darts;
    private static Map<Integer, String> _3darts;

    private CheckoutHelperMastersOut() {
    }

    public static Map<Integer, String> get1DartCheckOuts() {
        if (_1darts == null) {
            // A copy, because the shared list is fixed-size and must stay as it is for double out;
            // a treble whose value a double already has, such as T8 for 24, is dropped by
            // build1Dart.
            List<String> finishes = new ArrayList<>(CheckoutHelper.DOUBLES);
            for (int i = 20; i >= 1; i--) {
                finishes.add("T" + i);
            }
            _1darts = CheckoutHelper.build1Dart(finishes);
        }
        return _1darts;
    }

    public static Map<Integer, String> get2DartCheckOuts() {
        if (_2darts == null) {
            _2darts = CheckoutHelper.buildNextDart(get1DartCheckOuts(), null);
        }
        return _2darts;
    }

    /**
     * With trebles, three darts reach 180, found as T20 T20 T20 through the two-dart rest 120.
     */
    public static Map<Integer, String> get3DartCheckOuts() {
        if (_3darts == null) {
            _3darts = CheckoutHelper.buildNextDart(get2DartCheckOuts(), get1DartCheckOuts());
        }
        return _3darts;
    }

    public static String getCheckoutVorschlag(int score) {
        return CheckoutHelper.getCheckoutVorschlag(score, get1DartCheckOuts(), get2DartCheckOuts(), get3DartCheckOuts());
    }
}

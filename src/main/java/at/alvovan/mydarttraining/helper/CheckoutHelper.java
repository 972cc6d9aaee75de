/*
 * Builds double-out checkout tables from a list of finishing darts and looks up a suggestion for a
 * rest. build1Dart turns the finishes into the one-dart table, and buildNextDart puts one leading
 * dart in front of a table, so the two-dart table grows from the one-dart table and the three-dart
 * table from the two-dart one. The tables are built on first request and kept in static fields,
 * and the lookup tries them from fewest darts up. CheckoutHelperMastersOut reuses the builders
 * with a longer finish list.
 */
package at.alvovan.mydarttraining.helper;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Checkout suggestions for double out: the last dart must hit a double or the bull. Each map holds
 * the rests that need exactly that many darts, with the suggested darts ("T20 T20 BULL").
 */
public class CheckoutHelper {

    /**
     * The order is the preference: when two-dart rests are built, the finishes are tried in this
     * order, so D20 comes first. The list is fixed-size, which is why masters out copies it before
     * adding to it.
     */
    static final List<String> DOUBLES = Arrays.asList("D20", "D16", "D18", "D12", "D10", "D8",
            "D19", "D17", "D15", "D14", "D13", "D11", "D9", "D7", "D6", "D5", "D4", "D3", "D2", "D1", "BULL");

    private static Map<Integer, String> _1darts;
    private static Map<Integer, String> _2darts;
    private static Map<Integer, String> _3darts;

    private CheckoutHelper() {
    }

    /**
     * Later calls return the same cached map, so a caller that changes it changes every later
     * suggestion.
     */
    public static Map<Integer, String> get1DartCheckOuts() {
        if (_1darts == null) {
            _1darts = build1Dart(DOUBLES);
        }
        return _1darts;
    }

    public static Map<Integer, String> get2DartCheckOuts() {
        if (_2darts == null) {
            _2darts = buildNextDart(get1DartCheckOuts(), null);
        }
        return _2darts;
    }

    public static Map<Integer, String> get3DartCheckOuts() {
        if (_3darts == null) {
            _3darts = buildNextDart(get2DartCheckOuts(), get1DartCheckOuts());
        }
        return _3darts;
    }

    /**
     * Returns an empty string when the rest can't be checked out with three darts.
     */
    public static String getCheckoutVorschlag(int score) {
        return getCheckoutVorschlag(score, get1DartCheckOuts(), get2DartCheckOuts(), get3DartCheckOuts());
    }

    /**
     * Rests up to 170 that no three darts can check out on a double: 159, 162, 163, 165, 166, 168
     * and 169.
     */
    public static boolean isBogeyNumber(int score) {
        return score > 1 && score <= 170 && getCheckoutVorschlag(score).isEmpty();
    }

    /**
     * Rests of 0, 1 or beyond the reach of three darts are in none of the maps and give the empty
     * string.
     */
    static String getCheckoutVorschlag(int score, Map<Integer, String> m1, Map<Integer, String> m2, Map<Integer, String> m3) {
        if (m1.containsKey(score)) {
            return m1.get(score);
        } else if (m2.containsKey(score)) {
            return m2.get(score);
        } else if (m3.containsKey(score)) {
            return m3.get(score);
        }
        return "";
    }

    /**
     * The finishing darts, in the order they are preferred.
     */
    static Map<Integer, String> build1Dart(List<String> finishes) {
        Map<Integer, String> result = Maps.newLinkedHashMap();
        for (String dart : finishes) {
            // A later finish with a value already taken is dropped, so the earlier one keeps that
            // rest.
            if (!result.containsKey(getValue(dart))) {
                result.put(getValue(dart), dart);
            }
        }
        return result;
    }

    /**
     * Rests that need one dart more than the given map: a first dart that leaves a rest of that map,
     * the most preferred rest first. Rests the shorter maps already hold are left out.
     */
    static Map<Integer, String> buildNextDart(Map<Integer, String> shorter, Map<Integer, String> shortest) {
        Map<Integer, String> result = Maps.newLinkedHashMap();
        // Rests up to 180 are tried; with double out three darts reach 170 at most, e.g. 170
        // becomes T20 T20 BULL through the two-dart rest 110, T20 BULL.
        for (int score = 2; score <= 180; score++) {
            if (shorter.containsKey(score) || (shortest != null && shortest.containsKey(score))) {
                continue;
            }
            // The shorter map is walked in insertion order: for two darts that is the DOUBLES
            // order, for three darts the two-dart rests in ascending order, so the smallest rest
            // the first dart can leave wins.
            for (Map.Entry<Integer, String> rest : shorter.entrySet()) {
                String dart = getDart(score - rest.getKey());
                if (dart != null) {
                    result.put(score, dart + " " + rest.getValue());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The dart that scores the value, a single where one does; null when no dart does.
     */
    private static String getDart(int value) {
        if (value >= 1 && value <= 20) {
            return Integer.toString(value);
        } else if (value == 25) {
            return "SB";
        } else if (value == 50) {
            return "BULL";
        } else if (value % 3 == 0 && value <= 60 && value > 0) {
            return "T" + value / 3;
        } else if (value % 2 == 0 && value <= 40 && value > 0) {
            return "D" + value / 2;
        }
        return null;
    }

    static int getValue(String dart) {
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
}

/*
 * Gathers X01FinishStats per rest and answers sums, the ratio and ranked lists for one option at a
 * time. Every query first filters the values through getFinishStats, which keeps an entry when
 * isOption finds its beginnScore in the matching CheckoutHelper table, or keeps every entry for
 * ALL_FINISHES and any other value. The ranked lists sort that fresh list, so the map itself is
 * never reordered. The extra fields (label, time, games and maxCheckouts) are only stored and
 * returned.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Finish statistics keyed by the rest the visit began at, in ascending order. The totals and
 * lists can be limited to the rests that need one, two or three darts to finish (double out).
 */
public class X01FinishStatsList extends TreeMap<Integer, X01FinishStats> {

    /**
     * Option values taken by every query. Only 1, 2 and 3 filter, so 0 or any other number selects
     * all rests.
     */
    public static final int ALL_FINISHES = 0;
    public static final int ONE_DART_FINISH = 1;
    public static final int TWO_DART_FINISH = 2;
    public static final int THREE_DART_FINISH = 3;

    private String bezeichnung = "";
    private long time;
    private int games;
    private int maxCheckouts;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Play time in seconds.
     */
    public long getRealTime() {
        return time;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    /**
     * Two-dart options games are counted the same way as the other finish games.
     */
    public int getTwoDartOptionGames() {
        return games;
    }

    public int getMaxCheckouts() {
        return maxCheckouts;
    }

    public void setMaxCheckouts(int maxCheckouts) {
        this.maxCheckouts = maxCheckouts;
    }

    /**
     * Sums anzahl over the filtered rests; an option with no matching rest gives 0.
     */
    public int getAttemps(int option) {
        int attemps = 0;
        for (X01FinishStats s : getFinishStats(option)) {
            attemps += s.getAnzahl();
        }
        return attemps;
    }

    public int getFinishes(int option) {
        int finishes = 0;
        for (X01FinishStats s : getFinishStats(option)) {
            finishes += s.getFinishes();
        }
        return finishes;
    }

    /**
     * Finishes per attempt over the rests of the option.
     */
    public BigDecimal getAccuracy(int option) {
        // Filters twice, once for each sum. For example, rests at 2/5 and 1/2 give 3/7 overall,
        // not the mean of the two ratios.
        return CalcHelper.divide(getFinishes(option), getAttemps(option));
    }

    /**
     * The rests of the option, best accuracy first; on equal accuracy the one with more attempts
     * first.
     */
    public ArrayList<X01FinishStats> getTopList(int option) {
        ArrayList<X01FinishStats> list = getFinishStats(option);
        Collections.sort(list, new Comparator<X01FinishStats>() {
            @Override
            public int compare(X01FinishStats s1, X01FinishStats s2) {
                // The arguments are swapped to get descending order. For example, 1/2 against 2/5
                // compares 1*5=5 with 2*2=4, so 1/2 comes first.
                int c = compareAccuracy(s2, s1);
                return c != 0 ? c : Integer.compare(s2.getAnzahl(), s1.getAnzahl());
            }
        });
        return list;
    }

    /**
     * The rests of the option, worst accuracy first; on equal accuracy the one with more attempts
     * first.
     */
    public ArrayList<X01FinishStats> getWorstList(int option) {
        ArrayList<X01FinishStats> list = getFinishStats(option);
        Collections.sort(list, new Comparator<X01FinishStats>() {
            @Override
            public int compare(X01FinishStats s1, X01FinishStats s2) {
                int c = compareAccuracy(s1, s2);
                // Ties on accuracy, for example 0/3 and 0/7, put the entry with 7 attempts first.
                return c != 0 ? c : Integer.compare(s2.getAnzahl(), s1.getAnzahl());
            }
        });
        return list;
    }

    /**
     * The rests of the option, most attempts first.
     */
    public List<X01FinishStats> getMostAttemps(int option) {
        ArrayList<X01FinishStats> list = getFinishStats(option);
        Collections.sort(list, new Comparator<X01FinishStats>() {
            @Override
            public int compare(X01FinishStats s1, X01FinishStats s2) {
                // Collections.sort is stable, so rests with equal attempts keep the ascending rest
                // order they had in the map.
                return Integer.compare(s2.getAnzahl(), s1.getAnzahl());
            }
        });
        return list;
    }

    /**
     * Compares finishes/attempts without rounding: a/b against c/d as a*d against c*b.
     */
    private static int compareAccuracy(X01FinishStats s1, X01FinishStats s2) {
        // The long casts keep the cross products from overflowing int. An entry with 0 attempts
        // and 0 finishes yields 0 on both sides and compares equal to any other entry.
        return Long.compare((long) s1.getFinishes() * s2.getAnzahl(), (long) s2.getFinishes() * s1.getAnzahl());
    }

    private ArrayList<X01FinishStats> getFinishStats(int option) {
        ArrayList<X01FinishStats> list = new ArrayList<>();
        // values() walks the keys in ascending order, so the returned list starts out ascending by
        // rest.
        for (X01FinishStats s : values()) {
            if (isOption(s.getBeginnScore(), option)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Tests only whether the rest is a key of the CheckoutHelper table for that dart count.
     */
    private static boolean isOption(int score, int option) {
        switch (option) {
            case ONE_DART_FINISH:
                return CheckoutHelper.get1DartCheckOuts().containsKey(score);
            case TWO_DART_FINISH:
                return CheckoutHelper.get2DartCheckOuts().containsKey(score);
            case THREE_DART_FINISH:
                return CheckoutHelper.get3DartCheckOuts().containsKey(score);
            default:
                return true;
        }
    }
}

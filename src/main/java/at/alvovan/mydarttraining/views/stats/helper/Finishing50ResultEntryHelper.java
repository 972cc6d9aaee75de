/*
 * Builds the three-column table for the finishing-50 training from three OneOrTenStats objects,
 * appending rows to a ResultEntryList. addAllStats first writes the heading and total rows, then
 * two per-score sections: checkouts over attempts, and accuracy. Both sections take their rows
 * from getScoresSet, so they list the same scores in the same ascending order.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.OneOrTenScoreStats;
import at.alvovan.mydarttraining.base.stats.OneOrTenStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;

public class Finishing50ResultEntryHelper {

    /**
     * Private constructor, since only static helpers are offered.
     */
    private Finishing50ResultEntryHelper() {
    }

    public static void addAllStats(ResultEntryList resultList, OneOrTenStats firstStats,
                                   OneOrTenStats secondStats, OneOrTenStats thirdStats) {
        // The first row has an empty label and carries each column's getBezeichnung as its
        // heading.
        addResultEntry(resultList, "", firstStats.getBezeichnung(), secondStats.getBezeichnung(), thirdStats.getBezeichnung());

        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.c40_finishes_made),
                firstStats.getCheckouts(), secondStats.getCheckouts(), thirdStats.getCheckouts(), 1);

        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.attemps),
                firstStats.getAttemps(), secondStats.getAttemps(), thirdStats.getAttemps(), 1);

        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.accuracy),
                firstStats.getAccuracy(), secondStats.getAccuracy(), thirdStats.getAccuracy(), 1);

        //checkouts /attemps
        addAttemps(resultList, firstStats.getScoreStatsMap(), secondStats.getScoreStatsMap(), thirdStats.getScoreStatsMap());
        addScoresPct(resultList, firstStats.getScoreStatsMap(), secondStats.getScoreStatsMap(), thirdStats.getScoreStatsMap());
    }

    /**
     * Writes one row per score in the union, each cell holding "checkouts/attempts"; 3 checkouts
     * from 7 attempts shows as "3/7". A column whose map lacks the score shows "--", so every
     * score in the set gets a row.
     */
    static void addAttemps(ResultEntryList resultList, Map<Integer, OneOrTenScoreStats> scoreStatsFirst, Map<Integer, OneOrTenScoreStats> scoreStatsSecond,
                           Map<Integer, OneOrTenScoreStats> scoreStatsThird) {

        Set<Integer> scoreSet = getScoresSet(scoreStatsFirst, scoreStatsSecond, scoreStatsThird);

        addHeaderRow(resultList, MyApp.getAppContext().getString(R.string.checkouts));
        String entryFirst;
        String entrySecond;
        String entryThird;
        OneOrTenScoreStats statsFirst;
        OneOrTenScoreStats statsSecond;
        OneOrTenScoreStats statsThird;


        for (int score : scoreSet) {
            entryFirst = "--";
            entrySecond = "--";
            entryThird = "--";
            // The int score is boxed back to Integer for the lookup, so it matches the Integer
            // keys.
            statsFirst = scoreStatsFirst.get(score);
            statsSecond = scoreStatsSecond.get(score);
            statsThird = scoreStatsThird.get(score);

            if (statsFirst != null)
                entryFirst = statsFirst.getCheckouts() + "/" + statsFirst.getAttemps();

            if (statsSecond != null)
                entrySecond = statsSecond.getCheckouts() + "/" + statsSecond.getAttemps();

            if (statsThird != null)
                entryThird = statsThird.getCheckouts() + "/" + statsThird.getAttemps();

            addResultEntry(resultList, Integer.toString(score), entryFirst, entrySecond, entryThird);
        }
    }

    /**
     * Writes per-score accuracy rows. A column whose map lacks the score shows BigDecimal.ZERO
     * rather than being left out, so every score gets a row, unlike addAccuracyInPercent in
     * FinishStatsResultEntryHelper, which can skip rows.
     */
    static void addScoresPct(ResultEntryList resultList, Map<Integer, OneOrTenScoreStats> scoreStatsFirst,
                             Map<Integer, OneOrTenScoreStats> scoreStatsSecond,
                             Map<Integer, OneOrTenScoreStats> scoreStatsThird) {

        Set<Integer> scoreSet = getScoresSet(scoreStatsFirst, scoreStatsSecond, scoreStatsThird);

        addHeaderRow(resultList, MyApp.getAppContext().getString(R.string.accuracy_percent));
        BigDecimal accFirst;
        BigDecimal accSecond;
        BigDecimal accThird;
        OneOrTenScoreStats statsFirst;
        OneOrTenScoreStats statsSecond;
        OneOrTenScoreStats statsThird;


        for (int score : scoreSet) {
            statsFirst = scoreStatsFirst.get(score);
            statsSecond = scoreStatsSecond.get(score);
            statsThird = scoreStatsThird.get(score);

            accFirst  = BigDecimal.ZERO;
            accSecond = BigDecimal.ZERO;
            accThird = BigDecimal.ZERO;

            if (statsFirst != null)
                accFirst = statsFirst.getAccuracy();

            if (statsSecond != null)
                accSecond = statsSecond.getAccuracy();

            if (statsThird != null)
                accThird = statsThird.getAccuracy();

            addResultEntry(resultList, Integer.toString(score), accFirst, accSecond,  accThird, 1);
        }
    }

    /**
     * Returns the union of the three key sets as a TreeSet, deduplicated and ascending; keys {2,
     * 5}, {5, 9} and {} give 2, 5, 9. If all three maps are empty the set is empty, and each
     * per-score section then contains only its header.
     */
    static Set<Integer> getScoresSet(Map<Integer, OneOrTenScoreStats> scoreStatsFirst,
                                     Map<Integer, OneOrTenScoreStats> scoreStatsSecond,
                                     Map<Integer, OneOrTenScoreStats> scoreStatsThird) {
        Set<Integer> scoreSet = new TreeSet<>();
        scoreSet.addAll(scoreStatsFirst.keySet());
        scoreSet.addAll(scoreStatsSecond.keySet());
        scoreSet.addAll(scoreStatsThird.keySet());

        return scoreSet;
    }
}

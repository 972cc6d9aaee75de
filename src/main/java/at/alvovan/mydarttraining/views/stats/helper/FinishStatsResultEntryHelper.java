/*
 * Builds three-column statistic tables for finish training by appending labelled rows to a
 * ResultEntryList, with one column for each of three X01FinishStatsList inputs. The two entry
 * points, addAllDefaultStats and addAllTwoDartOptionsStats, both start with the label and duration
 * rows from addBezeichnung. They then add summary rows, followed by per-score sections keyed by
 * the sorted union of the scores in all three lists. Row order in the result is simply call order,
 * so each section's header is added just before its rows. All output goes through the static
 * helpers addHeaderRow and addResultEntry, and the class keeps no state between calls.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.X01FinishStats;
import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addHeaderRow;
import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;

public class FinishStatsResultEntryHelper {

    /**
     * Private constructor, since every member is static and the class is not meant to be
     * instantiated.
     */
    private FinishStatsResultEntryHelper() {
    }

    /**
     * Writes the heading row, labelled from base_datum with each list's getBezeichnung as the
     * cells. It then adds a duration header and one row, with an empty label, holding each list's
     * getRealTime formatted by AbstractDao.getTimeStringForSeconds. Both entry points call this
     * first, so these rows always open the table.
     */
    public static void addBezeichnung(ResultEntryList resultList, X01FinishStatsList firstList,
                                X01FinishStatsList secondList, X01FinishStatsList thirdList) {
        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.base_datum),
                firstList.getBezeichnung(), secondList.getBezeichnung(), thirdList.getBezeichnung());

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.duration));
        addResultEntry(resultList, "",
                AbstractDao.getTimeStringForSeconds(firstList.getRealTime()), AbstractDao.getTimeStringForSeconds(secondList.getRealTime()), AbstractDao.getTimeStringForSeconds(thirdList.getRealTime()));
    }

    /**
     * Table for the two-dart-option mode. Unlike addAllDefaultStats, it counts games with
     * getTwoDartOptionGames and adds a maximum-checkout row. It leaves out the 1-, 2- and 3-dart
     * sections, the top and worst lists and the most-attempts list.
     */
    public static void addAllTwoDartOptionsStats(ResultEntryList resultList, X01FinishStatsList firstList,
                                     X01FinishStatsList secondList, X01FinishStatsList thirdList) {
        addBezeichnung(resultList, firstList, secondList, thirdList);
        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.gesamt));
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.games),  firstList.getTwoDartOptionGames(), secondList.getTwoDartOptionGames(), thirdList.getTwoDartOptionGames(), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.attemps), firstList.getAttemps(X01FinishStatsList.ALL_FINISHES), secondList.getAttemps(X01FinishStatsList.ALL_FINISHES), thirdList.getAttemps(X01FinishStatsList.ALL_FINISHES), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.finishes), firstList.getFinishes(X01FinishStatsList.ALL_FINISHES), secondList.getFinishes(X01FinishStatsList.ALL_FINISHES), thirdList.getFinishes(X01FinishStatsList.ALL_FINISHES), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.maximum), firstList.getMaxCheckouts(), secondList.getMaxCheckouts(), thirdList.getMaxCheckouts(), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.accuracy_percent), firstList.getAccuracy(X01FinishStatsList.ALL_FINISHES) , secondList.getAccuracy(X01FinishStatsList.ALL_FINISHES), thirdList.getAccuracy(X01FinishStatsList.ALL_FINISHES), 1);


        // The TreeSet merges the three key sets, dropping duplicates and sorting ascending, so
        // each score gets exactly one row even when several lists contain it; for example, keys
        // {40, 32}, {32, 170} and {} give the rows 32, 40, 170.
        Set<Integer> scoreSet = new TreeSet<>();
        scoreSet.addAll(firstList.keySet());
        scoreSet.addAll(secondList.keySet());
        scoreSet.addAll(thirdList.keySet());

        addAccuracyInPercent(resultList, firstList, secondList, thirdList, scoreSet);
        addHitsShots(resultList, firstList, secondList, thirdList, scoreSet);
    }

    public static void addAllDefaultStats(ResultEntryList resultList, X01FinishStatsList firstList,
                                          X01FinishStatsList secondList, X01FinishStatsList thirdList) {
        
        addBezeichnung(resultList, firstList, secondList, thirdList);
        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.gesamt));
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.games),  firstList.getGames(), secondList.getGames(), thirdList.getGames(), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.attemps), firstList.getAttemps(X01FinishStatsList.ALL_FINISHES), secondList.getAttemps(X01FinishStatsList.ALL_FINISHES), thirdList.getAttemps(X01FinishStatsList.ALL_FINISHES), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.finishes), firstList.getFinishes(X01FinishStatsList.ALL_FINISHES), secondList.getFinishes(X01FinishStatsList.ALL_FINISHES), thirdList.getFinishes(X01FinishStatsList.ALL_FINISHES), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.accuracy_percent), firstList.getAccuracy(X01FinishStatsList.ALL_FINISHES), secondList.getAccuracy(X01FinishStatsList.ALL_FINISHES), thirdList.getAccuracy(X01FinishStatsList.ALL_FINISHES), 1);

        // The 1-, 2- and 3-dart sections repeat the same attempts, finishes and accuracy rows;
        // only the option constant passed to getAttemps, getFinishes and getAccuracy changes.
        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.CheckoutTrainingModeEnum_1Dart_Finishes));
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.attemps), firstList.getAttemps(X01FinishStatsList.ONE_DART_FINISH), secondList.getAttemps(X01FinishStatsList.ONE_DART_FINISH), thirdList.getAttemps(X01FinishStatsList.ONE_DART_FINISH), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.finishes), firstList.getFinishes(X01FinishStatsList.ONE_DART_FINISH), secondList.getFinishes(X01FinishStatsList.ONE_DART_FINISH), thirdList.getFinishes(X01FinishStatsList.ONE_DART_FINISH), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.accuracy_percent), firstList.getAccuracy(X01FinishStatsList.ONE_DART_FINISH) , secondList.getAccuracy(X01FinishStatsList.ONE_DART_FINISH), thirdList.getAccuracy(X01FinishStatsList.ONE_DART_FINISH), 1);

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.CheckoutTrainingModeEnum_2Darts_Finishes));
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.attemps), firstList.getAttemps(X01FinishStatsList.TWO_DART_FINISH), secondList.getAttemps(X01FinishStatsList.TWO_DART_FINISH), thirdList.getAttemps(X01FinishStatsList.TWO_DART_FINISH), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.finishes), firstList.getFinishes(X01FinishStatsList.TWO_DART_FINISH), secondList.getFinishes(X01FinishStatsList.TWO_DART_FINISH), thirdList.getFinishes(X01FinishStatsList.TWO_DART_FINISH), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.accuracy_percent), firstList.getAccuracy(X01FinishStatsList.TWO_DART_FINISH) , secondList.getAccuracy(X01FinishStatsList.TWO_DART_FINISH), thirdList.getAccuracy(X01FinishStatsList.TWO_DART_FINISH), 1);

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.CheckoutTrainingModeEnum_3Dart_Finishes));
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.attemps), firstList.getAttemps(X01FinishStatsList.THREE_DART_FINISH), secondList.getAttemps(X01FinishStatsList.THREE_DART_FINISH), thirdList.getAttemps(X01FinishStatsList.THREE_DART_FINISH), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.finishes), firstList.getFinishes(X01FinishStatsList.THREE_DART_FINISH), secondList.getFinishes(X01FinishStatsList.THREE_DART_FINISH), thirdList.getFinishes(X01FinishStatsList.THREE_DART_FINISH), 1);
        addResultEntry(resultList, MyApp.getInstance().getString(R.string.accuracy_percent), firstList.getAccuracy(X01FinishStatsList.THREE_DART_FINISH) , secondList.getAccuracy(X01FinishStatsList.THREE_DART_FINISH), thirdList.getAccuracy(X01FinishStatsList.THREE_DART_FINISH), 1);

        // Only the all-finishes block also gets a worst list, and addWorst adds its own header
        // after the top rows; the per-dart blocks below show top entries only.
        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.top_10_percent));
        addTop(resultList, firstList, secondList, thirdList, X01FinishStatsList.ALL_FINISHES);
        addWorst(resultList, firstList, secondList, thirdList, X01FinishStatsList.ALL_FINISHES);

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.top_10_one_dart_percent));
        addTop(resultList, firstList, secondList, thirdList, X01FinishStatsList.ONE_DART_FINISH);

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.top_10_two_dart_percent));
        addTop(resultList, firstList, secondList, thirdList, X01FinishStatsList.TWO_DART_FINISH);

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.top_10_three_dart_percent));
        addTop(resultList, firstList, secondList, thirdList, X01FinishStatsList.THREE_DART_FINISH);


        // The score union is built here but used only by the two per-score sections after
        // addMost10, which reads the lists directly.
        Set<Integer> scoreSet = new TreeSet<>();
        scoreSet.addAll(firstList.keySet());
        scoreSet.addAll(secondList.keySet());
        scoreSet.addAll(thirdList.keySet());

        addMost10(resultList, firstList, secondList, thirdList);
        addAccuracyInPercent(resultList, firstList, secondList, thirdList, scoreSet);
        addHitsShots(resultList, firstList, secondList, thirdList, scoreSet);
    }

    /**
     * Adds one row per score in scoreSet, labelled with the score and filled from
     * getFinishesAnzahl. A list without that score gets a fresh X01FinishStats instead, so every
     * score produces a row and the missing column shows whatever a new object reports.
     */
    public static void addHitsShots(ResultEntryList resultList, X01FinishStatsList firstList, X01FinishStatsList secondList, X01FinishStatsList thirdList, Set<Integer> scoreSet) {
        Integer score;
        X01FinishStats statsFirst;
        X01FinishStats statsSecond;
        X01FinishStats statsThird;
        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.hits_shots));

        for (Integer entry :  scoreSet) {
            score = entry;
            statsFirst = firstList.get(score) != null ? firstList.get(score) : new X01FinishStats();
            statsSecond = secondList.get(score) != null ? secondList.get(score) : new X01FinishStats();
            statsThird = thirdList.get(score) != null ? thirdList.get(score) : new X01FinishStats();
            addResultEntry(resultList, score.toString(), statsFirst.getFinishesAnzahl(), statsSecond.getFinishesAnzahl(), statsThird.getFinishesAnzahl());
        }
    }

    /**
     * Adds per-score accuracy rows. A column is null when its list lacks the score or when the
     * stats return a null accuracy. A row is skipped only when all three columns are null: for
     * example, score 60 present only in secondList with accuracy 25 yields the row "60" with null,
     * 25, null.
     */
    public static void addAccuracyInPercent(ResultEntryList resultList, X01FinishStatsList firstList, X01FinishStatsList secondList,  X01FinishStatsList thirdList, Set<Integer> scoreSet) {
        Integer score;
        BigDecimal accFirst;
        BigDecimal accSecond;
        BigDecimal accThird;
        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.accuracy_percent));

        for (Integer entry :  scoreSet) {
            score = entry;

            accFirst = firstList.get(score) != null ? firstList.get(score).getAccuracy() : null;
            accSecond = secondList.get(score) != null ? secondList.get(score).getAccuracy() : null;
            accThird = thirdList.get(score) != null ? thirdList.get(score).getAccuracy() : null;

            if (accFirst == null && accSecond == null && accThird == null) {
                continue;
            }

            addResultEntry(resultList, score.toString(), accFirst, accSecond, accThird, 1);
        }
    }

    /**
     * Fills up to ten rows from each list's getTopList(option) via addTopOrWorst. It adds no
     * header, so the caller writes one beforehand.
     */
    public static void addTop(ResultEntryList resultList, X01FinishStatsList firstList,
                              X01FinishStatsList secondList, X01FinishStatsList thirdList, int option) {

        addTopOrWorst(resultList, firstList.getTopList(option), secondList.getTopList(option), thirdList.getTopList(option));
    }

    /**
     * Adds a most-attempts header and up to ten rows with an empty label. Each cell is the
     * getAnzahlFinishes text of the i-th entry in that list's getMostAttemps(ALL_FINISHES), cast
     * to X01FinishStats. Index i is read only while the stats list holds more than i scores, so
     * the most-attempts list is expected to be at least that long. getMostAttemps is called again
     * in every iteration for each list.
     */
    public static void addMost10(ResultEntryList resultList, X01FinishStatsList firstList,
                                 X01FinishStatsList secondList, X01FinishStatsList thirdList) {
        String entryFirst;
        String entrySecond;
        String entryThird;

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.most_10_attempts));
        for (int i = 0; i < 10; i++) {
            entryFirst = "";
            entrySecond = "";
            entryThird = "";

            if (firstList.size() > i)
                entryFirst = ((X01FinishStats) firstList.getMostAttemps(X01FinishStatsList.ALL_FINISHES).get(i)).getAnzahlFinishes();

            if (secondList.size() > i)
                entrySecond = ((X01FinishStats) secondList.getMostAttemps(X01FinishStatsList.ALL_FINISHES).get(i)).getAnzahlFinishes();

            if (thirdList.size() > i)
                entryThird = ((X01FinishStats) thirdList.getMostAttemps(X01FinishStatsList.ALL_FINISHES).get(i)).getAnzahlFinishes();

            // Because the size checks only get stricter as i grows, once every list is exhausted
            // all later rows are empty and skipped. The block therefore ends after the longest
            // list, at most ten rows.
            if (!entryFirst.isEmpty() || !entrySecond.isEmpty() || !entryThird.isEmpty()) {
                addResultEntry(resultList, "", entryFirst, entrySecond, entryThird);
            }
        }
    }

    /**
     * Unlike addTop, this writes its own worst-10 header before delegating the rows.
     */
    protected static void addWorst(ResultEntryList resultList, X01FinishStatsList firstList, X01FinishStatsList secondList,
                                       X01FinishStatsList thirdList, int option) {

        addHeaderRow(resultList, MyApp.getInstance().getString(R.string.worst_10_percent));
        addTopOrWorst(resultList, firstList.getWorstList(option), secondList.getWorstList(option), thirdList.getWorstList(option));
    }

    /**
     * Lays three ranked lists side by side: row i holds the getTargetAccuracyString of each list's
     * i-th entry, or "" where that list is shorter. At most ten rows are written, and a row with
     * all three cells empty is skipped. Example: with sizes 3, 10 and 0 there are ten rows, the
     * first column is filled only in rows 0 to 2, and the third column stays empty.
     */
    public static void addTopOrWorst(ResultEntryList resultList, ArrayList<X01FinishStats> firstList,
                                     ArrayList<X01FinishStats> secondList, ArrayList<X01FinishStats> thirdList) {
        String entryFirst;
        String entrySecond;
        String entryThird;

        for (int i = 0; i < 10; i++) {
            entryFirst = "";
            entrySecond = "";
            entryThird = "";

            if (firstList.size() > i)
                entryFirst = firstList.get(i).getTargetAccuracyString();

            if (secondList.size() > i)
                entrySecond = secondList.get(i).getTargetAccuracyString();

            if (thirdList.size() > i)
                entryThird = thirdList.get(i).getTargetAccuracyString();

            if (!entryFirst.isEmpty() || !entrySecond.isEmpty() || !entryThird.isEmpty()) {
                addResultEntry(resultList, "", entryFirst, entrySecond, entryThird);
            }
        }
    }
}

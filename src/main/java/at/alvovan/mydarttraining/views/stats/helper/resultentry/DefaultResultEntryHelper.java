/*
 * Adds result rows that several statistics screens need: a top-10 visit section for any three
 * ITopScoreStats columns. Each rank is formatted per column, and a row is written only when at
 * least one column has that rank.
 */
package at.alvovan.mydarttraining.views.stats.helper.resultentry;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ITopScoreStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;

import java.util.Map;

/**
 * Result rows shared by several statistics screens.
 */
public final class DefaultResultEntryHelper {

    private DefaultResultEntryHelper() {
    }

    /**
     * The ten most frequent visit scores of each column by rank, e.g. "60 / 12x". A column
     * without stats or without top scores stays empty; ranks empty in all columns are left out.
     */
    public static void addTop10Scores(ResultEntryList list, ITopScoreStats first, ITopScoreStats second, ITopScoreStats third) {
        ResultEntryHelper.addHeaderRow(list, MyApp.getAppContext().getString(R.string.top_10_scores));

        // Ranks are looked up as keys 1 to 10 of each map, not by position.
        for (int rank = 1; rank <= 10; rank++) {
            String s1 = getTopScoreText(first, rank);
            String s2 = getTopScoreText(second, rank);
            String s3 = getTopScoreText(third, rank);
            // For example, columns with 3, 5 and 0 ranks give rows 1 to 5, with empty cells where
            // a column runs out.
            if (!s1.isEmpty() || !s2.isEmpty() || !s3.isEmpty()) {
                ResultEntryHelper.addResultEntry(list, rank + ".", s1, s2, s3);
            }
        }
    }

    private static String getTopScoreText(ITopScoreStats stats, int rank) {
        if (stats == null) {
            return "";
        }
        Map<Integer, TopScore> top10 = stats.getTop10Scores();
        // A missing map or rank yields an empty string rather than null, so the isEmpty checks in
        // the caller never meet null.
        if (top10 == null || top10.get(rank) == null) {
            return "";
        }
        TopScore topScore = top10.get(rank);
        return topScore.getScore() + " / " + topScore.getAnzahl() + "x";
    }
}

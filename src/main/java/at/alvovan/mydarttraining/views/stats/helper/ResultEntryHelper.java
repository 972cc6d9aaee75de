/*
 * Builds the rows of the comparison tables: each row is a ResultListEntry with a key and up to
 * three values, appended to a ResultEntryList. The Integer and BigDecimal overloads all end in the
 * seven-argument method, which writes the values as plain text and, when a best mode applies,
 * marks every column that ties for the best value. addRatioRow and divide compute two-decimal
 * averages and turn a zero divisor into an empty cell. getString needs MyApp's application
 * context.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.ToIntFunction;

/**
 * Adds rows to a result list: a key and one value per compared column (the third may be null when
 * only two columns are shown). The int argument of the numeric rows says which value is the best
 * one: 1 the highest, 2 the lowest, anything else none. Null values are shown empty and never
 * count as best; when all values are equal no column is marked.
 */
public final class ResultEntryHelper {

    /**
     * Other helpers pass 1 and 2 as literals, so these two values must stay as they are.
     */
    public static final int HIGHER_IS_BETTER = 1;
    public static final int LOWER_IS_BETTER = 2;

    private ResultEntryHelper() {
    }

    public static void addHeaderRow(ResultEntryList list, String key) {
        ResultListEntry entry = new ResultListEntry();
        entry.setKey(key);
        // A header row sets only its key and carries no values.
        entry.setHeader(true);
        list.add(entry);
    }

    /**
     * The titles of the columns of a training result: the game, the best game of today, today.
     */
    public static void addTodayColumnsHeader(ResultEntryList list) {
        addResultEntry(list, "", getString(R.string.current_game), getString(R.string.best_today), getString(R.string.today));
    }

    public static void addEmptyRow(ResultEntryList list) {
        // The cells are filled with empty strings, not null.
        addResultEntry(list, "", "", "", "");
    }

    /**
     * A row of texts, nothing marked as best.
     */
    public static void addResultEntry(ResultEntryList list, String key, String value1, String value2, String value3) {
        ResultListEntry entry = new ResultListEntry();
        entry.setKey(key);
        entry.setValue(value1);
        entry.setValue2(value2);
        entry.setValue3(value3);
        list.add(entry);
    }

    public static void addResultEntry(ResultEntryList list, String key, Integer value1, Integer value2, Integer value3, int bestMode) {
        // Integers are converted to BigDecimal so that both types share one comparison, with
        // markBest set to true.
        addResultEntry(list, key, toBigDecimal(value1), toBigDecimal(value2), toBigDecimal(value3), bestMode, true);
    }

    public static void addResultEntry(ResultEntryList list, String key, BigDecimal value1, BigDecimal value2, BigDecimal value3, int bestMode) {
        addResultEntry(list, key, value1, value2, value3, bestMode, true);
    }

    /**
     * markBest false writes the values without marking any of them, e.g. for shares of score
     * bands where neither more nor less is better.
     */
    public static void addResultEntry(ResultEntryList list, String key, BigDecimal value1, BigDecimal value2, BigDecimal value3, int bestMode, boolean markBest) {
        ResultListEntry entry = new ResultListEntry();
        entry.setKey(key);
        entry.setValue(toText(value1));
        entry.setValue2(toText(value2));
        entry.setValue3(toText(value3));

        // Mode 0, any other mode, or markBest false leaves every column unmarked.
        if (markBest && (bestMode == HIGHER_IS_BETTER || bestMode == LOWER_IS_BETTER)) {
            BigDecimal best = null;
            boolean allEqual = true;
            for (BigDecimal value : new BigDecimal[]{value1, value2, value3}) {
                // Null cells are skipped, so a column without data can never win or break a tie.
                if (value == null) {
                    continue;
                }
                // The first non-null value is the starting best.
                if (best == null) {
                    best = value;
                    continue;
                }
                int cmp = value.compareTo(best);
                // Any difference clears allEqual; with a single non-null value, allEqual stays
                // true and nothing is marked.
                if (cmp != 0) {
                    allEqual = false;
                }
                // With HIGHER_IS_BETTER and values 4, 7, 7, the best moves from 4 to 7 and stays
                // there, so both 7 columns get marked.
                if (bestMode == HIGHER_IS_BETTER ? cmp > 0 : cmp < 0) {
                    best = value;
                }
            }
            // Equal values such as 5, 5, null leave every flag unset.
            if (best != null && !allEqual) {
                // compareTo ignores scale, so 2.50 and 2.5 count as tied, and every column
                // matching the best is marked.
                entry.setValue1Best(value1 != null && value1.compareTo(best) == 0);
                entry.setValue2Best(value2 != null && value2.compareTo(best) == 0);
                entry.setValue3Best(value3 != null && value3.compareTo(best) == 0);
            }
        }
        list.add(entry);
    }

    /**
     * A row of value / divisor of each column (see divide), e.g. an average per game.
     */
    public static <T> void addRatioRow(ResultEntryList list, String key, T c1, T c2, T c3,
                                       ToIntFunction<T> value, ToIntFunction<T> divisor, int bestMode) {
        // Each column's value and divisor are read from the same object, so each cell is that
        // column's own ratio.
        addResultEntry(list, key, divide(value.applyAsInt(c1), divisor.applyAsInt(c1)),
                divide(value.applyAsInt(c2), divisor.applyAsInt(c2)),
                divide(value.applyAsInt(c3), divisor.applyAsInt(c3)), bestMode);
    }

    /**
     * Gives value / divisor with two decimals, or null (an empty cell) when the divisor is 0.
     */
    public static BigDecimal divide(int value, int divisor) {
        // A zero divisor gives null, which shows as an empty cell and is never marked as best.
        if (divisor == 0) {
            return null;
        }
        // Two decimals with HALF_UP: 7 / 3 gives 2.33, and 5 / 8 = 0.625 gives 0.63.
        return new BigDecimal(value).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP);
    }

    public static String getString(int resId) {
        return MyApp.getAppContext().getString(resId);
    }

    private static BigDecimal toBigDecimal(Integer value) {
        return value == null ? null : new BigDecimal(value);
    }

    private static String toText(BigDecimal value) {
        // toPlainString avoids exponent notation; null becomes an empty cell.
        return value == null ? "" : value.toPlainString();
    }
}

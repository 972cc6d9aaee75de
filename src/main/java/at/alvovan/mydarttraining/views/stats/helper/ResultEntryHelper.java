package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;

import java.math.BigDecimal;

/**
 * Adds rows to a result list: a key and one value per compared column (the third may be null when
 * only two columns are shown). The int argument of the numeric rows says which value is the best
 * one: 1 the highest, 2 the lowest, anything else none. Null values are shown empty and never
 * count as best; when all values are equal no column is marked.
 */
public final class ResultEntryHelper {

    public static final int HIGHER_IS_BETTER = 1;
    public static final int LOWER_IS_BETTER = 2;

    private ResultEntryHelper() {
    }

    public static void addHeaderRow(ResultEntryList list, String key) {
        ResultListEntry entry = new ResultListEntry();
        entry.setKey(key);
        entry.setHeader(true);
        list.add(entry);
    }

    public static void addEmptyRow(ResultEntryList list) {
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

        if (markBest && (bestMode == HIGHER_IS_BETTER || bestMode == LOWER_IS_BETTER)) {
            BigDecimal best = null;
            boolean allEqual = true;
            for (BigDecimal value : new BigDecimal[]{value1, value2, value3}) {
                if (value == null) {
                    continue;
                }
                if (best == null) {
                    best = value;
                    continue;
                }
                int cmp = value.compareTo(best);
                if (cmp != 0) {
                    allEqual = false;
                }
                if (bestMode == HIGHER_IS_BETTER ? cmp > 0 : cmp < 0) {
                    best = value;
                }
            }
            if (best != null && !allEqual) {
                entry.setValue1Best(value1 != null && value1.compareTo(best) == 0);
                entry.setValue2Best(value2 != null && value2.compareTo(best) == 0);
                entry.setValue3Best(value3 != null && value3.compareTo(best) == 0);
            }
        }
        list.add(entry);
    }

    private static BigDecimal toBigDecimal(Integer value) {
        return value == null ? null : new BigDecimal(value);
    }

    private static String toText(BigDecimal value) {
        return value == null ? "" : value.toPlainString();
    }
}

package at.alvovan.mydarttraining.views.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.resultentry.DefaultResultEntryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The rows of the result and statistics lists: which column is marked best, and what the list
 * shows for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultListTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void bestColumnFollowsTheRowsDirection() {
        ResultEntryList list = new ResultEntryList();
        ResultEntryHelper.addHeaderRow(list, "Scores");
        ResultEntryHelper.addResultEntry(list, "Points", 120, 150, 90, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(list, "Misses", 5, 3, 3, ResultEntryHelper.LOWER_IS_BETTER);
        // a missing column is shown empty and never best
        ResultEntryHelper.addResultEntry(list, "Best leg", (Integer) null, 21, 18, ResultEntryHelper.LOWER_IS_BETTER);
        // all equal: nothing to point out
        ResultEntryHelper.addResultEntry(list, "Games", 1, 1, 1, ResultEntryHelper.HIGHER_IS_BETTER);
        ResultEntryHelper.addResultEntry(list, "60+", new BigDecimal("25.00"), new BigDecimal("12.50"), null, 1, false);

        ListAdapterResultListEntry adapter = new ListAdapterResultListEntry(context, R.layout.result_list_entry_row_3cols);
        adapter.clear();
        adapter.addAll(list);
        adapter.setData(list);
        assertEquals(6, adapter.getCount());

        View header = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("Scores", text(header, R.id.tv_key));

        assertRow(adapter, 1, "Points", "120", "150", "90", false, true, false);
        assertRow(adapter, 2, "Misses", "5", "3", "3", false, true, true);
        assertRow(adapter, 3, "Best leg", "", "21", "18", false, false, true);
        assertRow(adapter, 4, "Games", "1", "1", "1", false, false, false);
        assertRow(adapter, 5, "60+", "25.00", "12.50", "", false, false, false);
    }

    @Test
    public void topScoresListRanksOfEveryColumn() {
        X01ScoreStats first = new X01ScoreStats();
        Map<Integer, TopScore> top = new HashMap<>();
        top.put(1, topScore(60, 12));
        top.put(2, topScore(100, 4));
        first.setTop10Scores(top);
        X01ScoreStats second = new X01ScoreStats();
        Map<Integer, TopScore> top2 = new HashMap<>();
        top2.put(1, topScore(45, 7));
        second.setTop10Scores(top2);
        // a stats object whose top scores were never read has none
        X01ScoreStats third = new X01ScoreStats();

        ResultEntryList list = new ResultEntryList();
        DefaultResultEntryHelper.addTop10Scores(list, first, second, third);

        assertEquals(3, list.size());
        assertTrue(list.get(0).isHeader());
        assertEquals("Top 10 Scores", list.get(0).getKey());
        assertEntry(list.get(1), "1.", "60 / 12x", "45 / 7x", "");
        assertEntry(list.get(2), "2.", "100 / 4x", "", "");
    }

    private static TopScore topScore(int score, int anzahl) {
        TopScore ts = new TopScore();
        ts.setScore(score);
        ts.setAnzahl(anzahl);
        return ts;
    }

    private static void assertEntry(ResultListEntry e, String key, String v1, String v2, String v3) {
        assertEquals(key, e.getKey());
        assertEquals(v1, e.getValue());
        assertEquals(v2, e.getValue2());
        assertEquals(v3, e.getValue3());
        assertFalse(e.isHeader());
    }

    private void assertRow(ListAdapterResultListEntry adapter, int position, String key, String v1, String v2, String v3,
                           boolean best1, boolean best2, boolean best3) {
        View row = adapter.getView(position, null, new FrameLayout(context));
        assertEquals(key, text(row, R.id.tv_key));
        assertEquals(v1, text(row, R.id.tv_value));
        assertEquals(v2, text(row, R.id.tv_value2));
        assertEquals(v3, text(row, R.id.tv_value3));
        assertEquals(key + " col 1", best1, isMarkedBest(row, R.id.tv_value));
        assertEquals(key + " col 2", best2, isMarkedBest(row, R.id.tv_value2));
        assertEquals(key + " col 3", best3, isMarkedBest(row, R.id.tv_value3));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean isMarkedBest(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor() == ContextCompat.getColor(context, R.color.result_best_value);
    }
}

/*
 * Fills a ResultEntryList through ResultEntryHelper and renders it with ListAdapterResultListEntry
 * on the three-value row layout. Each row is inflated fresh, and its texts and text colours are
 * read. A value counts as marked best when its colour equals result_best_value. The cases cover a
 * higher-is-better row, a lower-is-better row with a tie, a missing value, an all-equal row and a
 * BigDecimal row.
 */
package at.alvovan.mydarttraining.views.results;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * The rows of the result and statistics lists: which column is marked best, and what the list
 * shows for them. Needs no app state, so it runs on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bestColumnFollowsTheRowsDirection() {
        ResultEntryList list = new ResultEntryList();
        ResultEntryHelper.addHeaderRow(list, "Scores");
        // Higher is better, so 150 in the second column is the only value marked.
        ResultEntryHelper.addResultEntry(list, "Points", 120, 150, 90, ResultEntryHelper.HIGHER_IS_BETTER);
        // Lower is better, and the lowest value 3 appears twice, so both tied columns are marked.
        ResultEntryHelper.addResultEntry(list, "Misses", 5, 3, 3, ResultEntryHelper.LOWER_IS_BETTER);
        // a missing column is shown empty and never best
        ResultEntryHelper.addResultEntry(list, "Best leg", (Integer) null, 21, 18, ResultEntryHelper.LOWER_IS_BETTER);
        // all equal: nothing to point out
        ResultEntryHelper.addResultEntry(list, "Games", 1, 1, 1, ResultEntryHelper.HIGHER_IS_BETTER);
        // A BigDecimal row with a null third value. None of its columns is marked best.
        ResultEntryHelper.addResultEntry(list, "60+", new BigDecimal("25.00"), new BigDecimal("12.50"), null, 1, false);

        ListAdapterResultListEntry adapter = new ListAdapterResultListEntry(context, R.layout.result_list_entry_row_3);
        adapter.clear();
        adapter.addAll(list);
        // The adapter receives the list both as its items and through setData. Its count is the
        // header plus five rows, which makes 6.
        adapter.setData(list);
        assertEquals(6, adapter.getCount());

        // A null convertView and a new parent make getView inflate a fresh row, so no view from
        // another position is reused.
        View header = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("Scores", text(header, R.id.tv_key));

        assertRow(adapter, 1, "Points", "120", "150", "90", false, true, false);
        assertRow(adapter, 2, "Misses", "5", "3", "3", false, true, true);
        assertRow(adapter, 3, "Best leg", "", "21", "18", false, false, true);
        assertRow(adapter, 4, "Games", "1", "1", "1", false, false, false);
        assertRow(adapter, 5, "60+", "25.00", "12.50", "", false, false, false);
    }

    private void assertRow(ListAdapterResultListEntry adapter, int position, String key, String v1, String v2, String v3,
                           boolean best1, boolean best2, boolean best3) {
        View row = adapter.getView(position, null, new FrameLayout(context));
        assertEquals(key, text(row, R.id.tv_key));
        assertEquals(v1, text(row, R.id.tv_value));
        assertEquals(v2, text(row, R.id.tv_value2));
        assertEquals(v3, text(row, R.id.tv_value3));
        // The key in the message tells which row and column failed.
        assertEquals(key + " col 1", best1, isMarkedBest(row, R.id.tv_value));
        assertEquals(key + " col 2", best2, isMarkedBest(row, R.id.tv_value2));
        assertEquals(key + " col 3", best3, isMarkedBest(row, R.id.tv_value3));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean isMarkedBest(View row, int id) {
        // Best is recognised only by text colour, so a row marked any other way would read as not
        // best.
        return ((TextView) row.findViewById(id)).getCurrentTextColor() == context.getColor(R.color.result_best_value);
    }
}

/*
 * Binds a list of result entries to rows of a given layout, filling the key and two or three value
 * columns per row. setData swaps in a new list and triggers a redraw. getCount, getItem and
 * getView then all read that same list, not the ArrayAdapter's own storage. Each bound row sets
 * typeface and colour on every field again, because the row view may be reused from another entry.
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;

/**
 * Shows a result list: the key and one value per column (2 or 3), header rows in bold and the
 * values marked as best in their own colour. The row layout holds tv_key, tv_value, tv_value2 and,
 * for three columns, tv_value3.
 */
public class ListAdapterResultListEntry extends ArrayAdapter<ResultListEntry> {

    private final LayoutInflater inflater;
    private final int resource;
    /**
     * Read only in getView, where more than 2 also fills tv_value3, so a layout without that view
     * must be used with 2.
     */
    private final int columns;
    private ResultEntryList items = new ResultEntryList();

    public ListAdapterResultListEntry(Context context, int resource) {
        // Three columns unless told otherwise.
        this(context, resource, 3);
    }

    public ListAdapterResultListEntry(Context context, int resource, int columns) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.columns = columns;
    }

    public void setData(ResultEntryList data) {
        this.items = data;
        // The adapter keeps the caller's list itself, so later changes to it show after the next
        // notifyDataSetChanged.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResultListEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(resource, parent, false);
        }
        ResultListEntry entry = items.get(position);

        TextView key = v.findViewById(R.id.tv_key);
        key.setText(entry.getKey());
        // The typeface is set both ways, so a reused row that showed a header goes back to normal
        // text.
        key.setTypeface(null, entry.isHeader() ? Typeface.BOLD : Typeface.NORMAL);

        setValue(v.findViewById(R.id.tv_value), entry.getValue(), entry.isValue1Best(), entry.isHeader());
        setValue(v.findViewById(R.id.tv_value2), entry.getValue2(), entry.isValue2Best(), entry.isHeader());
        if (columns > 2) {
            setValue(v.findViewById(R.id.tv_value3), entry.getValue3(), entry.isValue3Best(), entry.isHeader());
        }
        return v;
    }

    private void setValue(TextView tv, String value, boolean best, boolean header) {
        // A null value becomes empty text rather than keeping what a reused row showed.
        tv.setText(value == null ? "" : value);
        // A header row is bold in every value, and a best value is bold even in a normal row.
        tv.setTypeface(null, header || best ? Typeface.BOLD : Typeface.NORMAL);
        tv.setTextColor(ContextCompat.getColor(getContext(), best ? R.color.result_best_value : R.color.md_text_primary));
    }
}

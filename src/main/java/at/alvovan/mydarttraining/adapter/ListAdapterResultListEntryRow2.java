/*
 * Binds ranking entries to rows of a given layout, with the list supplied through setData and kept
 * apart from the ArrayAdapter's own storage. Each row is inflated once and reused, and getView
 * only overwrites the three texts.
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;

/**
 * Ranking rows of a multiplayer leg: value holds the rank, key the player and value2 the points;
 * they are shown in that order in tv_key, tv_value and tv_value2 of the row layout.
 */
public class ListAdapterResultListEntryRow2 extends ArrayAdapter<ResultListEntry> {

    private final LayoutInflater inflater;
    private final int resource;
    private ResultEntryList items = new ResultEntryList();

    public ListAdapterResultListEntryRow2(Context context, int resource) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
    }

    public void setData(ResultEntryList data) {
        // Keeps the caller's list itself, so later changes to it show only after another
        // notifyDataSetChanged.
        this.items = data;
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
        // A recycled row is refilled as it stands; no typeface or colour is set here, so the
        // layout's own stays.
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(resource, parent, false);
        }
        ResultListEntry entry = items.get(position);
        ((TextView) v.findViewById(R.id.tv_key)).setText(entry.getValue());
        ((TextView) v.findViewById(R.id.tv_value)).setText(entry.getKey());
        ((TextView) v.findViewById(R.id.tv_value2)).setText(entry.getValue2());
        return v;
    }
}

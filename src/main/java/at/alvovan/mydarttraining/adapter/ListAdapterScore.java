/*
 * Feeds the whiteboard list from a list of score rows given through setData, and count, items and
 * row views all come from that list. Rows reuse views passed back by the list and overwrite all
 * three texts each time.
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.classes.ScoreRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The rounds of the X01 whiteboard, one ScoreRow each: score of player 1, darts, score of player
 * 2, in a row layout with tv_score1, tv_score_darts and tv_score2 (R.layout.whiteboard_score_row).
 */
public class ListAdapterScore extends ArrayAdapter<ScoreRow> {

    private final LayoutInflater inflater;
    private final int resource;
    private List<ScoreRow> items = new ArrayList<>();

    public ListAdapterScore(Context context, int resource) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
    }

    public void setData(List<ScoreRow> data) {
        // Stores the list reference, not a copy, so the caller's later edits appear on the next
        // redraw.
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScoreRow getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(resource, parent, false);
        }
        // Either player's score may be null and then shows as empty text; the dart count is an int
        // and is always shown, 0 included.
        ScoreRow row = items.get(position);
        ((TextView) v.findViewById(R.id.tv_score1)).setText(row.getScore1() == null ? "" : row.getScore1().toString());
        ((TextView) v.findViewById(R.id.tv_score_darts)).setText(Integer.toString(row.getDarts()));
        ((TextView) v.findViewById(R.id.tv_score2)).setText(row.getScore2() == null ? "" : row.getScore2().toString());
        return v;
    }
}

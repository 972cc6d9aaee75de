/*
 * Relabels the views that ArrayAdapter builds for both the closed spinner and its drop-down list,
 * replacing the item's default text with getLabel's short label.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import at.alvovan.mydarttraining.helper.StatsSortByEnum;

/**
 * Spinner of the values the league statistics can be sorted by, shown with readable labels.
 */
public class ArrayAdapterSortByStatsValues extends ArrayAdapter<StatsSortByEnum> {

    public ArrayAdapterSortByStatsValues(Context context, int resource, ArrayList<StatsSortByEnum> values) {
        super(context, resource, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        // Views that are not TextViews are returned as ArrayAdapter made them, without a label.
        if (view instanceof TextView) {
            ((TextView) view).setText(getLabel(getItem(position)));
        }
        return view;
    }

    static String getLabel(StatsSortByEnum value) {
        switch (value) {
            case AVG: return "Avg.";
            case FIRST3: return "First 3";
            case FIRST9: return "First 9";
            case UNTIL100: return "Avg. 100";
            case UNTIL170: return "Avg. 170";
            case HICO: return "HiCo";
            case PLUS180: return "180";
            // Constants without a case lose PLUS and get a trailing +, so a name like PLUS100
            // becomes 100+; PLUS180 has a case of its own and shows 180 without +.
            default: return value.name().replace("PLUS", "") + "+";
        }
    }
}

/*
 * Spinner listener that writes the picked Round the World target segment to the preferences as
 * soon as it is chosen.
 */
package at.alvovan.mydarttraining.listener;

import android.view.View;
import android.widget.AdapterView;

import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Stores the chosen Round the World segment (single, double, triple ...) as the default of the
 * next game.
 */
public class RtwTargetSegmentListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the spinner's own adapter, so that adapter must hold TargetSegment
        // values.
        PreferenceHelper.setRtwTargetSegment((TargetSegment) parent.getItemAtPosition(position));
    }

    /**
     * Losing the selection leaves the stored segment as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

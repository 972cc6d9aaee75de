/*
 * Spinner listener that writes the picked Round the World mode to the preferences as soon as it is
 * chosen.
 */
package at.alvovan.mydarttraining.listener;

import android.view.View;
import android.widget.AdapterView;

import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Stores the chosen Round the World mode as the default of the next game.
 */
public class RtwModusListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the spinner's own adapter, so that adapter must hold RtwModusEnum
        // values.
        PreferenceHelper.setRtwModus((RtwModusEnum) parent.getItemAtPosition(position));
    }

    /**
     * Losing the selection leaves the stored mode as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

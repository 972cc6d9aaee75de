/*
 * Spinner listener that writes the picked Round the World target order to the preferences as soon
 * as it is chosen.
 */
package at.alvovan.mydarttraining.listener;

import android.view.View;
import android.widget.AdapterView;

import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Stores the chosen order of the Round the World targets (1 to 20 or random) as the default of
 * the next game.
 */
public class RtwSortListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the spinner's own adapter, so that adapter must hold RtwSortEnum
        // values.
        PreferenceHelper.setRtwSort((RtwSortEnum) parent.getItemAtPosition(position));
    }

    /**
     * Losing the selection leaves the stored order as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

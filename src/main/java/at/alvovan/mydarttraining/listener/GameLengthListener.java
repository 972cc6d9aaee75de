package at.alvovan.mydarttraining.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Stores the chosen distance (best of / first to). The sets spinner stays on its value; the adapter
 * of the distances gives the chosen one.
 */
public class GameLengthListener implements AdapterView.OnItemSelectedListener {

    private final ArrayAdapter gameLengthAdapter;
    private final ArrayAdapter setsAdapter;
    private final Spinner spinnerSets;

    public GameLengthListener(ArrayAdapter gameLengthAdapter, ArrayAdapter setsAdapter, Spinner spinnerSets) {
        this.gameLengthAdapter = gameLengthAdapter;
        this.setsAdapter = setsAdapter;
        this.spinnerSets = spinnerSets;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PreferenceHelper.setDistance((GameLengthEnum) gameLengthAdapter.getItem(position));
        // The sets shown keep their place in the (unchanged) list of sets.
        Object sets = spinnerSets.getSelectedItem();
        if (sets != null) {
            spinnerSets.setSelection(setsAdapter.getPosition(sets));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

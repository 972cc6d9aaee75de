/*
 * Spinner listener that writes each chosen GameLengthEnum to the preferences at once, with no save
 * step.
 */
package at.alvovan.mydarttraining.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Stores the chosen distance (best of / first to) as the default of the next game. The sets
 * adapter and spinner are those of the same screen; the sets chosen there keep their number.
 */
public class GameLengthListener implements AdapterView.OnItemSelectedListener {

    private final ArrayAdapter gameLengthAdapter;

    public GameLengthListener(ArrayAdapter gameLengthAdapter, ArrayAdapter setsAdapter, Spinner spinnerSets) {
        this.gameLengthAdapter = gameLengthAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up by the reported position in the adapter passed in, so that adapter
        // must be the one the spinner shows.
        PreferenceHelper.setDistance((GameLengthEnum) gameLengthAdapter.getItem(position));
    }

    /**
     * Losing the selection writes nothing; the last stored distance stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

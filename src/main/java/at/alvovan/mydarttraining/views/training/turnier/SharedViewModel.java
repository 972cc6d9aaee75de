/*
 * Holds one LiveData flag, false at start, that fragments observe through getDataChanged and set
 * through setDataChanged.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the fragments of one league screen: the summary sets the flag after a round was
 * simulated, the statistics fragment then reads the league again.
 */
public class SharedViewModel extends ViewModel {

    private final MutableLiveData<Boolean> dataChanged = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean changed) {
        // setValue must run on the main thread, as the summary fragment does with runOnUiThread.
        dataChanged.setValue(changed);
    }
}

/*
 * Interface the stats date picker calls on its hosting activity once a picked date is stored.
 */
package at.alvovan.mydarttraining.views.widgets;

/**
 * Told by a dialog fragment (StatsDatePicker) that it has stored its result, so the screen can
 * show it.
 */
public interface FragmentCallbackListener {

    void onFragmentFinished();
}

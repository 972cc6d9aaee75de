/*
 * A single callback through which a scoring screen receives its button clicks, whichever button
 * was pressed.
 */
package at.alvovan.mydarttraining.helper;

import android.view.View;

/**
 * A screen of the single, double, triple and miss buttons; darts the board reports are entered
 * through the same button handling.
 */
public interface IScoringService {

    void onButtonClicked(View view);
}

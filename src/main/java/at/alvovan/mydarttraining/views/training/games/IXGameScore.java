/*
 * The contract a digit-entry listener needs from an X01 screen: the view holding the typed score,
 * the OK button, and a callback on every change.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.widget.Button;
import android.widget.TextView;

/**
 * A screen whose visit score is typed digit by digit (XGameNumberListener).
 */
public interface IXGameScore {

    TextView getTvCurrentScore();

    Button getOkButton();

    /**
     * The typed score changed to newValue (a number).
     */
    void updateNewScore(String newValue);
}

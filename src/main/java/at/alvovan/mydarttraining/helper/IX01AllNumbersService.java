/*
 * Lets code outside an X01 screen reach its running game and score display and drive its input as
 * the buttons would.
 */
package at.alvovan.mydarttraining.helper;

import android.widget.TextView;

import at.alvovan.mydarttraining.base.games.XGame;

/**
 * An X01 screen with a button for every number, whose darts the board can enter.
 */
public interface IX01AllNumbersService {

    XGame getCurrentXGame();

    TextView getTvCurrentScore();

    void addInputScore(int score);

    void okButtonClicked();

    void initTvValues();
}

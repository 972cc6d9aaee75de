/*
 * Contract for an X01 screen where each dart is entered on a pad of all fields. It extends the
 * Scolia game service, so a pad key and a detected dart reach the same handling. The pad code asks
 * beforeClick whether a key is taken, changes the visit, and then calls afterNumberClick. Through
 * the getters it reads the rest, the dart being corrected, the training or multiplayer game, the
 * score view and the input format. The remaining methods confirm, clear, redraw or undo the visit.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;

/**
 * An X01 screen where each dart is entered on a pad of all fields (XGameUiHelper.initAllNumberButtons).
 * A dart entered on the pad takes the same way as a dart the board detected
 * (doScoliaGameSpecific).
 */
public interface IXGameAllNumbers extends IScoliaGameService {

    /**
     * Before a pad key is taken; -1 refuses the key.
     */
    int beforeClick(View view);

    /**
     * After the darts of the visit changed.
     */
    void afterNumberClick();

    /**
     * Adds a score to the visit being entered.
     */
    void addInputScore(int score);

    /**
     * The rest before the next dart.
     */
    int getBeginnScore();

    /**
     * The dart (1-3) being corrected, 0 for none.
     */
    int getDartButtonClicked();

    /**
     * The training X01 game on this screen.
     */
    XGame getCurrentXGame();

    /**
     * The multiplayer game, null in training.
     */
    XGameMp getCurrentXGameMp();

    /**
     * The view that shows the score of the visit being entered.
     */
    TextView getTvCurrentScore();

    InputFormatEnum getInputFormat();

    /**
     * Ends the visit, the same as pressing OK.
     */
    void okButtonClicked();

    /**
     * Clears every dart entered in the visit.
     */
    void onClrAllClicked();

    void initTvValues();

    void doUndo();

    /**
     * The screen itself, for the helper code that needs an Activity.
     */
    Activity getActivity();
}

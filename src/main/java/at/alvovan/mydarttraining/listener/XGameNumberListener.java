/*
 * Click handler shared by the digit buttons of a score pad. It builds the typed visit score in the
 * text view, updates the OK button through XGameUiHelper and passes the new text to the screen
 * through IXGameScore.
 */
package at.alvovan.mydarttraining.listener;

import android.view.View;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.views.training.games.IXGameScore;

/**
 * Digit keys of a visit score: appends the digit (three digits at most; a lone "0" is replaced) and
 * tells the screen the new value.
 */
public class XGameNumberListener implements View.OnClickListener {

    private final TextView tvScore;
    private final IXGameScore game;

    public XGameNumberListener(TextView tvScore, IXGameScore game) {
        this.tvScore = tvScore;
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        String current = tvScore.getText().toString();
        // Three characters is the longest score; further presses are dropped without any update.
        if (current.length() >= 3) {
            return;
        }
        StringBuilder score = new StringBuilder();
        // Examples: "0" then 5 gives "5", and "12" then 3 gives "123". An empty field then 0 gives
        // "0", which the next digit replaces.
        if (!current.equals("0")) {
            score.append(current);
        }
        score.append(getDigit(view.getId()));
        tvScore.setText(score.toString());
        XGameUiHelper.updateOkButtonOk(game.getOkButton());
        game.updateNewScore(score.toString());
    }

    /**
     * Maps a button id to its digit; any id not listed gives 0.
     */
    static int getDigit(int id) {
        if (id == R.id.btn_eins) return 1;
        if (id == R.id.btn_zwei) return 2;
        if (id == R.id.btn_drei) return 3;
        if (id == R.id.btn_vier) return 4;
        if (id == R.id.btn_fuenf) return 5;
        if (id == R.id.btn_sechs) return 6;
        if (id == R.id.btn_sieben) return 7;
        if (id == R.id.btn_acht) return 8;
        if (id == R.id.btn_neun) return 9;
        return 0;
    }
}

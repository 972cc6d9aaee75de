/*
 * Runs a challenge-mode X01 leg where each dart is entered on its own, either by tapping number
 * buttons or from Scolia board events over a web socket. Each dart is stored in dartsMap under its
 * throw index, and score holds the running total of the visit. When OK is pressed, okButtonClicked
 * checks the visit against the remaining score and the checkout mode. It then either records the
 * visit through addScore, records a bust through addNoScore, or waits for more darts.
 * getAnzahlDoubleDarts works out which darts-on-double counts can be offered, using the remaining
 * score each dart was thrown from.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.IX01AllNumbersService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ChallengeModeAllNumbersActivity extends ChallengeModeActivity implements IXGameAllNumbers, IScoliaGameService, IX01AllNumbersService {

    /**
     * Created and set in both onCreate and initTvValues, so it can be null before the view is
     * found, which onClrAllClicked allows for.
     */
    TextView tv_Darts;

    /**
     * Caches the darts-on-double options while a bust is recorded; while it is non-null,
     * getAnzahlDoubleDarts returns it unchanged.
     */
    String[] anzahlDoubleDarts = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The socket is opened before the input state is reset, and the text views are initialised
        // last, after dartsMap and score are cleared.
        super.onCreate(savedInstanceState);
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
        tv_Darts = findViewById(R.id.tv_darts);
        clrCurrentScore();
        onClrAllClicked();
        initTvValues();
    }

    @Override
    public InputFormatEnum getInputFormat() {
        return InputFormatEnum.EACH_DART;
    }

    @Override
    protected void clrCurrentScore() {
        tvCurrentScore.setText("");
    }

    @Override
    public void initTvValues() {
        tv_Darts = findViewById(R.id.tv_darts);
        super.initTvValues();
    }

    @Override
    public int getBeginnScore() {
        // Returns the remaining score before the next dart, for example 501 start, 400 scored and
        // darts of 20 and 60 already in the map give 101 - 80 = 21.
        int score = currentXGame.getStartScore() - currentXGame.getGesamtScore();
        for (Dart d : dartsMap.values()) {
            score -= d.getTargetValue();
        }
        return score;
    }

    @Override
    public int getDartButtonClicked() {
        return dartButtonClicked;
    }

    @Override
    public XGame getCurrentXGame() {
        return currentXGame;
    }

    @Override
    public TextView getTvCurrentScore() {
        return tvCurrentScore;
    }

    @Override
    protected void initButtons() {
        XGameUiHelper.initAllNumberButtons(getRootView(), this);
        XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());
    }

    @Override
    public void doUndo() {
        ChallengeHelper.undo(currentChallenge);
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String event) {
        // Events after the third dart are ignored, because a visit holds at most three darts.
        if (dartsMap.size() >= 3) {
            return;
        }
        score += target.getScoreValue();
        XGameUiHelper.updateOkButtonOk(btnOk);
        // The dart's start score is read before the dart is put into the map, so it is the
        // remaining score the dart was thrown from.
        Dart dart = new Dart(getDartsMapKey(), target, getBeginnScore());
        dartsMap.put(getDartsMapKey(), dart);
        afterNumberClick();
    }

    @Override
    public void doTakeoutFinished() {
        // Caller sounds are turned off only for this call, and the user's setting is restored
        // afterward.
        boolean tmpPref = PreferenceHelper.isPlayCallerSounds();
        PreferenceHelper.setPlayCallerSounds(false);
        XGameUiHelper.onTakeOutFinished(dartsMap, currentXGame, score, this, btnOk, btn_ok_leg_ende);
        PreferenceHelper.setPlayCallerSounds(tmpPref);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    @Override
    public void addInputScore(int score) {
        this.score += score;
    }

    @Override
    protected void doOnCancelLegEnde() {
        initTvValues();
        // Recomputes the remaining score from the game totals and shows what would remain after
        // the visit's current total.
        int bestzahl = currentXGame.getStartScore() - currentXGame.getGesamtScore();
        setInstantScore(bestzahl, bestzahl - score);
    }

    @Override
    protected void onClrClicked() {
        // Keys run from 1 upward, so the key equal to the map size is the last dart; removing it
        // undoes one dart, and the total is then rebuilt from the darts that remain.
        int index = dartsMap.size();
        if (index > 0) {
            dartsMap.remove(index);
        }
        score = 0;
        for (Dart d : dartsMap.values()) {
            score += d.getTargetValue();
        }
        afterNumberClick();
    }

    @Override
    public void onClrAllClicked() {
        clrCurrentScore();
        score = 0;
        dartsMap.clear();
        if (tv_Darts != null) {
            tv_Darts.setText("");
        }
    }

    @Override
    public void okButtonClicked() {
        // Nothing happens while a dialog is open, so a visit cannot be submitted twice.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dartsMap.size() > 3) {
            Toast.makeText(this, R.string.only_3_darts, Toast.LENGTH_SHORT).show();
            return;
        }

        String tmp = tvCurrentScore.getText().toString();

        // An empty score counts as a bust, and the visit is recorded as no score.
        if (tmp == null || tmp.isEmpty()) {
            busted();
            Toast.makeText(this, getString(R.string.no_score), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Example: 40 remaining and 40 entered gives 0, and a 1 left under double or masters
            // out is a bust because it cannot be finished.
            int neuerScore = currentXGame.getStartScore() - currentXGame.getGesamtScore();
            neuerScore = neuerScore - Integer.valueOf(tmp);
            if ((!XGameHelper.isHighscore(currentXGame) && neuerScore < 0) || (neuerScore == 1 && (CheckoutModusEnum.Double_Out == currentXGame.getCheckoutModus() || CheckoutModusEnum.Masters_Out == currentXGame.getCheckoutModus()))) {
                busted();
                return;
            } else if (neuerScore == 0 && CheckoutModusEnum.Double_Out == currentXGame.getCheckoutModus() && !TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget())) {
                Toast.makeText(this, R.string.checkout_with_double, Toast.LENGTH_SHORT).show();
                busted();
                return;
            } else if (neuerScore == 0 && CheckoutModusEnum.Masters_Out == currentXGame.getCheckoutModus() && !TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget()) && !TargetEnum.getTriples().contains(dartsMap.get(dartsMap.size()).getTarget())) {
                Toast.makeText(this, R.string.checkout_with_double_or_triple, Toast.LENGTH_SHORT).show();
                busted();
                return;
            } else if ((dartsMap.size() < 3 && neuerScore != 0)) {
                Toast.makeText(this, R.string.less_than_3_darts, Toast.LENGTH_SHORT).show();
                return;
            }
            super.okButtonClicked();
        }
    }

    private void busted() {
        addNoScore();
        onClrAllClicked();
    }

    private void addNoScore() {
        // The options are computed from the thrown darts before score is set to 0; otherwise
        // getAnzahlDoubleDarts would go to the base class, which it does when score is 0.
        anzahlDoubleDarts = getAnzahlDoubleDarts(false);
        darts = 3;
        XGameUiHelper.updateDartsMapOnBust(dartsMap, getBeginnScore());
        // If no darts-on-double question applies, a zero score is recorded at once with no darts
        // on double; otherwise the dialog is shown.
        if (!XGameHelper.showDartsOnDouble(currentXGame, 0)) {
            try {
                score = 0;
                dartsOnDouble = 0;
                addScore();
                anzahlDoubleDarts = null;
                return;
            } catch (IllegalScoreException e) {
                e.printStackTrace();
                return;
            }
        }
        score = 0;
        showDartsOnDouble(false);
        anzahlDoubleDarts = null;
    }

    @Override
    protected Aufnahme addScore() throws IllegalScoreException {
        // When the darts-on-double preference is off, each dart thrown from a one-dart-checkout
        // score is counted on its own, without asking the player.
        if (!PreferenceHelper.isDartsOnDouble()) {
            for (Dart d : dartsMap.values()) {
                if (CheckoutHelper.get1DartCheckOuts().containsKey(d.getStartScore())) {
                    dartsOnDouble++;
                }
            }
        }
        Aufnahme aufnahme = super.addScore();
        // The individual darts are attached to the recorded visit before the input state is
        // cleared.
        aufnahme.getAllDarts().addAll(dartsMap.values());
        onClrAllClicked();
        clrCurrentScore();
        initTvValues();
        return aufnahme;
    }

    @Override
    protected String[] getAnzahlDoubleDarts(boolean checkout) {
        if (anzahlDoubleDarts != null) {
            return anzahlDoubleDarts;
        }
        int anzCheckouts = 0;
        int anzTwos = 0;
        for (Dart d : dartsMap.values()) {
            // Counts darts thrown from a one-dart-checkout score above 1, and separately those
            // thrown from exactly 2.
            if (CheckoutHelper.get1DartCheckOuts().containsKey(d.getStartScore()) && d.getStartScore() > 1) {
                anzCheckouts++;
            }
            if (d.getStartScore() == 2) {
                anzTwos++;
            }
        }

        // If every such dart was thrown from 2, only that count is offered, for example two misses
        // from 2 give {"2"}.
        if (anzTwos > 0 && anzTwos == anzCheckouts) {
            return new String[]{Integer.toString(anzTwos)};
        }

        if (score == 0) {
            return super.getAnzahlDoubleDarts(checkout);
        }
        else if (checkout && anzCheckouts == 1) {
            return new String[]{"1"};
        } else if (anzCheckouts == 2 & checkout) {
            return new String[]{"1", "2"};
        } else if (checkout & anzCheckouts == 3) {
            return new String[]{"1", "2", "3"};
        } else if (anzCheckouts == 1) {
            return new String[]{"0", "1"};
        } else if (anzCheckouts == 2) {
            return new String[]{"0", "1", "2"};
        } else if (anzCheckouts == 3) {
            return new String[]{"0", "1", "2", "3"};
        }
        return new String[0];
    }

    @Override
    public int beforeClick(View view) {
        // Returns -1 to reject the click once three darts exist, unless a dart button is selected.
        if (dartsMap.size() >= 3 && dartButtonClicked == 0) {
            Toast.makeText(this, R.string.already_3_darts, Toast.LENGTH_SHORT).show();
            return -1;
        }
        int id = view.getId();

        score = 0;
        String xml = tvCurrentScore.getText().toString();
        try {
            // A non-numeric or empty score text leaves score at 0.
            score = Integer.valueOf(xml);
        } catch (Exception e) {
            score = 0;
        }
        if (xml.equals("0")) {
        }
        return id;
    }

    @Override
    public void afterNumberClick() {
        XGameUiHelper.afterNumberClickedAllNumbers(this, currentXGame, tvCurrentScore, dartsMap, this);
    }

    @Override
    protected List<String> getMinDarts() {
        // One dart gives "1" and two give "2"; any other count, including zero and three, gives
        // "3".
        int anzDarts = dartsMap.size();
        List<String> list = Lists.newArrayList();
        if (anzDarts == 1) {
            list.add("1");
        } else if (anzDarts == 2) {
            list.add("2");
        } else {
            list.add("3");
        }
        return list;
    }

    @Override
    protected void setCurrentScore() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public XGameMp getCurrentXGameMp() {
        // No multiplayer game is held, so callers receive null.
        return null;
    }

    @Override
    protected boolean refreshStatsValuesOnClr() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The board socket is closed before the activity is torn down.
        if (mSocket != null) {
            mSocket.close();
        }
        super.onDestroy();
    }
}

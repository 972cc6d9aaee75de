/*
 * Collects the darts of one visit in dartsMap, with the last dart under the key equal to the map
 * size, and recomputes score after every pad press or board hit. Darts from the pad and from the
 * Scolia socket both go through doScoliaGameSpecific, so the two inputs share dartsMap, score and
 * dartButtonClicked. On OK the rest is checked against the checkout mode: the visit either goes
 * through busted or gets darts and dartsOnDouble set before addScore. bookScore then hands score,
 * dart count and darts to XGameHelper.addScore and resets the pad.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.IX01AllNumbersService;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;

/**
 * X01 training with each dart entered on the pad of all fields (or detected by the Scolia board,
 * when it is on). The darts decide the visit: a bust books no score, a checkout must end on a
 * double (Double Out) or a double or treble (Masters Out), and darts thrown at a rest one dart can
 * check out count as darts at a double.
 */
public class XGameActivityAllNumbers extends XGameActivity implements IXGameAllNumbers, IX01AllNumbersService {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The board connection is opened only when a game is loaded; doScoliaGameSpecific ignores
        // darts without a game anyway.
        if (currentXGame != null) {
            mSocket = new ScoliaHelper().createWebSocketClient(this, this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xgame_all_numbers;
    }

    @Override
    public InputFormatEnum getInputFormat() {
        return InputFormatEnum.EACH_DART;
    }

    @Override
    protected void initButtons() {
        XGameUiHelper.initAllNumberButtons(getRootView(), this);
    }

    @Override
    public void initTvValues() {
        super.initTvValues();
        // After a restore with darts already in the map, the rest and score display is rebuilt
        // from them instead of staying empty.
        if (dartsMap != null && !dartsMap.isEmpty()) {
            afterNumberClick();
        }
    }

    @Override
    public int beforeClick(View view) {
        // With three darts in the map a press is refused unless dartButtonClicked is non-zero; -1
        // tells the caller to ignore the press.
        if (dartsMap.size() >= 3 && dartButtonClicked == 0) {
            Toast.makeText(getApplication(), R.string.already_3_darts, Toast.LENGTH_SHORT).show();
            return -1;
        }
        return view.getId();
    }

    /**
     * A dart from the pad or the board. With double in, a dart before the first double counts as a
     * miss.
     */
    @Override
    public void doScoliaGameSpecific(TargetEnum target, String sector) {
        if (currentXGame == null || (dartsMap.size() >= 3 && dartButtonClicked == 0)) {
            return;
        }
        int key = getDartsMapKey();
        // Double in: only while neither the game nor this visit has scored does a non-double
        // become a miss, e.g. a single 20 as the opening dart counts as MISS.
        if (currentXGame.isDoubleIn() && currentXGame.getGesamtScore() == 0 && score == 0
                && !TargetEnum.getDoubles().contains(target)) {
            target = TargetEnum.MISS;
        }
        // A dart put under a key that already holds one keeps that dart's start score, so it is
        // still thrown at the same rest; a new dart starts from the rest after the darts in the
        // map.
        Dart old = dartsMap.get(key);
        dartsMap.put(key, new Dart(key, target, old != null ? old.getStartScore() : getBeginnScore()));
        score = XGameUiHelper.getCurrentScore(dartsMap);
        XGameUiHelper.updateOkButtonOk(btnOk);
        afterNumberClick();
    }

    @Override
    public void afterNumberClick() {
        XGameUiHelper.afterNumberClickedAllNumbers(this, currentXGame, tvCurrentScore, dartsMap, this);
    }

    /**
     * The rest before the next dart (0 in highscore).
     */
    @Override
    public int getBeginnScore() {
        if (highscore) {
            return 0;
        }
        // E.g. 100 left with 20 and 40 already in the map gives 40 as the rest for the third dart.
        return currentXGame.getCurrentScore() - XGameUiHelper.getCurrentScore(dartsMap);
    }

    /**
     * Removes the last dart.
     */
    @Override
    protected void onClrClicked() {
        if (!dartsMap.isEmpty()) {
            // Removes the highest key, which is the last dart because the keys run up to the map
            // size.
            dartsMap.remove(dartsMap.size());
        }
        score = XGameUiHelper.getCurrentScore(dartsMap);
        afterNumberClick();
    }

    @Override
    public void onClrAllClicked() {
        dartsMap.clear();
        score = 0;
        tvCurrentScore.setText("");
        afterNumberClick();
    }

    /**
     * Books the darts of the visit.
     */
    @Override
    public void okButtonClicked() {
        // A game with a positive id is not booked from here.
        if (currentXGame == null || currentXGame.getId() > 0) {
            return;
        }
        // OK with no darts is booked like a bust: three darts, no score.
        if (dartsMap.isEmpty()) {
            Toast.makeText(getApplication(), R.string.x01_no_score, Toast.LENGTH_SHORT).show();
            busted();
            return;
        }
        score = XGameUiHelper.getCurrentScore(dartsMap);
        Dart last = dartsMap.get(dartsMap.size());
        int rest = currentXGame.getCurrentScore() - score;
        CheckoutModusEnum modus = currentXGame.getCheckoutModus();
        if (!highscore) {
            // A rest of 1 cannot be finished under Double or Masters Out, e.g. 40 left and 39
            // scored is a bust like going below zero.
            if (rest < 0 || (rest == 1 && (CheckoutModusEnum.Double_Out == modus || CheckoutModusEnum.Masters_Out == modus))) {
                busted();
                return;
            } else if (rest == 0 && CheckoutModusEnum.Double_Out == modus && !TargetEnum.getDoubles().contains(last.getTarget())) {
                Toast.makeText(getApplication(), R.string.checkout_with_double, Toast.LENGTH_SHORT).show();
                busted();
                return;
            } else if (rest == 0 && CheckoutModusEnum.Masters_Out == modus && !TargetEnum.getDoubles().contains(last.getTarget())
                    && !TargetEnum.getTriples().contains(last.getTarget())) {
                Toast.makeText(getApplication(), R.string.checkout_with_double_or_triple, Toast.LENGTH_SHORT).show();
                busted();
                return;
            }
        }
        // Fewer than three darts are only booked when they check out; in highscore three darts are
        // always needed.
        if (dartsMap.size() < 3 && (highscore || rest != 0)) {
            Toast.makeText(getApplication(), R.string.less_than_3_darts, Toast.LENGTH_SHORT).show();
            return;
        }
        darts = dartsMap.size();
        // Counted before addScore, because bookScore clears the map.
        dartsOnDouble = countDartsOnDouble();
        addScore();
    }

    /**
     * A bust: the visit counts three darts and no score.
     */
    private void busted() {
        // Counted from the darts as thrown, before the helper updates the map for the bust.
        dartsOnDouble = countDartsOnDouble();
        XGameUiHelper.updateDartsMapOnBust(dartsMap, getBeginnScore());
        score = 0;
        darts = 3;
        addScore();
    }

    /**
     * Darts thrown at a rest one dart can check out (Double Out).
     */
    private int countDartsOnDouble() {
        if (highscore || CheckoutModusEnum.Double_Out != currentXGame.getCheckoutModus()) {
            return 0;
        }
        int count = 0;
        for (Dart dart : dartsMap.values()) {
            // A dart counts when the rest it was thrown at is a key of the one-dart checkout
            // table.
            if (CheckoutHelper.get1DartCheckOuts().containsKey(dart.getStartScore())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The visit keeps its darts; the pad starts empty again.
     */
    @Override
    protected Aufnahme bookScore() throws IllegalScoreException {
        // The helper receives the darts before the map is cleared.
        Aufnahme aufnahme = XGameHelper.addScore(currentXGame, score, darts, dartsOnDouble, dartsMap.values());
        dartsMap.clear();
        dartButtonClicked = 0;
        return aufnahme;
    }

    @Override
    public void doTakeoutFinished() {
        XGameUiHelper.onTakeOutFinished(dartsMap, currentXGame, score, this, btnOk, null);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    @Override
    public void addInputScore(int value) {
        // Adds onto the running visit score, which the dart and clear handlers otherwise recompute
        // from the map.
        score += value;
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
    public XGameMp getCurrentXGameMp() {
        // This screen plays no multiplayer game, so callers get null.
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

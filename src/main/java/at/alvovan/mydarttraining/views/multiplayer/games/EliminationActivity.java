/*
 * Runs one multiplayer elimination darts game, where each player's total counts up toward a target
 * score. Darts come from the number buttons or from a Scolia board and are stored in dartsMap
 * under keys 1 to 3, while roundScore holds their sum. After each dart, any opponent whose total
 * equals the thrower's running total is reset to 0. That reset is logged as pending, so clearing
 * the dart undoes it. The OK button checks the round for a bust, a wrong finishing dart or too few
 * darts, then commits it through addScore, saves the game and either refreshes the player list or
 * opens the result screen.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.IX01AllNumbersService;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.helper.log.EliminationLog;
import at.alvovan.mydarttraining.helper.mp.EliminationHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.results.EliminationResultActivity;
import at.alvovan.mydarttraining.views.training.games.IXGameAllNumbers;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class EliminationActivity extends XGameMpActivity implements
        IScoliaGameService, IX01AllNumbersService, IXGameAllNumbers {

    TextView tv_Darts;
    TextView tv_differenz;
    /**
     * Eliminations caused by darts of the round still being entered. An entry is rolled back when
     * its dart is cleared, and all entries move into the game's own log when the round is
     * committed.
     */
    private Set<EliminationLog> eliminationLogs = Sets.newHashSet();
    /**
     * When not null, getAnzahlDoubleDarts returns this array unchanged; addNoScore sets it only
     * for the length of a busted round.
     */
    String []anzahlDoubleDarts = null;

    @Override
    protected void doOnPause() {
        // Saves only while the game has no positive id and a leg is active.
        if (currentXGame != null && currentXGame.getId() <= 0 && currentXGame.getActLeg() != null) {
            Serializer.saveElimination(this, currentXGame);
        }
    }

    @Override
    protected void setCurrentXGame() {
        currentXGame = Serializer.restoreElimination(getApplicationContext());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.elimination);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run first, because currentXGame and the score views used
        // below are only set there.
        super.onCreate(savedInstanceState);
        StringBuilder subTitle = new StringBuilder();
        subTitle.append(currentXGame.getTargetScore())
                .append(" ").append(currentXGame.getCheckoutModus().toString());

        getSupportActionBar().setSubtitle(subTitle.toString());

        tv_Darts = (TextView) findViewById(R.id.tv_darts);

        // Resets the round before the first display, so the screen starts with no darts, a round
        // score of 0 and the full remaining score.
        clrCurrentScore();
        onClrAllClicked();
        initTvValues();
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    @Override
    public InputFormatEnum getInputFormat() {
        return InputFormatEnum.EACH_DART;
    }

    /**
     * setDiffToNearestPlayer goes through getInstantScore, which writes roundScore back into
     * tvCurrentScore, so the field ends up showing the current roundScore rather than staying
     * blank.
     */
    protected void clrCurrentScore() {
        tvCurrentScore.setText("");
        dartsMap.clear();
        setDiffToNearestPlayer();
    }

    /**
     * Maps the number of entered darts to a single minimum count: 1 gives "1", 2 gives "2", and
     * every other size, including 0 and anything above 3, gives "3".
     */
    protected List<String> getMinDarts() {
        int dartAnzahl = dartsMap.size();
        List<String> minDarts = Lists.newArrayList();
        if (dartAnzahl == 1) {
            minDarts.add("1");
            return minDarts;
        }
        if (dartAnzahl == 2) {
            minDarts.add("2");
            return minDarts;
        }
        minDarts.add("3");
        return minDarts;
    }

    /**
     * Records roundScore as one round on the active player's game, clears the input and saves the
     * whole game, so a round is stored as soon as it is scored.
     */
    protected Aufnahme addScore(boolean eliminate) throws IllegalScoreException {
        Aufnahme aufnahme = XGameHelper.addScore(XGameMpHelper
                .getActualXGameSpieler(currentXGame).getXgame(), roundScore,
                darts, dartsOnDouble);
        onClrAllClicked();

        Serializer.saveElimination(getApplicationContext(), currentXGame);
        return aufnahme;
    }

    @Override
    public void initTvValues() {
        initTvValues(true);
    }

    @Override
    protected void initTvValues(boolean reloadList) {
        // The view is looked up again here before the difference is recomputed and the superclass
        // refreshes the rest of the screen.
        tv_Darts = (TextView) findViewById(R.id.tv_darts);
        setDiffToNearestPlayer();
        super.initTvValues(reloadList);
    }

    private void setDiffToNearestPlayer() {
        tv_differenz = (TextView) findViewById(R.id.tv_differenz);
        // The difference is taken from the total the active player would have with the darts
        // entered so far, not from the committed total.
        int diffToNextPlayer = EliminationHelper
                .getDiffToNextPlayer(currentXGame, getInstantScore());

        // A zero or negative difference hides the text completely.
        if (diffToNextPlayer > 0) {

            String differenzToPlayer = getString(R.string.diff_to_neares_player);
            tv_differenz.setText(differenzToPlayer + " "
                    + diffToNextPlayer);
        } else {
            tv_differenz.setText("");
        }
    }

    @Override
    public int getBeginnScore() {
        int beginnScore = 0;
        // Remaining score = target minus the player's committed total minus every dart entered
        // this round. Example: target 301, total 250, darts worth 20 and 5 give 301 - 250 - 25 =
        // 26.
        try {
            beginnScore = currentXGame.getTargetScore() - XGameMpHelper.getActualXGameSpieler(currentXGame)
                    .getXgame().getGesamtScore(); //Berechneter score nach den 3 Darts
        } catch (Exception e) {

            // If anything throws, the saved game is deleted and the screen closes, and 0 is
            // returned to the caller.
            Serializer.deleteElimination(getApplicationContext());
            finish();
            return beginnScore;
        }


        for (Dart curDart : dartsMap.values()) {
            beginnScore -= curDart.getTargetValue();
        }


        return beginnScore;
    }

    @Override
    public int getDartButtonClicked() {
        return dartButtonClicked;
    }

    @Override
    public XGame getCurrentXGame() {
        return XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame();

    }

    @Override
    public void doUndo() {
        vibrateIfOn();
        // Three removals clear up to three darts, and each removal also restores any opponent that
        // dart eliminated. Once the map is empty, a removal falls through to onClrAllClicked.
        onClrClicked();
        onClrClicked();
        onClrClicked();
        // The previous committed round is undone only after the current input has been cleared.
        EliminationHelper.undo(currentXGame);
        initTvValues();
        Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initButtons() {
        XGameUiHelper.initAllNumberButtons(getRootView(), this);
        Button btnUndo = (Button) findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doUndo();
            }
        });

    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String encode) {
        roundScore += target.getScoreValue();
        XGameUiHelper.updateOkButtonOk(btnOk);
        // The dart's start score is computed before the dart is added, so it is the remaining
        // score this dart was thrown at. Its key is the next index, 1 to 3.
        Dart dart = new Dart(dartsMap.size() + 1, target, getBeginnScore());
        dartsMap.put(dartsMap.size() + 1, dart);
        // Runs the same elimination check and display update as a button press.
        afterNumberClick();

    }

    @Override
    public void doTakeoutFinished() {
        XGameSpieler actualXGameSpieler = XGameMpHelper
                .getActualXGameSpieler(currentXGame);
        // Nothing happens when no active player can be found.
        if (actualXGameSpieler == null) {
            return;
        }
        XGameUiHelper.onTakeOutFinished(dartsMap,
                actualXGameSpieler.getXgame(),
                roundScore, this, btnOk, btn_ok_leg_ende);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();

    }

    @Override
    protected void onClrClicked() {
        // Keys run from 1 to size, so the dart with key size is always the most recent one.
        int size = dartsMap.size();
        if (size == 0) {
            onClrAllClicked();
            return;
        }
        roundScore = 0;
        dartsMap.remove(size);
        removeEliminationLog(size);
        // roundScore is rebuilt from the darts that remain instead of subtracting the removed
        // dart's value.
        for (Dart curDart : dartsMap.values()) {
            roundScore += curDart.getTargetValue();
        }

        // The check runs again on the smaller total, so a different opponent can now be
        // eliminated.
        afterNumberClick();
    }

    /**
     * Restores every opponent eliminated by the dart with the given index to the total stored in
     * the log, which equals the total that opponent had when it was reset.
     */
    private void removeEliminationLog(int size) {
        Set <EliminationLog> logRemove = Sets.newHashSet();
        boolean remove = false;
        for (EliminationLog eLog  : eliminationLogs) {
            if (eLog.getDart() == size) {
                eLog.getOpferSpieler().getXgame().setGesamtScore(eLog.getPoints());
                remove = true;
                logRemove.add(eLog);
            }
        }

        // Entries are removed in a second pass, because changing the set while looping over it
        // would throw a ConcurrentModificationException.
        for (EliminationLog eLog  : logRemove) {
            eliminationLogs.remove(eLog);
        }
        if (remove) {
            reloadList(listAdapterPlayers, currentXGame, listView);
        }

    }

    @Override
    public void onClrAllClicked() {
        // roundScore must be reset before clrCurrentScore, because that call writes roundScore
        // into the score field.
        this.roundScore = 0;
        clrCurrentScore();
        dartsMap.clear();

        tv_Darts.setText(getString(R.string.darts_1_2_3));
        // Shows the remaining score with no darts entered.
        setInstantScore(0, getBeginnScore());
    }

    @Override
    public TextView getTvCurrentScore() {
        return super.tvCurrentScore;
    }

    @Override
    public XGameMp getCurrentXGameMp() {
        return currentXGame;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void okButtonClicked() {
        String score = null;
        // A missing game, a finished game or a game with no active leg ignores the button.
        if (currentXGame == null
                || XGameMpHelper.isEliminationGameOver(currentXGame)
                || currentXGame.getActLeg() == null) {
            return;
        }
        if (dartsMap.size() > 3) { // Es dürfen nur 3 Darts gesetzt werden
            Toast.makeText(getApplication(),
                    R.string.only_3_darts, Toast.LENGTH_SHORT).show();
            return;
        }


        // The score text is the round total that the input helpers wrote into the field. An empty
        // field counts as a bust.
        score = tvCurrentScore.getText().toString();
        if (score == null || score.isEmpty()) {
            busted();
            return;
        }

        XGameSpieler actualXGameSpieler = XGameMpHelper
                .getActualXGameSpieler(currentXGame);

        int tmpTargetValue = 0;
        // Remaining score after this round. Example: target 301, total 290 and round 11 leave 0
        // (checkout). A round of 10 leaves 1, which is a bust under Double_Out and Masters_Out,
        // and a round of 12 leaves -1, which is always a bust.
        tmpTargetValue = currentXGame.getTargetScore() - actualXGameSpieler.getXgame().getGesamtScore();

        tmpTargetValue = tmpTargetValue - Integer.valueOf(score);
        if (tmpTargetValue < 0) {
            busted();
            return;
        }

        if (tmpTargetValue == 1 && (CheckoutModusEnum.Double_Out
                .equals(currentXGame.getCheckoutModus()) || CheckoutModusEnum.Masters_Out
                .equals(currentXGame.getCheckoutModus()))) {
            busted();
            return;
        }

        if (tmpTargetValue == 0 && CheckoutModusEnum.Double_Out
                .equals(currentXGame.getCheckoutModus())) {
            // The finishing dart is the one with the highest key, dartsMap.size().
            if (!TargetEnum.getDoubles()
                    .contains(dartsMap.get(dartsMap.size()).getTarget())) {
                Toast.makeText(
                        getApplication(),
                        R.string.checkout_with_double,
                        Toast.LENGTH_SHORT).show();
                busted();
                return;
            }
        }

        if (tmpTargetValue == 0 && CheckoutModusEnum.Masters_Out
                .equals(currentXGame.getCheckoutModus())) {
            if (!TargetEnum.getDoubles()
                    .contains(dartsMap.get(dartsMap.size()).getTarget()) &&
                    !TargetEnum.getTriples().contains(dartsMap.get(dartsMap.size()).getTarget())) {
                Toast.makeText(
                        getApplication(),
                        R.string.checkout_with_double_or_triple,
                        Toast.LENGTH_SHORT).show();
                busted();
                return;
            }
        }
        // Fewer than three darts are accepted only for a checkout. Otherwise the round stays open,
        // with nothing recorded and nothing cleared.
        if (dartsMap.size() < 3 && tmpTargetValue != 0) {
            Toast.makeText(getApplication(),
                    R.string.less_than_3_darts, Toast.LENGTH_SHORT).show();
            return;
        }

        roundScore = Integer.parseInt(score);

        if (!XGameHelper.isValidScore(
                XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame(),
                roundScore)) {
            Toast.makeText(
                    this,
                    new IllegalScoreException().getLocalizedMessage(),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            addScore();
            initTvValues();
            // After the commit, the game is either refreshed for the next thrower or closed
            // through finishAndSaveHighscore.
            if (!XGameMpHelper.isEliminationGameOver(currentXGame)) {
                reloadList(listAdapterPlayers, currentXGame, listView);
                initTvValues();
            } else {
                finishAndSaveHighscore();
            }
        } catch (IllegalScoreException e) {
            Log.d("Falscher Score", e.getLocalizedMessage());
            Toast.makeText(this, e.getLocalizedMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A bust records a round of three misses for the active player, then resets the input.
     */
    private void busted() {
        addNoScore();
        onClrAllClicked();
    }

    private void addNoScore() {
        // Captured from the darts actually thrown before the map is replaced by misses. While the
        // round is recorded, getAnzahlDoubleDarts returns this captured array.
        anzahlDoubleDarts = getAnzahlDoubleDarts(false);
        dartsMap.clear();
        Dart curDart = new Dart(dartsMap.size() + 1, TargetEnum.MISS,
                getBeginnScore());
        dartsMap.put(dartsMap.size() + 1, curDart);
        curDart = new Dart(dartsMap.size() + 1, TargetEnum.MISS,
                getBeginnScore());
        dartsMap.put(dartsMap.size() + 1, curDart);

        curDart = new Dart(dartsMap.size() + 1, TargetEnum.MISS,
                getBeginnScore());
        dartsMap.put(dartsMap.size() + 1, curDart);
        try {
            // The recorded round scores 0, whatever the thrown darts added up to.
            roundScore = 0;
            addScore();

            Toast.makeText(getApplication(), getString(R.string.no_score),
                    Toast.LENGTH_SHORT).show();

        } catch (IllegalScoreException e) {
            e.printStackTrace();
        }
        // Cleared so that later rounds compute the value from their own darts again.
        anzahlDoubleDarts = null;
    }

    @Override
    protected X01PresentationFields getX01PresentationFields() {
        X01PresentationFields fields = new X01PresentationFields();
        fields.xGameMp = currentXGame;
        fields.toThrow = this.tvToThrow;
        fields.tvBehind = tv_differenz;
        fields.p1Score = tvScore;
        // Flags the shared score presentation as an elimination game and gives it the difference
        // view as its behind field.
        fields.elimination = true;
        return fields;
    }


    @Override
    protected Aufnahme addScore() throws IllegalScoreException {
        Aufnahme aufnahme = super.addScore();
        // Copies the entered darts into the recorded round before the map is cleared further down.
        aufnahme.getAllDarts().addAll(dartsMap.values());
        // Pending eliminations become permanent only here. They have to be copied before the
        // clear, or they would be lost.
        currentXGame.getEliminationLogs().addAll(eliminationLogs);
        eliminationLogs.clear();
        onClrAllClicked();
        clrCurrentScore();
        initTvValues();
        return aufnahme;
    }


    @Override
    protected String[] getAnzahlDoubleDarts(boolean isCheckedOut) {
        if (anzahlDoubleDarts != null) {
            return anzahlDoubleDarts;
        }
        int oneDartCheckouts = 0;
        int bullCounter = 0;
        for (Dart curDart : dartsMap.values()) {
            if (CheckoutHelper.get1DartCheckOuts().containsKey(
                    curDart.getStartScore()) && (curDart.getStartScore() > 1)) {
                oneDartCheckouts++;
            }
            if (curDart.getStartScore() == 2) {
                bullCounter++;
            }
        }
        // When every such chance was at 2, only that count is returned, for example {"2"} for two
        // darts thrown at 2.
        if (bullCounter > 0 && bullCounter == oneDartCheckouts) {
            return new String[]{Integer.toString(bullCounter)};
        }

        // A round worth 0 is left to the superclass.
        if (roundScore == 0) {
            return super.getAnzahlDoubleDarts(isCheckedOut);
        }

        if (isCheckedOut && oneDartCheckouts == 1) {
            return new String[]{"1"};
        }

        if (oneDartCheckouts == 2 & isCheckedOut) {
            return new String[]{"1", "2"};
        }

        if (isCheckedOut & oneDartCheckouts == 3) {
            return new String[]{"1", "2", "3"};
        }
        if (oneDartCheckouts == 1) {
            return new String[]{"0", "1"};
        }
        if (oneDartCheckouts == 2) {
            return new String[]{"0", "1", "2"};
        }
        if (oneDartCheckouts == 3) {
            return new String[]{"0", "1", "2", "3"};
        }

        // No dart was thrown from a one-dart finish.
        return new String[]{};
    }

    @Override
    protected void setCurrentScore() {

    }


    @Override
    public void addInputScore(int newValue) {
        // Only adds to the total. beforeClick later resynchronises roundScore from the score
        // field.
        roundScore += newValue;
    }

    @Override
    public int beforeClick(View v) {
        // Returning -1 rejects the click, either because no leg is active or because three darts
        // are already entered.
        if (currentXGame.getActLeg() == null) {
            return -1;
        }
        if (dartsMap.size() >= 3) {
            Toast.makeText(getApplication(),
                    R.string.already_3_darts, Toast.LENGTH_SHORT).show();
            return -1;
        }

        int newValue = v.getId();

        roundScore = 0;
        String currentScore = tvCurrentScore.getText().toString();
        try {
            // The text field is the source of truth here: an empty or non-numeric field sets
            // roundScore to 0.
            roundScore = Integer.valueOf(currentScore);
        } catch (Exception e) {
            roundScore = 0;
        }
        if (currentScore.equals("0")) {
        }
        return newValue;
    }

    private int getInstantScore() {
        // Side effect: every call overwrites the score field with roundScore.
        tvCurrentScore.setText(Integer.toString(roundScore));

        int iInstantXScore;
        XGameSpieler actualXGameSpieler = XGameMpHelper
                .getActualXGameSpieler(currentXGame);
        if (actualXGameSpieler == null) {
            return 0;
        } else {
            iInstantXScore = XGameMpHelper.getActualXGameSpieler(currentXGame)
                    .getXgame().getGesamtScore();
        }
        // Committed total plus the darts entered this round. Example: total 120 and darts worth 45
        // give 165. When there is no active player, the result is 0.
        iInstantXScore += roundScore;
        return iInstantXScore;
    }

    @Override
    public void afterNumberClick() {


        XGameSpieler actualXGameSpieler = XGameMpHelper
                .getActualXGameSpieler(currentXGame);

        if (actualXGameSpieler == null) {
            return;
        }

        XGame xgame = XGameMpHelper.getActualXGameSpieler(currentXGame)
                .getXgame();

        // The running total is taken before the UI helper runs. The elimination check then uses
        // that same value.
        int instantXScore = getInstantScore();
        XGameUiHelper.afterNumberClickedAllNumbers(this,
                xgame, tvCurrentScore, dartsMap, this);
        eliminateOpponent(actualXGameSpieler, instantXScore);

        setDiffToNearestPlayer();

    }

    /**
     * Compares the thrower's running total with every other player in the active leg, matched by
     * object identity. Example: total 100 plus darts 20 and 40 give 160, so an opponent standing
     * at 160 is reset to 0 and logged with points 160 and dart 2. Clearing dart 2 puts that
     * opponent back to 160. Several opponents can be reset by one dart, and a total of 0 never
     * eliminates anyone.
     */
    private void eliminateOpponent(XGameSpieler actualXGameSpieler,
                                   int instantXScore) {
        if (currentXGame == null || currentXGame.getActLeg() == null) {
            return;
        }
        boolean refresh = false;
        for (XGameSpieler gameSpieler : ((XGameLeg) currentXGame.getActLeg()).getGames()) {
            if (gameSpieler == actualXGameSpieler) {
                continue;
            }
            if (instantXScore != 0 && gameSpieler.getXgame().getGesamtScore() == instantXScore) {
                // Eliminieren
                gameSpieler.getXgame().setGesamtScore(0);
                String setNull = gameSpieler.getGameSpieler().getSpieler().getName();
                Log.d("eliminateOpponent", "setToNull:" + setNull);
                Toast.makeText(this, setNull + " " + getString(R.string.elmiminate_player), Toast.LENGTH_SHORT).show();
                EliminationLog eLog = new EliminationLog();
                eLog.setGameSpieler(actualXGameSpieler);
                eLog.setOpferSpieler(gameSpieler);
                eLog.setPoints(instantXScore);
                // The round number is the next round of the thrower, since the current round has
                // not been recorded yet.
                int actRound = actualXGameSpieler.getXgame().getAufnahmen().size() + 1;
                eLog.setRound(actRound);
                eLog.setDart(dartsMap.size());
                // With no darts entered, no dart can be cleared to undo this, so the log goes
                // straight into the game and refers to the last recorded round.
                if (dartsMap.isEmpty()) {
                    currentXGame.getEliminationLogs().add(eLog);
                    eLog.setRound(actualXGameSpieler.getXgame().getAufnahmen().size());
                } else {
                    eliminationLogs.add(eLog);
                }
                refresh = true;
            }
        }

        if (refresh) {
            reloadList(listAdapterPlayers, currentXGame, listView);
        }
    }

    @Override
    protected String getScreenName() {
        // Appends the number of players, for example "Elimination3".
        return "Elimination" + currentXGame.getGameSpieler().size();
    }

    @Override
    public void setInstantScore(int rowPlayer, int instantXScore) {
        // The row argument is ignored; only the single score view is updated.
        tvScore.setText(String.valueOf(instantXScore));
    }

    @Override
    protected void setTitle() {
        getSupportActionBar().setTitle(getString(R.string.elimination));
    }

    @Override
    protected String getInterstatString() {
        return "MP_ELIMINATION_INT";
    }

    @Override
    protected String getBannerId() {
        return "MP_ELIMINATION";
    }

    @Override
    protected void finishAndSaveHighscore() {
        XGameMpHelper.isFinished(currentXGame);
        new MediaHelper().playGameAndMatch();
        // The result is saved before the in-progress game is deleted, and the result screen is
        // opened before this activity closes.
        Serializer.saveEliminationResult(getApplicationContext(), currentXGame);
        Serializer.deleteElimination(getApplicationContext());
        Intent result = new Intent(this, EliminationResultActivity.class);
        startActivity(result);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getListHeader() {
        return R.layout.elimination_header;
    }

    @Override
    public int getListRow() {
        int row = R.layout.elimination_row;
        return row;
    }

}

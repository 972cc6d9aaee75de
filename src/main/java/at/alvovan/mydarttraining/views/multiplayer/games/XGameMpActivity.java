package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.adapter.ListAdapterPlayers;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.listener.RgCheckedChangeCoListener;
import at.alvovan.mydarttraining.listener.RgCheckedChangeDoubleListener;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStatsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * X01 (or highscore, with the extra "highscore") of several players, a visit entered as its score.
 * The players of the running leg are listed with their rest, sets/legs, average and last visit;
 * the player at the throw is highlighted. A checkout (and a visit in double range) asks for the
 * darts used and the darts at a double before it is booked. A decided leg opens the next leg or
 * set (XGameMpHelper.isFinished); a decided match is stored and its statistics open. The running
 * game is the one TrainingManager holds; it is saved whenever the screen is left.
 */
public class XGameMpActivity extends MdtGameBaseActivity {

    private static final int[] DIGIT_BUTTONS = {R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun, R.id.btn_zero};

    public XGameMp currentXGame;
    public boolean highscore;

    protected int beginnScore;
    /** The visit being booked: its score, its darts and its darts at a double. */
    protected int roundScore;
    protected int darts = 3;
    protected int dartsOnDouble;
    /** Rest and start number of the last rest called, so a refresh does not call it again. */
    protected int lastRequire;
    protected boolean endOfGame;

    protected TextView tvCurrentScore;
    protected TextView tvScore;
    protected TextView tvToThrow;
    protected TextView tvCheckoutVorschlag;
    protected Button btnOk;
    protected Button btnClr;
    protected Button btnRest;
    protected Button btnUndo;

    protected ListView listView;
    protected ListAdapterPlayers listAdapterPlayers;

    protected LinearLayout ll_inc_numbers;
    protected LinearLayout ll_numbers_all;
    protected LinearLayout ll_x01_score;
    protected LinearLayout ll_leg_ende;
    protected LinearLayout ll_checkout;
    protected LinearLayout ll_double;
    protected RadioGroup rg_co;
    protected RadioGroup rg_db;
    protected RadioButton rb_co1;
    protected RadioButton rb_co2;
    protected RadioButton rb_co3;
    protected RadioButton rb_db0;
    protected RadioButton rb_db1;
    protected RadioButton rb_db2;
    protected RadioButton rb_db3;
    protected Button btn_ok_leg_ende;
    protected Button btn_cancel_leg_ende;

    protected DisplayManager displayManager;
    protected Display[] presentationDisplays;
    protected X01Presentation presentationActivity;
    protected AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateMethod();
    }

    /**
     * Builds the screen: the list of the players above the input of the visit.
     */
    protected void onCreateMethod() {
        setContentView();
        setAppBar();
        highscore = getIntent().getBooleanExtra("highscore", false);
        setCurrentXGame();
        beginnScore = currentXGame.getStartScore();

        // The unused keypad is removed before the keys get their listeners.
        setInputformatLayout();
        loadOrRemoveAdaptiveBannerAds(getBannerId(), getInterstatString());

        tvCurrentScore = findViewById(R.id.tv_round_score);
        tvScore = findViewById(R.id.xg_score);
        tvToThrow = findViewById(R.id.tv_tothrow);
        tvCheckoutVorschlag = findViewById(R.id.checkout_vorschlag);

        listView = findViewById(R.id.listView);
        View header = getLayoutInflater().inflate(getListHeader(), listView, false);
        listView.addHeaderView(header, null, false);
        listAdapterPlayers = new ListAdapterPlayers(this, this, getListRow());
        listView.setAdapter(listAdapterPlayers);

        initLegEndeViews();
        initOkAndClrButton();
        initButtons();
        initFavButtons();
        setTitle();

        initTvValues();
        XGameUiHelper.applyX01ButtonTheme(getRootView());
        if (!TrainingManager.isX01MpStarted(currentXGame)) {
            new MediaHelper().gameOnOrGameshot("gameon");
        }
    }

    public void setContentView() {
        setContentView(R.layout.xgame_mp);
    }

    /**
     * The running game TrainingManager holds (X01 or highscore).
     */
    protected void setCurrentXGame() {
        currentXGame = highscore ? TrainingManager.getCurrentHighscoreMp() : TrainingManager.getCurrentXGameMp();
    }

    protected void setTitle() {
        if (XGameMpHelper.isHighscore(currentXGame)) {
            getSupportActionBar().setTitle(R.string.highscore);
        } else {
            getSupportActionBar().setTitle(getString(R.string.x01_title, currentXGame.getStartScore(),
                    String.valueOf(currentXGame.getCheckoutModus())));
        }
        if (currentXGame.getBestOfSets() > 1) {
            getSupportActionBar().setSubtitle(getString(R.string.x01mp_best_of_sets, currentXGame.getBestOfSets()));
        } else if (currentXGame.getBestOfLegs() > 1) {
            getSupportActionBar().setSubtitle(getString(R.string.x01mp_best_of_legs, currentXGame.getBestOfLegs()));
        }
    }

    protected String getBannerId() {
        return "MP_XGAME";
    }

    protected String getInterstatString() {
        return "MP_XGAME_INT";
    }

    protected String getScreenName() {
        return "XGame Mp Activity";
    }

    protected int getListHeader() {
        return R.layout.mp_x01_header;
    }

    public int getListRow() {
        return R.layout.mp_x01_row;
    }

    public InputFormatEnum getInputFormat() {
        return InputFormatEnum.SCORE;
    }

    @Override
    protected Entity getGame() {
        return currentXGame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        doOnPause();
    }

    /**
     * The game-over or bull-shot question stays open while the screen is paused, and is closed,
     * with the second display's presentation, only with the screen.
     */
    @Override
    protected void onDestroy() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (presentationActivity != null) {
            presentationActivity.dismiss();
            presentationActivity = null;
        }
        super.onDestroy();
    }

    /**
     * A running game that is not stored yet is saved for the next visit of the screen.
     */
    protected void doOnPause() {
        if (currentXGame != null && currentXGame.getId() <= 0 && currentXGame.getActLeg() != null) {
            saveCurrentGame();
        }
    }

    private void saveCurrentGame() {
        if (XGameMpHelper.isHighscore(currentXGame)) {
            Serializer.saveHighscoreMp(getApplicationContext(), currentXGame);
        } else {
            Serializer.saveXGameMp(getApplicationContext(), currentXGame);
        }
    }

    /**
     * Only one keypad is used: the keys of each dart (EACH_DART) or the digits of the score.
     */
    protected void setInputformatLayout() {
        ll_inc_numbers = findViewById(R.id.ll_inc_numbers);
        ll_numbers_all = findViewById(R.id.ll_numbers_all);
        ll_x01_score = findViewById(R.id.ll_x01_score);
        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ((ViewGroup) ll_inc_numbers.getParent()).removeView(ll_inc_numbers);
            ll_numbers_all.setVisibility(View.VISIBLE);
        } else {
            ll_inc_numbers.setVisibility(View.VISIBLE);
            ll_numbers_all.setVisibility(View.GONE);
            View llDarts = findViewById(R.id.ll_x01_darts);
            if (llDarts != null) {
                llDarts.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The question for the darts of a checkout and the darts at a double.
     */
    private void initLegEndeViews() {
        ll_leg_ende = findViewById(R.id.ll_leg_ende);
        ll_checkout = findViewById(R.id.ll_co);
        ll_double = findViewById(R.id.ll_double);
        btn_ok_leg_ende = findViewById(R.id.btn_ok_leg_ende);
        btn_cancel_leg_ende = findViewById(R.id.btn_cancel);
        btn_ok_leg_ende.setOnClickListener(new BtnOkLegEndeListener());
        btn_cancel_leg_ende.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTvValues();
            }
        });
        rg_co = findViewById(R.id.rg_co);
        rg_db = findViewById(R.id.rg_db);
        rb_co1 = findViewById(R.id.rb_co1);
        rb_co2 = findViewById(R.id.rb_co2);
        rb_co3 = findViewById(R.id.rb_co3);
        rb_db0 = findViewById(R.id.rb_db0);
        rb_db1 = findViewById(R.id.rb_db1);
        rb_db2 = findViewById(R.id.rb_db2);
        rb_db3 = findViewById(R.id.rb_db3);
        rg_db.setOnCheckedChangeListener(new RgCheckedChangeDoubleListener(rg_co, rb_co1, rb_co2, rb_co3));
        rg_co.setOnCheckedChangeListener(new RgCheckedChangeCoListener(rg_db, rb_db1, rb_db2, rb_db3));
    }

    /**
     * OK books the visit, CLR clears the input, the rest button checks out, undo takes the last
     * visit back (not while a score is typed).
     */
    protected void initOkAndClrButton() {
        btnOk = findViewById(R.id.btn_ok);
        btnClr = findViewById(R.id.btn_clr);
        btnRest = findViewById(R.id.btn_rest);
        btnUndo = findViewById(R.id.btn_undo);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                okButtonClicked();
            }
        });
        btnClr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                onClrClicked();
            }
        });
        if (btnRest != null) {
            btnRest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrateIfOn();
                    onRestClicked();
                }
            });
        }
        if (btnUndo != null) {
            btnUndo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    undoClicked();
                }
            });
        }
    }

    /**
     * The digit keys type the visit's score (at most three digits).
     */
    protected void initButtons() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                onNumberClicked(v.getId());
            }
        };
        for (int id : DIGIT_BUTTONS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    private void onNumberClicked(int viewId) {
        String typed = tvCurrentScore.getText().toString();
        if (typed.length() == 3) {
            return;
        }
        StringBuilder value = new StringBuilder();
        if (!typed.equals("0")) {
            value.append(typed);
        }
        for (int i = 0; i < DIGIT_BUTTONS.length; i++) {
            if (DIGIT_BUTTONS[i] == viewId) {
                value.append(i == DIGIT_BUTTONS.length - 1 ? 0 : i + 1);
            }
        }
        tvCurrentScore.setText(value.toString());
        XGameUiHelper.updateOkButtonOk(btnOk);
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual == null) {
            return;
        }
        XGameUiHelper.updateRestscoreButton(this, actual.getXgame(), btnRest, true);
        if (!XGameMpHelper.isHighscore(currentXGame)) {
            int rest = actual.getXgame().getCurrentScore();
            setInstantScore(rest, rest - Integer.parseInt(value.toString()));
        }
    }

    /**
     * The favourite scores book their score at once, when nothing is typed.
     */
    protected void initFavButtons() {
        XGameUiHelper.initFavButtons(this, tvCurrentScore, this::okButtonClicked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_xgame_mp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            undoClicked();
        } else if (id == R.id.xgame_restart) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.restart);
            alert.setMessage(R.string.question_restart);
            alert.setNegativeButton(R.string.nein, null);
            alert.setPositiveButton(R.string.ja, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartGame();
                }
            });
            alert.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The game starts anew with the same settings and players; back to the settings screen.
     */
    protected void restartGame() {
        TrainingManager.restartXGameMp(currentXGame, false);
        currentXGame = null;
        finish();
    }

    /**
     * Shows the list, the player at the throw, his checkout and calls his rest.
     */
    protected void initTvValues() {
        initTvValues(true);
    }

    protected void initTvValues(boolean playsound) {
        if (currentXGame == null) {
            return;
        }
        tvCurrentScore.setText("");
        setInputformatOnInitTvValues();
        ll_x01_score.setVisibility(View.VISIBLE);
        reloadList(listAdapterPlayers, currentXGame, listView);

        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual == null) {
            return;
        }
        XGame xgame = actual.getXgame();
        if (tvToThrow != null) {
            tvToThrow.setText(getString(R.string.x01mp_to_throw, actual.getGameSpieler().getSpieler().getName()));
        }
        boolean isHighscore = XGameMpHelper.isHighscore(currentXGame);
        if (tvCheckoutVorschlag != null) {
            tvCheckoutVorschlag.setText(isHighscore ? "" : XGameHelper.getCheckoutVorschlag(xgame.getCheckoutModus(), xgame.getCurrentScore()));
        }
        XGameUiHelper.updateOkButtonNoScore(btnOk);
        XGameUiHelper.updateUndoButton(this, currentXGame, btnUndo);
        XGameUiHelper.updateRestscoreButton(this, xgame, btnRest, false);
        XGameUiHelper.setFavButtons(getRootView(), actual);

        int rest = xgame.getCurrentScore();
        if (playsound && !isHighscore && TrainingManager.isX01MpStarted(currentXGame) && rest < 181) {
            // Player and rest in one key, so the same rest of the other player is called again.
            int key = rest + actual.getGameSpieler().getStartNummer() * 10000;
            if (key != lastRequire) {
                lastRequire = key;
                new MediaHelper().playRestscore(rest);
            }
        }
        handlePresentation();
    }

    /**
     * The players of the running leg, in their order of the leg.
     */
    public void reloadList(ListAdapterPlayers adapter, XGameMp mp, ListView lv) {
        if (adapter == null || mp == null || mp.getActLeg() == null) {
            return;
        }
        adapter.clear();
        adapter.setData(new ArrayList<XGameSpieler>(((XGameLeg) mp.getActLeg()).getGames()));
    }

    /**
     * The input of the visit is shown again, the leg-end question hidden.
     */
    protected void setInputformatOnInitTvValues() {
        if (ll_leg_ende != null) {
            ll_leg_ende.setVisibility(View.GONE);
        }
        if (InputFormatEnum.EACH_DART == getInputFormat()) {
            ll_numbers_all.setVisibility(View.VISIBLE);
        } else {
            ll_inc_numbers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rest the typed score would leave, as checkout of the player at the throw.
     */
    public void setInstantScore(int rest, int newRest) {
        if (tvCheckoutVorschlag == null || !PreferenceHelper.isX01ShowInstantScore()) {
            return;
        }
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual != null) {
            tvCheckoutVorschlag.setText(newRest < 0 ? "bust" : XGameHelper.getCheckoutVorschlag(actual.getXgame().getCheckoutModus(), newRest));
        }
    }

    /**
     * The checkout of the whole rest again, once the typed score is cleared.
     */
    protected void setNoScoreTv() {
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (tvCheckoutVorschlag != null && actual != null && !XGameMpHelper.isHighscore(currentXGame)) {
            tvCheckoutVorschlag.setText(XGameHelper.getCheckoutVorschlag(actual.getXgame().getCheckoutModus(), actual.getXgame().getCurrentScore()));
        }
    }

    protected void setCurrentScore() {
        clrCurrentScore();
    }

    protected void clrCurrentScore() {
        tvCurrentScore.setText("");
    }

    /**
     * Clears the typed score.
     */
    protected void onClrClicked() {
        clrCurrentScore();
        XGameUiHelper.updateOkButtonNoScore(btnOk);
        setNoScoreTv();
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual != null) {
            XGameUiHelper.updateRestscoreButton(this, actual.getXgame(), btnRest, false);
        }
    }

    /**
     * Clears the visit: the typed score and its darts.
     */
    public void onClrAllClicked() {
        clrCurrentScore();
        roundScore = 0;
        dartsMap.clear();
    }

    /**
     * Nothing typed: the whole rest (a checkout). A typed value: what is left, so the visit scored
     * the rest minus it.
     */
    protected void onRestClicked() {
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        Object tag = btnRest.getTag();
        String typed = tvCurrentScore.getText().toString();
        if (actual == null || tag == null || (Integer.valueOf(0).equals(tag) && typed.isEmpty())) {
            return;
        }
        int left = typed.isEmpty() ? 0 : Integer.parseInt(typed);
        tvCurrentScore.setText(Integer.toString(actual.getXgame().getCurrentScore() - left));
        okButtonClicked();
    }

    private void undoClicked() {
        if (tvCurrentScore.getText().length() > 0) {
            Toast.makeText(this, R.string.undo_not_possible, Toast.LENGTH_SHORT).show();
            return;
        }
        vibrateIfOn();
        doUndo();
        saveCurrentGame();
        initTvValues(false);
        Toast.makeText(getApplication(), R.string.xgame_undo, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the last visit back, across the end of a leg or set.
     */
    public void doUndo() {
        XGameMpHelper.undo(currentXGame);
    }

    /**
     * Books the typed score of the player at the throw. An impossible score is refused; nothing
     * typed books a visit without score. A checkout asks for the darts used, a visit in double range
     * for the darts at a double, before it is booked.
     */
    public void okButtonClicked() {
        if (currentXGame == null || currentXGame.getId() > 0) {
            return;
        }
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual == null) {
            return;
        }
        XGame xgame = actual.getXgame();
        String typed = tvCurrentScore.getText().toString();
        roundScore = typed.isEmpty() ? 0 : Integer.parseInt(typed);
        darts = 3;
        dartsOnDouble = 0;
        if (typed.isEmpty()) {
            Toast.makeText(getApplication(), R.string.no_score, Toast.LENGTH_SHORT).show();
        } else if (!XGameHelper.isValidScore(xgame, roundScore)) {
            Toast.makeText(getApplication(), R.string.x01_illegal_score, Toast.LENGTH_SHORT).show();
            initTvValues(false);
            return;
        }
        boolean checkout = !XGameHelper.isHighscore(xgame) && xgame.getGesamtScore() + roundScore == xgame.getStartScore();
        showDartsOnDouble(checkout);
    }

    /**
     * The question for the darts of the checkout (endOfGame) and the darts at a double; every
     * choice that is not possible is disabled, the smallest possible one checked. Without a question
     * the visit is booked at once.
     */
    protected void showDartsOnDouble(boolean endOfGame) {
        this.endOfGame = endOfGame;
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual == null) {
            return;
        }
        String[] anzahlDoubles = getAnzahlDoubleDarts(endOfGame);
        boolean showDartsInput = XGameHelper.showDartsOnDouble(actual.getXgame(), roundScore);
        if ((showDartsInput && anzahlDoubles.length == 0) || (!showDartsInput && !endOfGame)) {
            bookVisit();
            return;
        }
        ll_double.setVisibility(showDartsInput ? View.VISIBLE : View.GONE);
        if (showDartsInput) {
            check(new RadioButton[]{rb_db0, rb_db1, rb_db2, rb_db3}, Arrays.asList(anzahlDoubles), 0);
        }
        ll_checkout.setVisibility(endOfGame ? View.VISIBLE : View.GONE);
        if (endOfGame) {
            check(new RadioButton[]{null, rb_co1, rb_co2, rb_co3}, getMinDarts(), 1);
        }
        handleLegEndeVisability(endOfGame);
    }

    private void check(RadioButton[] buttons, List<String> allowed, int first) {
        boolean checked = false;
        for (int i = first; i < buttons.length; i++) {
            boolean enabled = allowed.contains(Integer.toString(i));
            buttons[i].setEnabled(enabled);
            if (enabled && !checked) {
                buttons[i].setChecked(true);
                checked = true;
            }
        }
    }

    /**
     * The darts the checkout can have taken.
     */
    protected List<String> getMinDarts() {
        return Arrays.asList(XGameHelper.getMinDarts(XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame()));
    }

    /**
     * The numbers of darts at a double the visit can have had.
     */
    protected String[] getAnzahlDoubleDarts(boolean endOfGame) {
        return XGameHelper.getMinDartsOnDouble(XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame(), roundScore);
    }

    /**
     * The leg-end question replaces the input.
     */
    protected void handleLegEndeVisability(boolean endOfGame) {
        ll_x01_score.setVisibility(View.GONE);
        ll_leg_ende.setVisibility(View.VISIBLE);
        btn_ok_leg_ende.requestFocus();
    }

    /**
     * The answers of the leg-end question are taken and the visit booked.
     */
    public void btnOkLegEndeClicked() {
        if (currentXGame == null || currentXGame.getId() > 0) {
            return;
        }
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        if (actual == null) {
            return;
        }
        String[] anzahlDoubles = getAnzahlDoubleDarts(endOfGame);
        boolean showDartsInput = XGameHelper.showDartsOnDouble(actual.getXgame(), roundScore);
        if (showDartsInput && anzahlDoubles.length > 0) {
            int db = rg_db.getCheckedRadioButtonId();
            dartsOnDouble = db == R.id.rb_db1 ? 1 : db == R.id.rb_db2 ? 2 : db == R.id.rb_db3 ? 3 : 0;
        }
        handleNrofDartsOnLegEnde(anzahlDoubles);
        if (endOfGame && dartsOnDouble > darts) {
            Toast.makeText(getApplication(), R.string.validation_double_greater_darts, Toast.LENGTH_SHORT).show();
            return;
        }
        bookVisit();
    }

    /**
     * The darts of the checkout, as answered.
     */
    protected void handleNrofDartsOnLegEnde(String[] anzahlDoubles) {
        if (endOfGame) {
            int co = rg_co.getCheckedRadioButtonId();
            darts = co == R.id.rb_co1 ? 1 : co == R.id.rb_co2 ? 2 : 3;
        }
    }

    /**
     * Books the visit, then moves the match on: the next leg or set, or the end of the match.
     */
    private void bookVisit() {
        try {
            addScore();
        } catch (IllegalScoreException e) {
            Toast.makeText(getApplication(), R.string.x01_illegal_score, Toast.LENGTH_SHORT).show();
            initTvValues(false);
            return;
        }
        if (XGameMpHelper.isHighscore(currentXGame)) {
            if (XGameMpHelper.allRoundsPlayed(currentXGame) && XGameMpHelper.isADraw(currentXGame)) {
                showBullShotDialog();
                return;
            } else if (XGameMpHelper.allRoundsPlayed(currentXGame) && XGameMpHelper.isFinished(currentXGame)) {
                finishAndSaveHighscore();
                return;
            }
        } else if (XGameMpHelper.isFinished(currentXGame)) {
            gameOver();
            return;
        }
        initTvValues();
    }

    /**
     * Books the visit and keeps the game saved.
     */
    protected Aufnahme addScore() throws IllegalScoreException {
        return addScore(true);
    }

    /**
     * Books roundScore, darts and dartsOnDouble for the player at the throw.
     *
     * @param refresh whether the screen is refreshed after the booking; the screens that keep the
     *                darts of the visit do that once they have stored them
     */
    protected Aufnahme addScore(boolean refresh) throws IllegalScoreException {
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        Aufnahme aufnahme = XGameHelper.addScore(actual.getXgame(), roundScore, darts, dartsOnDouble);
        roundScore = 0;
        saveCurrentGame();
        return aufnahme;
    }

    /**
     * In highscore a tie after the last round is settled by a bull shot: the winner is picked from
     * the tied players.
     */
    private void showBullShotDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mp_highscore_draw_bull_shot);
        builder.setCancelable(false);
        final ArrayAdapter<Spieler> adapter = new ArrayAdapter<Spieler>(this, R.layout.spinner_item,
                XGameMpHelper.getDrawSpieler(currentXGame));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XGameMpHelper.setDrawSieger(currentXGame, adapter.getItem(which));
                XGameMpHelper.isFinished(currentXGame);
                finishAndSaveHighscore();
                dialog.dismiss();
            }
        });
        confirmDialog = builder.show();
    }

    /**
     * The match is decided. With the confirmation on, the end is confirmed first; cancelling takes
     * the last visit back.
     */
    protected void gameOver() {
        if (!PreferenceHelper.istX01Confirm()) {
            saveAndShowStats();
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.game_over);
        alert.setCancelable(false);
        alert.setMessage(R.string.question_game_over);
        alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // undo opens the leg again and takes its winner back
                XGameMpHelper.undo(currentXGame);
                saveCurrentGame();
                initTvValues(false);
            }
        });
        alert.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAndShowStats();
            }
        });
        confirmDialog = alert.show();
    }

    protected void finishAndSaveHighscore() {
        saveAndShowStats();
    }

    /**
     * The decided match goes to the database, the running game is removed and its statistics open.
     */
    private void saveAndShowStats() {
        if (currentXGame.getId() > 0) {
            return;
        }
        new MediaHelper().playGameAndMatch();
        addPlayTime();
        long id = new XGameMpDao().add(currentXGame);
        if (XGameMpHelper.isHighscore(currentXGame)) {
            Serializer.deleteHighscoreMp(getApplicationContext());
        } else {
            Serializer.deleteXGameMp(getApplicationContext());
        }
        Intent intent = new Intent(this, getStastActivityClass());
        intent.putExtra(GAME_ID, id);
        startActivity(intent);
        finish();
    }

    protected Class getStastActivityClass() {
        return X01MpStatsActivity.class;
    }

    /**
     * The average of the leg; in a match of several legs or sets also of the match ("leg/match").
     * Empty when the averages are off.
     */
    public StringBuilder getAverageBuilder(XGameSpieler xGameSpieler) {
        StringBuilder avg = new StringBuilder();
        if (!PreferenceHelper.isX01ShowAvg()) {
            return avg;
        }
        avg.append(XGameHelper.getAverage(xGameSpieler.getXgame()));
        if (currentXGame.getBestOfLegs() > 1 || currentXGame.getBestOfSets() > 1 || currentXGame.getWinningLegs() > 1
                || currentXGame.getWinningSets() > 1) {
            avg.append("/").append(XGameHelper.getAverageForMatch(xGameSpieler, currentXGame));
        }
        return avg;
    }

    protected X01PresentationFields getX01PresentationFields() {
        X01PresentationFields fields = new X01PresentationFields();
        fields.xGameMp = currentXGame;
        fields.toThrow = tvToThrow;
        fields.p1CoVorschlag = tvCheckoutVorschlag;
        return fields;
    }

    /**
     * The screen is mirrored on a second display, when there is one and the preference is on.
     */
    protected void handlePresentation() {
        if (!PreferenceHelper.isSecondScreen()) {
            return;
        }
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return;
        }
        presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (presentationDisplays.length > 0) {
            if (presentationActivity == null) {
                presentationActivity = new X01Presentation(this, presentationDisplays[0], getX01PresentationFields(), this);
                presentationActivity.show();
            } else {
                presentationActivity.setTvValues();
            }
        }
    }

    // The members below serve the screens with a key for every field and the Scolia board.

    public XGameMp getCurrentXGameMp() {
        return currentXGame;
    }

    /**
     * The game of the player at the throw.
     */
    public XGame getCurrentXGame() {
        XGameSpieler actual = XGameMpHelper.getActualXGameSpieler(currentXGame);
        return actual == null ? null : actual.getXgame();
    }

    public TextView getTvCurrentScore() {
        return tvCurrentScore;
    }

    public Map<Integer, Dart> getDartsMap() {
        return dartsMap;
    }

    public int getDartButtonClicked() {
        return dartButtonClicked;
    }

    /**
     * The rest of the player at the throw.
     */
    public int getBeginnScore() {
        XGame xgame = getCurrentXGame();
        return xgame == null ? beginnScore : xgame.getCurrentScore();
    }

    public int beforeClick(View v) {
        return v.getId();
    }

    public void afterNumberClick() {
    }

    public void addInputScore(int score) {
        roundScore += score;
    }

    public void doScoliaGameSpecific(TargetEnum target, String sector) {
    }

    public void doTakeoutFinished() {
    }

    public void setBoardStatus() {
        setScoliaStatus();
    }

    public Activity getActivity() {
        return this;
    }
}

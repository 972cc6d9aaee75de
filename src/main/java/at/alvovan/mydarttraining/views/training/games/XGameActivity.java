/*
 * Runs one X01 or highscore game kept by the Serializer; onCreate restores it or sends the user to
 * XGameSettings. Digit keys (through XGameNumberListener and IXGameScore), favourite buttons and
 * the rest button fill tvCurrentScore. okButtonClicked checks the value and either books it
 * through addScore or first shows the leg-end panel, whose answers btnOkLegEndeClicked reads;
 * score, darts and dartsOnDouble carry the visit between these steps. Every booking or undo
 * redraws with initTvValues and writes the game back, and at game over it goes to XGameDao and the
 * screen closes.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.listener.RgCheckedChangeCoListener;
import at.alvovan.mydarttraining.listener.RgCheckedChangeDoubleListener;
import at.alvovan.mydarttraining.listener.XGameNumberListener;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.stats.xgame.X01StatsActivity;
import at.alvovan.mydarttraining.views.training.settings.XGameSettings;

import java.util.Arrays;
import java.util.List;

/**
 * X01 training of one player, a visit entered as its score. The running game is the one stored by
 * the Serializer (XGame.obj, or Highscore.obj with the extra "highscore"): it is saved whenever the
 * screen is left and resumed when it is opened again. A finished game is stored in the database
 * and the X01 statistics open.
 */
public class XGameActivity extends MdtGameBaseActivity implements IXGameScore {

    /**
     * Also passed on to XGameSettings, so the mode is kept when a new game is chosen.
     */
    public static final String EXTRA_HIGHSCORE = "highscore";

    /**
     * All ten digit keys share one XGameNumberListener; the list must match the layout, since each
     * lookup is used without a null check.
     */
    private static final int[] DIGIT_BUTTONS = {R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun, R.id.btn_zero};

    protected XGame currentXGame;
    /**
     * Read once from the intent. It picks the stored game, the title and the round display, and
     * turns off checkout detection, instant rest, the checkout hint and rest announcements.
     */
    protected boolean highscore;

    /** The visit being booked: its score, its darts and its darts at a double. */
    protected int score;
    /**
     * darts defaults to 3 and is lowered only by the checkout answer; okButtonClicked resets all
     * three for each visit.
     */
    protected int darts = 3;
    protected int dartsOnDouble;

    protected TextView tvCurrentScore;
    protected TextView tvRest;
    protected TextView tvAvg;
    protected TextView tvDarts;
    protected TextView tvRound;
    protected TextView tvLast;
    protected TextView checkoutVorschlag;
    protected Button btnOk;
    protected Button btnRest;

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

    /**
     * Set by showLegEnde: true when the shown leg-end panel is for a checkout.
     */
    protected boolean endOfGame;
    protected AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        highscore = getIntent().getBooleanExtra(EXTRA_HIGHSCORE, false);
        // A null result, for example when no running game is stored, sends the user to the
        // settings. The early return leaves the views untouched, and onPause then skips saving
        // because currentXGame is null.
        currentXGame = Serializer.restoreXGame(getApplicationContext(), highscore);
        if (currentXGame == null) {
            // No running game: choose one first.
            Intent intent = new Intent(this, XGameSettings.class);
            intent.putExtra(EXTRA_HIGHSCORE, highscore);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(getLayoutId());
        setAppBar();
        getSupportActionBar().setTitle(highscore ? getString(R.string.highscore)
                : getString(R.string.x01_title, currentXGame.getStartScore(), currentXGame.getCheckoutModus().toString()));

        tvCurrentScore = findViewById(R.id.tv_round_score);
        tvRest = findViewById(R.id.xg_score);
        tvAvg = findViewById(R.id.xg_avg);
        tvDarts = findViewById(R.id.xg_darts);
        tvRound = findViewById(R.id.xg_round);
        tvLast = findViewById(R.id.xg_score_round);
        checkoutVorschlag = findViewById(R.id.checkout_vorschlag);
        btnOk = findViewById(R.id.btn_ok);
        btnRest = findViewById(R.id.btn_rest);

        ll_x01_score = findViewById(R.id.ll_x01_score);
        ll_leg_ende = findViewById(R.id.ll_leg_ende);
        ll_checkout = findViewById(R.id.ll_co);
        ll_double = findViewById(R.id.ll_double);
        rg_co = findViewById(R.id.rg_co);
        rg_db = findViewById(R.id.rg_db);
        rb_co1 = findViewById(R.id.rb_co1);
        rb_co2 = findViewById(R.id.rb_co2);
        rb_co3 = findViewById(R.id.rb_co3);
        rb_db0 = findViewById(R.id.rb_db0);
        rb_db1 = findViewById(R.id.rb_db1);
        rb_db2 = findViewById(R.id.rb_db2);
        rb_db3 = findViewById(R.id.rb_db3);
        // The two groups are linked both ways, each listener getting the buttons of the other
        // group.
        rg_db.setOnCheckedChangeListener(new RgCheckedChangeDoubleListener(rg_co, rb_co1, rb_co2, rb_co3));
        rg_co.setOnCheckedChangeListener(new RgCheckedChangeCoListener(rg_db, rb_db1, rb_db2, rb_db3));

        findViewById(R.id.btn_ok_leg_ende).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOkLegEndeClicked();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the leg-end panel without booking: initTvValues shows the score
                // panel again and clears the typed score.
                initTvValues();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                okButtonClicked();
            }
        });
        findViewById(R.id.btn_clr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                onClrClicked();
            }
        });
        findViewById(R.id.btn_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUndo();
            }
        });
        if (btnRest != null) {
            btnRest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRestClicked();
                }
            });
        }
        initButtons();
        initFavButtons();
        XGameUiHelper.applyX01ButtonTheme(getRootView());
        initTvValues();
        // The opening sound plays only for a game without any visit, not when resuming one that
        // has begun.
        if (currentXGame.getAufnahmen().isEmpty()) {
            new MediaHelper().gameOnOrGameshot("gameon");
        }
    }

    protected int getLayoutId() {
        return R.layout.xgame;
    }

    public InputFormatEnum getInputFormat() {
        return InputFormatEnum.SCORE;
    }

    @Override
    protected Entity getGame() {
        return currentXGame;
    }

    /**
     * The running game is kept for the next visit of the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only a game with id 0, not yet in the database, is written. saveGame and restartGame
        // clear currentXGame first, so a finished or dropped game is not written back.
        if (currentXGame != null && currentXGame.getId() == 0) {
            Serializer.saveXGame(getApplicationContext(), currentXGame);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_xgame, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            doUndo();
        } else if (id == R.id.xgame_restart) {
            restartGame();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The digit keys type the visit's score.
     */
    protected void initButtons() {
        XGameNumberListener listener = new XGameNumberListener(tvCurrentScore, this);
        for (int id : DIGIT_BUTTONS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    private void initFavButtons() {
        // Favourite buttons get tvCurrentScore and okButtonClicked, so their visits go through the
        // same checks as the OK button.
        XGameUiHelper.initFavButtons(this, tvCurrentScore, this::okButtonClicked);
    }

    /**
     * Shows the rest (in highscore the points), average, darts, round and last visit of the game.
     */
    public void initTvValues() {
        // Guard for calls made after saveGame or restartGame cleared the game.
        if (currentXGame == null) {
            return;
        }
        ll_leg_ende.setVisibility(View.GONE);
        ll_x01_score.setVisibility(View.VISIBLE);
        tvCurrentScore.setText("");
        tvRest.setText(Integer.toString(currentXGame.getCurrentScore()));
        tvAvg.setText(XGameHelper.getAverage(currentXGame).toPlainString());
        tvDarts.setText(Integer.toString(currentXGame.getDarts()));
        if (highscore) {
            tvRound.setText(currentXGame.getRound() + "/" + currentXGame.getShootOutRounds());
        } else {
            tvRound.setText(Integer.toString(currentXGame.getRound()));
        }
        // The last visit is looked up by the round number equal to the count of visits; before the
        // first visit it is null and nothing is shown.
        Aufnahme last = currentXGame.getAufnahmeForRound(currentXGame.getAufnahmen().size());
        tvLast.setText(last == null ? "" : Integer.toString(last.getScore()));
        // Highscore has no checkout, so the hint is empty and the favourite buttons get null
        // instead of a rest.
        checkoutVorschlag.setText(highscore ? "" : XGameHelper.getCheckoutVorschlag(currentXGame.getCheckoutModus(), currentXGame.getCurrentScore()));
        XGameUiHelper.updateOkButtonNoScore(btnOk);
        XGameUiHelper.updateRestscoreButton(this, currentXGame, btnRest, false);
        XGameUiHelper.setFavButtons(getRootView(), highscore ? null : currentXGame.getCurrentScore());
    }

    public XGame getCurrentXGame() {
        return currentXGame;
    }

    @Override
    public TextView getTvCurrentScore() {
        return tvCurrentScore;
    }

    @Override
    public Button getOkButton() {
        return btnOk;
    }

    /**
     * Shows the rest the typed score would leave ("bust" below 0), when the instant score is on.
     */
    @Override
    public void updateNewScore(String newValue) {
        // The rest button is refreshed on every change, even in highscore or with the instant
        // score off.
        XGameUiHelper.updateRestscoreButton(this, currentXGame, btnRest, true);
        if (highscore || !PreferenceHelper.isX01ShowInstantScore()) {
            return;
        }
        // newValue must parse as a number. Example with rest 100: typing 140 gives -40 and shows
        // "bust", typing 60 gives 40 with its checkout hint, and typing 100 gives 0 with no hint.
        int rest = currentXGame.getCurrentScore() - Integer.parseInt(newValue);
        tvRest.setText(rest < 0 ? "bust" : Integer.toString(rest));
        checkoutVorschlag.setText(rest > 0 ? XGameHelper.getCheckoutVorschlag(currentXGame.getCheckoutModus(), rest) : "");
    }

    protected void onClrClicked() {
        initTvValues();
    }

    /**
     * Nothing typed: the whole rest (a checkout). A typed value: what is left, so the visit scored
     * the rest minus it.
     */
    protected void onRestClicked() {
        // With no tag on the button, or a tag of 0 and nothing typed, the tap does nothing.
        Object tag = btnRest.getTag();
        String typed = tvCurrentScore.getText().toString();
        if (tag == null || (Integer.valueOf(0).equals(tag) && typed.isEmpty())) {
            return;
        }
        // Example: with rest 121 and 40 typed, 81 is booked; with nothing typed and a tag other
        // than 0, all 121 are booked as a checkout.
        int left = typed.isEmpty() ? 0 : Integer.parseInt(typed);
        tvCurrentScore.setText(Integer.toString(currentXGame.getCurrentScore() - left));
        okButtonClicked();
    }

    /**
     * Books the typed score. An impossible score is refused with a message; nothing typed books a
     * visit without score. A checkout asks for the darts used, a visit in double range for the
     * darts at a double, before it is booked.
     */
    public void okButtonClicked() {
        String typed = tvCurrentScore.getText().toString();
        score = typed.isEmpty() ? 0 : Integer.parseInt(typed);
        // darts and dartsOnDouble are reset so the answers of an earlier leg-end panel do not
        // carry over to this visit.
        darts = 3;
        dartsOnDouble = 0;
        if (!XGameHelper.isValidScore(currentXGame, score)) {
            Toast.makeText(getApplication(), R.string.x01_illegal_score, Toast.LENGTH_SHORT).show();
            initTvValues();
            return;
        }
        // Outside highscore, a visit equal to the rest is a checkout (for example rest 40 and 40
        // typed); XGameHelper.showDartsOnDouble decides separately whether the double question is
        // needed.
        boolean checkout = !highscore && currentXGame.getCurrentScore() == score;
        if (checkout || XGameHelper.showDartsOnDouble(currentXGame, score)) {
            showLegEnde(checkout);
        } else {
            addScore();
        }
    }

    /**
     * The question for the darts of the checkout and the darts at a double; every choice that is not
     * possible is disabled, the smallest possible one is checked.
     */
    protected void showLegEnde(boolean checkout) {
        endOfGame = checkout;
        // endOfGame is set for every leg-end panel, and is false when only the double question is
        // shown.
        boolean askDoubles = XGameHelper.showDartsOnDouble(currentXGame, score);
        ll_x01_score.setVisibility(View.GONE);
        ll_leg_ende.setVisibility(View.VISIBLE);
        ll_checkout.setVisibility(checkout ? View.VISIBLE : View.GONE);
        ll_double.setVisibility(askDoubles ? View.VISIBLE : View.GONE);
        if (askDoubles) {
            // XGameHelper returns the allowed counts as strings, matched against the button index:
            // 0 to 3 for the double group, 1 to 3 for the checkout group.
            List<String> doubles = Arrays.asList(XGameHelper.getMinDartsOnDouble(currentXGame, score));
            check(new RadioButton[]{rb_db0, rb_db1, rb_db2, rb_db3}, doubles, 0);
        }
        if (checkout) {
            List<String> minDarts = Arrays.asList(XGameHelper.getMinDarts(currentXGame));
            check(new RadioButton[]{null, rb_co1, rb_co2, rb_co3}, minDarts, 1);
        }
    }

    /**
     * Buttons from index first on are enabled when their index is in allowed, and the lowest
     * enabled one is checked. For example, allowed "2" and "3" with first 1 disables rb_co1 and
     * checks rb_co2. If nothing is allowed, all are disabled and none is newly checked. Index 0 of
     * the checkout array is null and is skipped because first is 1.
     */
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
     * The answers of the leg-end question are taken and the visit booked.
     */
    public void btnOkLegEndeClicked() {
        // Only visible groups are read, so a panel without the checkout question leaves darts at 3
        // and one without the double question leaves dartsOnDouble at 0. A checked id outside the
        // mapped buttons gives 3 darts or 0 doubles.
        if (ll_checkout.getVisibility() == View.VISIBLE) {
            int co = rg_co.getCheckedRadioButtonId();
            darts = co == R.id.rb_co1 ? 1 : co == R.id.rb_co2 ? 2 : 3;
        }
        if (ll_double.getVisibility() == View.VISIBLE) {
            int db = rg_db.getCheckedRadioButtonId();
            dartsOnDouble = db == R.id.rb_db1 ? 1 : db == R.id.rb_db2 ? 2 : db == R.id.rb_db3 ? 3 : 0;
        }
        addScore();
    }

    /**
     * The visit's booking in the game.
     */
    protected Aufnahme bookScore() throws IllegalScoreException {
        return XGameHelper.addScore(currentXGame, score, darts, dartsOnDouble);
    }

    protected void addScore() {
        try {
            bookScore();
        } catch (IllegalScoreException e) {
            Toast.makeText(getApplication(), R.string.x01_illegal_score, Toast.LENGTH_SHORT).show();
        }
        // At game over the screen is redrawn and gameOver decides what follows; the Serializer
        // write below is skipped.
        if (XGameHelper.isGameOver(currentXGame)) {
            initTvValues();
            gameOver();
            return;
        }
        initTvValues();
        // The rest is announced only outside highscore, below 171 and with the preference on; for
        // example, a rest of 170 is played and 171 is not.
        if (!highscore && currentXGame.getCurrentScore() < 171 && PreferenceHelper.isPlayRestscore()) {
            new MediaHelper().playRestscore(currentXGame.getCurrentScore());
        }
        // The game is written after every booked visit, not only on pause.
        Serializer.saveXGame(getApplicationContext(), currentXGame);
    }

    /**
     * The last visit is taken back.
     */
    public void doUndo() {
        // Vibrates even when there is nothing to undo; with no visits the call stops here.
        vibrateIfOn();
        if (currentXGame == null || currentXGame.getAufnahmen().isEmpty()) {
            return;
        }
        XGameHelper.undo(currentXGame);
        initTvValues();
        Serializer.saveXGame(getApplicationContext(), currentXGame);
        Toast.makeText(getApplication(), R.string.xgame_undo, Toast.LENGTH_SHORT).show();
    }

    /**
     * With the confirmation on, the end is confirmed first; cancelling takes the last visit back.
     */
    protected void gameOver() {
        if (!PreferenceHelper.istX01Confirm()) {
            saveGame();
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.game_over);
        // The dialog cannot be dismissed, so the game ends only by saving it or undoing the last
        // visit.
        alert.setCancelable(false);
        alert.setMessage(R.string.question_game_over);
        // Cancel calls doUndo, which takes back the finishing visit and writes the game again, so
        // play continues.
        alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doUndo();
            }
        });
        alert.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveGame();
            }
        });
        confirmDialog = alert.show();
    }

    /**
     * The finished game goes to the database, the running game is removed and the statistics of
     * the start score open.
     */
    protected void saveGame() {
        new MediaHelper().playGameAndMatch();
        addPlayTime();
        new XGameDao().add(currentXGame);
        // The stored running game of the current mode (highscore or not) is deleted after the
        // database add.
        Serializer.deleteXGame(getApplicationContext(), highscore);
        Intent intent = new Intent(this, X01StatsActivity.class);
        // The start score is read before currentXGame is cleared. Clearing it keeps onPause, which
        // finish() triggers, from writing the finished game back.
        intent.putExtra(X01StatsActivity.EXTRA_SCORE, currentXGame.getStartScore());
        currentXGame = null;
        startActivity(intent);
        finish();
    }

    protected void restartGame() {
        // Same order as saveGame without the database step: the stored game is deleted and the
        // field cleared before the settings open for the same mode.
        Serializer.deleteXGame(getApplicationContext(), highscore);
        currentXGame = null;
        Intent intent = new Intent(this, XGameSettings.class);
        intent.putExtra(EXTRA_HIGHSCORE, highscore);
        startActivity(intent);
        finish();
    }
}

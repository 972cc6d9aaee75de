/*
 * Runs one session of a checkout drill in which the player must finish a series of target scores
 * within a maximum number of darts, and each target ends as a checkout or a miss. The current game
 * comes from TrainingManager. Visits can be typed on a number pad, or, when Scolia is enabled,
 * arrive dart by dart from the board through doScoliaGameSpecific and doTakeoutFinished.
 * startScore holds what is left of the current finish, and darts counts the darts used on it.
 * setTvValues is called after each checkout, miss or undo to show the next finish, or, when none
 * is left, to save the game and open the result screen.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.enums.Game121SafeHouseEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.MediaHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.listener.XGameNumberListener;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.Game121MenueActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

public class Game121Activity extends MdtGameBaseActivity implements IScoliaGameService, IXGameScore {
    Game121 currentGame;
    /**
     * Remaining score of the current finish after the visits entered so far. It is reset to the
     * finish's score whenever setTvValues shows a finish.
     */
    int startScore = 0;
    /**
     * Darts used on the current finish. It goes up by 3 per entered visit without Scolia, or by 1
     * per detected dart with Scolia, and is set back to 0 on each checkout or miss.
     */
    int darts = 0;
    TextView tvTarget;
    TextView checkoutVorschlag;
    TextView tvRoundScore;
    TextView tvDarts;
    Button btnOk;

    @Override
    protected Entity getGame() {
        return this.currentGame;
    }

    /**
     * Only a game whose id is 0 or less is serialized here, so a game already stored through
     * TrainingManager.saveGame121 is not written again on pause.
     */
    protected void onPause() {
        super.onPause();

        if (currentGame != null && currentGame.getId() <= 0) {
            Serializer.saveGame121(getApplicationContext(), this.currentGame);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game121);

        setAppBar();

        getSupportActionBar().setTitle(getString(R.string.title_game121));

        // currentGame is read before any view setup, because the question text, the safehouse
        // button and setTvValues all depend on it.
        currentGame = TrainingManager.getCurrentGame121();

        TextView tvQuestion = findViewById(R.id.tv_question);
        tvQuestion.setText(getString(R.string.checkout_with_max) + currentGame.getMaxDarts() + " Darts?");

        loadOrRemoveAdaptiveBannerAds("TRAINING_GAME121", "TRAINING_GAME121_INT");

        Button btnMiss = findViewById(R.id.btn_catch40_miss);
        Button btnHit = findViewById(R.id.btn_catch40_hit);
        btnMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoButtonClicked();
            }
        });
        btnHit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hit button always counts the checkout with the game's maximum dart count,
                // not with the darts actually entered.
                onYesButtonClicked(currentGame.getMaxDarts());
            }
        });

        tvTarget = findViewById(R.id.c40_target);
        checkoutVorschlag = findViewById(R.id.checkout_vorschlag);
        tvRoundScore = findViewById(R.id.tv_round_score);
        tvDarts = findViewById(R.id.tv_darts);
        setTvValues();

        initButtons();

        // The board client is created even when Scolia is off; only the dart display row is
        // removed in that case.
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);

        if (!PreferenceHelper.isScoliaEnabled()) {
            LinearLayout scoliaLayout = findViewById(R.id.ll_darts);
            ViewGroup vg = (ViewGroup) scoliaLayout.getParent();
            vg.removeView(scoliaLayout);
        }
    }

    protected void onYesButtonClicked(int darts) {
        vibrateIfOn();

        // The dart count is passed in by the caller: the max darts, 3 or 6 from the buttons, or
        // the detected count from doTakeoutFinished.
        currentGame.addCheckout(darts);

        // Eingaben weglöschen
        dartsMap.clear();
        this.darts = 0;
        setTvValues();
    }

    protected void onNoButtonClicked() {
        vibrateIfOn();

        // A miss records the finish as failed. setTvValues then moves on, or ends the game if this
        // was the last finish.
        currentGame.addMiss();

        // Eingaben weglöschen
        dartsMap.clear();
        this.darts = 0;

        setTvValues();
    }

    protected void initButtons() {
        Button btnEins = findViewById(R.id.btn_eins);
        Button btnZwei = findViewById(R.id.btn_zwei);
        Button btnDrei = findViewById(R.id.btn_drei);
        Button btnVier = findViewById(R.id.btn_vier);
        Button btnFuenf = findViewById(R.id.btn_fuenf);
        Button btnSechs = findViewById(R.id.btn_sechs);
        Button btnSieben = findViewById(R.id.btn_sieben);
        Button btnAcht = findViewById(R.id.btn_acht);
        Button btnNeun = findViewById(R.id.btn_neun);
        Button btnNull = findViewById(R.id.btn_zero);
        Button btnXgameClr = findViewById(R.id.btn_clr);
        btnOk = findViewById(R.id.btn_ok);
        Button btnRest = findViewById(R.id.btn_rest);
        Button btnUndo = findViewById(R.id.btn_undo);

        Button btnCatch40Safehouse = findViewById(R.id.btn_catch40_safehouse);
        // The safehouse button appears only for the 3-dart and 6-dart modes, and books a checkout
        // with that fixed dart count; in any other mode it is hidden.
        if (Game121SafeHouseEnum.CHECK_WITH_3_DARTS == currentGame.getSafeHouseModus()) {
            btnCatch40Safehouse.setText(getString(R.string.yes_with_3_darts));
            btnCatch40Safehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onYesButtonClicked(3);
                }
            });
        } else if (Game121SafeHouseEnum.CHECK_WITH_6_DARTS == currentGame.getSafeHouseModus()) {
            btnCatch40Safehouse.setText(getString(R.string.yes_with_6_darts));
            btnCatch40Safehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onYesButtonClicked(6);
                }
            });
        } else {
            btnCatch40Safehouse.setVisibility(View.GONE);
        }

        // One shared listener serves all ten digit buttons and writes into tvRoundScore. This
        // activity is passed in as the IXGameScore it reports to.
        XGameNumberListener listener = new XGameNumberListener(this.tvRoundScore, this);
        btnEins.setOnClickListener(listener);
        btnZwei.setOnClickListener(listener);
        btnDrei.setOnClickListener(listener);
        btnVier.setOnClickListener(listener);
        btnFuenf.setOnClickListener(listener);
        btnSechs.setOnClickListener(listener);
        btnSieben.setOnClickListener(listener);
        btnAcht.setOnClickListener(listener);
        btnNeun.setOnClickListener(listener);
        btnNull.setOnClickListener(listener);

        btnXgameClr.setOnClickListener(new Game121Activity.ClrBtnListener());
        ViewHelper.disableFavButtons(findViewById(android.R.id.content));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okButtonClicked();
            }
        });

        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo restores the remaining score to the finish's full score and refreshes the
                // target and suggestion. The dart counter is left as it is.
                if (Game121Activity.this.currentGame.getCurrentFinish() != null) {
                    Game121Activity.this.startScore = Game121Activity.this.currentGame.getCurrentFinish().getScore();
                    updateNewScore("0");
                    checkoutVorschlag.setText(CheckoutHelper.getCheckoutVorschlag(startScore));
                }
            }
        });

        // Rest treats the typed number as the new remaining score instead of as points scored. For
        // example, typing 40 while 121 is left sets startScore to 40.
        btnRest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                vibrateIfOn();
                if (Game121Activity.this.tvRoundScore.getText() != null && !Game121Activity.this.tvRoundScore.getText().toString().isEmpty()) {
                    // Integer.valueOf throws NumberFormatException for text that is not a whole
                    // number; only the empty check is done here.
                    Integer result = Integer.valueOf(Game121Activity.this.tvRoundScore.getText().toString());
                    startScore = result;
                    if (!PreferenceHelper.isScoliaEnabled()) {
                        Game121Activity.this.darts += 3;
                    }
                    Game121Activity.this.dartsMap.clear();
                    updateNewScore("0");
                    Game121Activity.this.tvRoundScore.setText("");

                    Game121Activity.this.tvDarts.setText(Integer.toString(Game121Activity.this.darts));

                }
            }
        });
    }

    /**
     * Subtracts the typed visit from the remaining score. For example, startScore 121 and an entry
     * of 60 give 61, and without Scolia darts goes from 0 to 3. updateNewScore("0") then shows the
     * new remainder unchanged.
     */
    public void okButtonClicked() {
        if (tvRoundScore.getText() != null && !tvRoundScore.getText().toString().isEmpty()) {
            Integer result = Integer.valueOf(tvRoundScore.getText().toString());
            startScore = startScore - result;

            // Eingaben weglöschen
            dartsMap.clear();

            if (!PreferenceHelper.isScoliaEnabled()) {
                this.darts += 3;
            }

            updateNewScore("0");
            tvRoundScore.setText("");
            tvDarts.setText(Integer.toString(darts));
        }
    }

    @Override
    public TextView getTvCurrentScore() {
        return tvRoundScore;
    }

    @Override
    public Button getOkButton() {
        return btnOk;
    }

    private void setTvValues() {
        // A null finish together with id 0 means every finish has been played. A null finish with
        // any other id only clears the target fields.
        Finish currentFinish = this.currentGame.getCurrentFinish();

        if (currentFinish == null && this.currentGame.getId() == 0) {
            // Game is finished
            addPlayTime();
            // The game is stored, and the returned id is handed to the result screen. The return
            // keeps the rest of the method from touching views of a finishing activity.
            long gameId = TrainingManager.saveGame121(this.currentGame);
            Intent intent = new Intent(this, GameResultActivity.class);
            intent.putExtra("mode", GameResultActivity.MODE_GAME121);
            intent.putExtra("gameId", gameId);
            startActivity(intent);
            finish();
            return;
        } else if (currentFinish != null) {
            startScore = currentFinish.getScore();
            setCurrentTarget(currentFinish);
            checkoutVorschlag.setText(CheckoutHelper.getCheckoutVorschlag(this.currentGame.getCurrentFinish().getScore()));
        } else {
            this.tvTarget.setText("");
            checkoutVorschlag.setText("");
        }

        // Shows attempts against rounds, and the checkout count next to the game's quote.
        String atts = Integer.toString(this.currentGame.getVersuche());
        int rounds = this.currentGame.getRounds();
        TextView tvVersuche = findViewById(R.id.tv_versuche);
        tvVersuche.setText(atts + " / " + rounds);

        TextView tvCheckout = findViewById(R.id.tv_finish_made);
        tvCheckout.setText(this.currentGame.getCheckouts() + "  " + this.currentGame.getQuote());

        tvRoundScore.setText("");

        tvDarts.setText(Integer.toString(this.darts));

        setDartsMapString();
    }

    /**
     * The dart list text exists only in the Scolia layout, so it is written only when Scolia is
     * enabled.
     */
    private void setDartsMapString() {
        if (PreferenceHelper.isScoliaEnabled()) {
            TextView tvDarts = findViewById(R.id.tvDarts);
            tvDarts.setText(XGameUiHelper.getDartsBuilderString(this.dartsMap));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_or_ten, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Undo here reverts the game state itself, unlike the undo button, which only resets the
        // current remainder. It does not return, so the item also reaches the later checks and the
        // superclass.
        if (id == R.id.undo) {
            this.currentGame.undo();

            // Eingaben weglöschen
            dartsMap.clear();

            setTvValues();
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, getString(R.string.xgame_undo), 0).show();
        }

        if (id == R.id.one_or_ten_restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));

            builder.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Restart drops the stored current game and returns to the settings
                            // screen. currentGame is set to null, so onPause saves nothing.
                            TrainingManager.clearCurrentGame121();
                            currentGame = null;
                            Intent intent = new Intent(Game121Activity.this, Game121MenueActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

            AlertDialog dialog = builder.create();

            dialog.show();
        }
        if (id == R.id.help) {

            Spanned message = Html.fromHtml(getString(R.string.help_game121));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.scoring_button_ok, null);

            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The target shows startScore, not the finish object's own score; f is only checked for null.
     */
    private void setCurrentTarget(Finish f) {
        if (f != null) {
            this.tvTarget.setText(Integer.toString(startScore));
        } else {
            this.tvTarget.setText("");
        }
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String message) {
        if (this.currentGame != null && this.currentGame.getCurrentFinish() != null) {
            this.darts++;
            int counter = this.dartsMap.size() + 1;
            this.dartsMap.put(counter, new Dart(counter, target, 0));
            updateNewScore(Integer.toString(XGameUiHelper.getCurrentScore(dartsMap)));
            this.setDartsMapString();
            tvRoundScore.setText(Integer.toString(XGameUiHelper.getCurrentScore(dartsMap)));

            // The visit total is announced once the third dart of a visit is in.
            if (this.dartsMap.size() == 3) {
                new MediaHelper().playScore(getCurrentScoliaScore());
            }
        }
    }

    /**
     * Decides the outcome when the darts are pulled. It is a checkout when the points scored on
     * this finish equal its score and the last dart hit a double. It is a miss when the remainder
     * is a bust or darts exceeds maxDarts minus 2. Otherwise the visit is booked like an OK press.
     */
    public void doTakeoutFinished() {
        if (this.currentGame != null && this.currentGame.getCurrentFinish() != null && !this.dartsMap.isEmpty()) {
            if (this.currentGame.getCurrentFinish().getScore() == getCurrentScore() && TargetEnum.getDoubles().contains(this.dartsMap.get(this.dartsMap.size()).getTarget())) {
                new MediaHelper().gameshot(XGameUiHelper.getCurrentScore(dartsMap));
                onYesButtonClicked(this.darts);
            } else if (XGameHelper.isBustedDoubleOut(this.currentGame.getCurrentFinish().getScore() - getCurrentScore()) || this.darts > this.currentGame.getMaxDarts() - 2) {
                new MediaHelper().playScore(0);
                onNoButtonClicked();
            }
            // onYesButtonClicked and onNoButtonClicked clear dartsMap, so this runs only when
            // neither outcome was reached.
            if (this.dartsMap.size() > 0) {
                okButtonClicked();
            }
            this.setDartsMapString();
        }
    }

    /**
     * Gives the points scored on this finish so far, counting the darts not yet booked. For
     * example, finish 121, startScore 61 after a 60 visit, and a current visit of 41 give 121 - 61
     * + 41 = 101.
     */
    public int getCurrentScore() {
        return this.currentGame.getCurrentFinish().getScore() - this.startScore + XGameUiHelper.getCurrentScore(dartsMap);
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * Clears the typed visit and any detected darts, and resets the target display to the
     * unchanged remainder.
     */
    class ClrBtnListener implements View.OnClickListener {
        ClrBtnListener() {
        }

        public void onClick(View view) {
            Game121Activity.this.tvRoundScore.setText("");
            updateNewScore("0");
            dartsMap.clear();
        }
    }

    @Override
    public void updateNewScore(String newValue) {
        // Shows the remainder as if newValue were already scored, without changing startScore. For
        // example, startScore 121 and "20" show 101 together with its checkout suggestion.
        int newPoints = startScore - Integer.valueOf(newValue);

        tvTarget.setText("" + newPoints);
        checkoutVorschlag.setText(CheckoutHelper.getCheckoutVorschlag(newPoints));
    }
}

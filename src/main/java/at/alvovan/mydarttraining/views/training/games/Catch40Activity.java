/*
 * Runs the Android screen for a Catch 40 training game. It takes the current game from
 * TrainingManager, shows the current finish target, and compares points and checkouts with the
 * best saved game. Each finish is recorded either as a checkout in 2 to 6 darts or as a miss.
 * Results come from the yes/miss buttons or from board events that gather darts in dartsMap until
 * takeout, while a numeric keypad only previews the remaining score and a checkout suggestion.
 * After each recorded result dartsMap is cleared and setTvValues redraws the screen, or, once no
 * finish is left, offers to save the game or undo the last entry.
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
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.Catch40Helper;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.Catch40MenueActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

/**
 * Implements IScoliaGameService so the board connection created at the end of onCreate can report
 * thrown darts, takeouts and board status to this screen.
 */
public class Catch40Activity extends MdtGameBaseActivity implements IScoliaGameService {
    Button btnNo;
    /**
     * btnYes2 to btnYes6 record a checkout made with the dart count in their name: 2, 3, 4, 5 or
     * 6.
     */
    Button btnYes2;
    Button btnYes3;
    Button btnYes4;
    Button btnYes5;
    Button btnYes6;

    Button btnOk;
    Button btnClr;

    /**
     * Keypad digits; BtnListener appends each one to tvRoundScore to preview the rest of the
     * current finish.
     */
    Button btn1;

    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btn0;

    TextView tvTarget;
    TextView checkoutVorschlag;

    /**
     * Holds either the typed keypad entry or the board darts string; setTvValues clears it on
     * every redraw.
     */
    TextView tvRoundScore;

    /**
     * catch40 is the running game shared with TrainingManager. bestGame is used only for the
     * "Best." comparisons and shows "--" when it is null.
     */
    Catch40 catch40;
    Catch40 bestGame;


    @Override
    protected Entity getGame() {
        return catch40;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a game whose id is not positive is written through Serializer; a game with a
        // positive id is skipped. After a restart catch40 is null, so nothing is written.
        if (catch40 != null && catch40.getId() <= 0) Serializer.saveCatch40(getApplicationContext(), catch40);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.catch40);
        setAppBar();
        getSupportActionBar().setTitle(getString(R.string.catch40));
        loadOrRemoveAdaptiveBannerAds("TRAINING_CATCH40", "TRAINING_CATCH40_INT");

        // Views are looked up before setTvValues runs, because it writes to them straight away.
        tvTarget = findViewById(R.id.c40_target);
        checkoutVorschlag = findViewById(R.id.checkout_vorschlag);
        tvRoundScore = findViewById(R.id.tv_round_score);


        // bestGame and catch40 must be set before setTvValues, which reads both; if the game has
        // no finish left, the game-over dialog opens at once.
        bestGame = Catch40Helper.getBestGame();

        catch40 = TrainingManager.getCurrentcatch40();


        setTvValues();


        btnNo = findViewById(R.id.btn_catch40_miss);
        btnYes2 = findViewById(R.id.btn_catch40_yes2);
        btnYes3 = findViewById(R.id.btn_catch40_yes3);
        btnYes4 = findViewById(R.id.btn_catch40_yes4);
        btnYes5 = findViewById(R.id.btn_catch40_yes5);
        btnYes6 = findViewById(R.id.btn_catch40_yes6);

        btnYes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButtonClicked(2);
            }
        });


        btnYes3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButtonClicked(3);

            }
        });
        btnYes4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButtonClicked(4);
            }
        });
        btnYes5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButtonClicked(5);
            }
        });
        btnYes6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButtonClicked(6);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               noButtonClicked();
            }
        });


        btn1 = findViewById(R.id.btn_eins);
        btn2 = findViewById(R.id.btn_zwei);
        btn3 = findViewById(R.id.btn_drei);
        btn4 = findViewById(R.id.btn_vier);
        btn5 = findViewById(R.id.btn_fuenf);
        btn6 = findViewById(R.id.btn_sechs);
        btn7 = findViewById(R.id.btn_sieben);
        btn8 = findViewById(R.id.btn_acht);
        btn9 = findViewById(R.id.btn_neun);
        btn0 = findViewById(R.id.btn_zero);

        btnClr = findViewById(R.id.btn_clr);
        btnOk = findViewById(R.id.btn_ok);

        BtnListener listener = new BtnListener();
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btn4.setOnClickListener(listener);
        btn5.setOnClickListener(listener);
        btn6.setOnClickListener(listener);
        btn7.setOnClickListener(listener);
        btn8.setOnClickListener(listener);
        btn9.setOnClickListener(listener);
        btn0.setOnClickListener(listener);
        btnClr.setOnClickListener(listener);

        // btnOk starts disabled; only the digit and clear buttons get BtnListener.
        btnOk.setEnabled(false);

        ViewHelper.disableFavButtons(findViewById(android.R.id.content));

        // Without the board preference the darts row is removed from its parent, so later redraws
        // use the keypad and checkout suggestion instead.
        if (!PreferenceHelper.isScoliaEnabled()) {
            //hide darts
            LinearLayout llDarts = findViewById(R.id.ll_darts);
            ViewGroup parent = (ViewGroup) llDarts.getParent();
            parent.removeView(llDarts);
        }

        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    /**
     * Records a miss for the current finish and drops any collected board darts, so the next
     * finish starts from dart 1.
     */
    protected void noButtonClicked() {
        vibrateIfOn();
        catch40.addMiss();
        dartsMap.clear();
        setTvValues();
    }

    /**
     * i is the dart count of the checkout; dartsMap is cleared so darts from this finish are not
     * counted toward the next.
     */
    protected void yesButtonClicked(int i) {
        vibrateIfOn();
        catch40.addCheckout(i);
        dartsMap.clear();
        setTvValues();
    }

    /**
     * Redraws from the game state. When getCurrentFinish returns null the game is over and a
     * non-cancelable dialog replaces the redraw.
     */
    private void setTvValues() {
        tvRoundScore.setText("");
        Finish currentFinish = catch40.getCurrentFinish();

        if (currentFinish == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.game_over));
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.question_game_over));
            dialog.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel undoes the last result, which brings a finish back, and then redraws.
                    catch40.undo();
                    setTvValues();
                }
            }).setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Save adds play time, stores the game, and opens the result screen with the
                    // id returned by saveCatch40, then closes this screen.
                    addPlayTime();
                    long id = TrainingManager.saveCatch40(catch40);
                    Intent intent = new Intent(Catch40Activity.this, GameResultActivity.class);
                    intent.putExtra("mode", GameResultActivity.MODE_CATCH40);
                    intent.putExtra("gameId", id);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog newFragment = dialog.create();
            newFragment.show();
        } else {
            setCurrentTarget(currentFinish);

            TextView c40Punkte = findViewById(R.id.c40_punkte);

            // Builds text such as "12 ( Best. 15 )" from the game's points and the best game's
            // points.
            StringBuilder sb = new StringBuilder();
            sb.append(catch40.getPunkte());
            sb.append(" ( Best. ");
            if (bestGame != null) sb.append(bestGame.getPunkte());
            else sb.append("--");
            sb.append(" )");
            c40Punkte.setText(sb.toString());

            TextView c40Finishes = findViewById(R.id.c40_finish_made);
            sb = new StringBuilder();
            sb.append(catch40.getCheckouts());
            sb.append(" ( Best. ");
            if (bestGame != null) sb.append(bestGame.getCheckouts());
            else sb.append("--");
            sb.append(" ) ");
            c40Finishes.setText(sb.toString());

            // With the board enabled, the target shows the finish and what remains after the darts
            // so far; otherwise a checkout suggestion for the full finish is shown.
            if(PreferenceHelper.isScoliaEnabled()) {
                tvRoundScore.setText(XGameUiHelper.getDartsBuilderString(dartsMap));

                if (currentFinish != null && !dartsMap.isEmpty()) {
                    // Example: finish 82 with a first dart worth 20 sets the target to "82 ( 62 )
                    // ".
                    setInstantScore(currentFinish.getScore(), currentFinish.getScore() - XGameUiHelper.getCurrentScore(dartsMap));
                }
            } else {
                checkoutVorschlag.setText(currentFinish != null ? CheckoutHelper.getCheckoutVorschlag(currentFinish.getScore()) : "");
            }
        }
    }

    private void setCurrentTarget(Finish currentFinish) {
        // Shows the plain finish, replacing any "finish ( rest )" preview.
        tvTarget.setText(currentFinish != null ? Integer.toString(currentFinish.getScore()) : "");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_catch40, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Undo reverts the last recorded result and redraws; like restart, it falls through to the
        // super call at the end.
        if (id == R.id.undo) {
            catch40.undo();
            setTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }

        if (id == R.id.restart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));
            DialogInterface.OnClickListener dialogClickListener = null;
            builder.setNegativeButton(getString(R.string.nein), dialogClickListener).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // catch40 is set to null after the restart so that onPause, which runs as this
                    // screen closes, does not serialize the discarded game.
                    TrainingManager.restartCatch40();
                    catch40 = null;
                    Intent intent = new Intent(Catch40Activity.this, Catch40MenueActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog newFragment = builder.create();
            newFragment.show();
        }
        if (id == R.id.help) {
            // Help is the only item that returns true directly.
            Spanned text = Html.fromHtml(getString(R.string.help_catch40));

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(text);
            dialog.setPositiveButton(R.string.scoring_button_ok, null);
            dialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum t, String segment) {
        if (catch40 != null && catch40.getCurrentFinish() != null) {
            int dartNr = (dartsMap.size() + 1);
            dartsMap.put(dartNr, new Dart(dartNr, t, 0));
            setTvValues();

        }
    }

    @Override
    public void doTakeoutFinished() {
        if (catch40 != null && catch40.getCurrentFinish() != null) {
            if (!dartsMap.isEmpty()) {
                if (catch40.getCurrentFinish().getScore() == XGameUiHelper.getCurrentScore(dartsMap)) {
                    // dartsMap.size() is the key of the last dart because keys are assigned
                    // consecutively from 1.
                    TargetEnum currentTarget = dartsMap.get(dartsMap.size()).getTarget();
                    if (TargetEnum.getDoubles().contains(currentTarget)) {
                        yesButtonClicked(dartsMap.size());
                    } else if (dartsMap.size() > 3) {
                        noButtonClicked();
                    }
                } else if (dartsMap.size() > 3) {
                    noButtonClicked();
                }
            }
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * Writes the target as "finish ( rest )", for example "82 ( 32 ) ".
     */
    protected void setInstantScore(int finish, int rest) {
        tvTarget.setText(finish + " ( " + rest + " ) ");
    }


    /**
     * Keypad handler. Clear resets the preview; each digit extends the typed score up to 3
     * characters and recomputes the rest and the suggestion.
     */
    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            vibrateIfOn();
            StringBuilder sb = new StringBuilder();
            // Clear empties the entry and restores the plain target and the suggestion for the
            // whole finish.
            if (vId == R.id.btn_clr) {
                tvRoundScore.setText(sb.toString());

                if (catch40.getCurrentFinish() != null) {
                    setCurrentTarget(catch40.getCurrentFinish());
                    checkoutVorschlag.setText(CheckoutHelper.getCheckoutVorschlag(catch40.getCurrentFinish().getScore()));
                }

            } else {
                String s = tvRoundScore.getText().toString();
                // A third digit already present blocks further input, so entries stay between 0
                // and 999.
                if (tvRoundScore.getText().length() == 3) {
                    return;
                }
                sb.append(s);

                switch (vId) {
                    case R.id.btn_eins:
                        sb.append(1);
                        break;
                    case R.id.btn_zwei:
                        sb.append(2);
                        break;
                    case R.id.btn_drei:
                        sb.append(3);
                        break;
                    case R.id.btn_vier:
                        sb.append(4);
                        break;
                    case R.id.btn_fuenf:
                        sb.append(5);
                        break;
                    case R.id.btn_sechs:
                        sb.append(6);
                        break;
                    case R.id.btn_sieben:
                        sb.append(7);
                        break;
                    case R.id.btn_acht:
                        sb.append(8);
                        break;
                    case R.id.btn_neun:
                        sb.append(9);
                        break;
                    case R.id.btn_zero:
                        sb.append(0);
                        break;
                }
                tvRoundScore.setText(sb.toString());
                int finish = catch40.getCurrentFinish().getScore();
                // Rest is the finish minus the typed number; for example, finish 82 with "50"
                // typed gives 32. The suggestion is then looked up for 32.
                int finish2 = finish - Integer.valueOf(sb.toString());
                setInstantScore(finish, finish2);
                checkoutVorschlag.setText(CheckoutHelper.getCheckoutVorschlag(finish2));
            }
        }
    }


}

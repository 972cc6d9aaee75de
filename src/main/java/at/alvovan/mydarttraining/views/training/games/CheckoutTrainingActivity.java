/*
 * Runs one checkout training game on screen. The game is restored from the Serializer in onCreate
 * and saved back in onPause, so it survives leaving the screen. The two buttons record a checkout
 * or a miss and then call setTvValues, which redraws the counts and shows the game over dialog
 * once no finish is current. newGame deletes the stored game and opens the settings screen, while
 * undo steps back through game.undo from the menu or the dialog.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.CheckoutTraining;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.training.settings.CheckoutTrainingMenueActivity;

/**
 * Checkout training: the finish of each attempt with its checkout suggestion; the buttons tell
 * whether it was checked out. The game is kept by the Serializer only; once all attempts are played
 * the game over dialog shows the checkouts and opens the settings of the next game.
 */
public class CheckoutTrainingActivity extends MdtGameBaseActivity {

    /**
     * Null when no stored game exists or after newGame; onPause checks for that before saving.
     */
    private CheckoutTraining game;

    @Override
    protected Entity getGame() {
        // Hands the running game to the base activity.
        return game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_or_ten);
        setAppBar();
        getSupportActionBar().setTitle(R.string.title_checkout_training);
        game = Serializer.restoreCheckoutTraining(getApplicationContext());
        // Without a stored game there is nothing to play, and returning here keeps the listeners
        // and setTvValues from reading a null game.
        if (game == null) {
            finish();
            return;
        }
        loadOrRemoveAdaptiveBannerAds("TRAINING_CHECKOUT", "TRAINING_CHECKOUT_INT");
        ((TextView) findViewById(R.id.co_question)).setText(getString(R.string.checkout_training_question, game.getMode().getCode()));
        // The hit button records a checkout of the current finish and the miss button below
        // records a miss. Both redraw at once, so the next finish, or the dialog, shows without
        // delay.
        findViewById(R.id.btn_catch40_hit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                game.addCheckout();
                setTvValues();
            }
        });
        findViewById(R.id.btn_catch40_miss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateIfOn();
                game.addMiss();
                setTvValues();
            }
        });
        setTvValues();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After newGame the field is null, so the deleted game is not written back while the
        // activity closes.
        if (game != null) {
            Serializer.saveCheckoutTraining(getApplicationContext(), game);
        }
    }

    private void setTvValues() {
        // A null finish means every attempt is played, and the target and suggestion are then left
        // blank.
        Finish finish = game.getCurrentFinish();
        ((TextView) findViewById(R.id.tv_target)).setText(finish == null ? "" : Integer.toString(finish.getScore()));
        ((TextView) findViewById(R.id.checkout_vorschlag)).setText(finish == null ? "" : CheckoutHelper.getCheckoutVorschlag(finish.getScore()));
        ((TextView) findViewById(R.id.tv_versuche)).setText(game.getVersuche() + " / " + game.getRounds());
        ((TextView) findViewById(R.id.tv_finish_made)).setText(Integer.toString(game.getCheckouts()));
        // While attempts remain nothing more happens; only a finished game reaches the dialog.
        if (finish != null) {
            return;
        }
        // The dialog cannot be dismissed by back or an outside touch, so the player must either
        // undo or start the next game.
        new AlertDialog.Builder(this)
                .setTitle(R.string.game_over)
                .setCancelable(false)
                .setMessage(getString(R.string.checkout_training_game_over, game.getCheckouts(), game.getRounds()))
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel takes back the last attempt through game.undo and redraws, so the
                        // last result can be corrected.
                        game.undo();
                        setTvValues();
                    }
                })
                .setPositiveButton(R.string.scoring_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK ends this game for good and moves on to the settings of the next.
                        newGame();
                    }
                }).show();
    }

    /** Drops this game and opens the settings of the next one. */
    private void newGame() {
        // The stored game is deleted and the field cleared before leaving, so neither a later
        // restore nor onPause finds it.
        Serializer.deleteCheckoutTraining(getApplicationContext());
        game = null;
        startActivity(new Intent(this, CheckoutTrainingMenueActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_undo_restart_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            // Undo from the menu works at any point of the game, then redraws the counts.
            game.undo();
            setTvValues();
        } else if (id == R.id.restart) {
            // Restarting asks first, because newGame deletes the game with no way back.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.restart)
                    .setMessage(R.string.question_restart)
                    .setNegativeButton(R.string.nein, null)
                    .setPositiveButton(R.string.ja, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            newGame();
                        }
                    }).show();
        } else if (id == R.id.help) {
            new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(getString(R.string.help_checkout_training)))
                    .setPositiveButton(R.string.scoring_button_ok, null)
                    .show();
            // Help consumes the click, while undo and restart still pass it on to the base
            // activity.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * 420 training screen on the bob27 layout. The running Game420 comes from TrainingManager. Each of
 * the four buttons passes its hit count to Game420Helper.addHits, and then setTvValues redraws the
 * target, points and darts. Once Game420Helper reports game over, setTvValues opens a dialog that
 * can't be cancelled; Save stores the game and opens Game420MenueActivity. On pause, a game
 * without a stored id is written back unless the restart flag is set.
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
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.Game420;
import at.alvovan.mydarttraining.helper.Game420Helper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.training.settings.Game420MenueActivity;

/**
 * 420: three darts at each double from D1 to D20 and then the bull; a button tells how many of
 * them hit. The game over dialog saves the game and opens the settings of the next one.
 */
public class Game420Activity extends MdtGameBaseActivity {

    /**
     * Passed with every hit count, so each button press scores one target of three darts.
     */
    private static final int DARTS_PER_TARGET = 3;

    private Game420 game;

    /**
     * Set by the restart confirmation so that the pause that follows finish() doesn't write the
     * abandoned game back.
     */
    private boolean restarted;

    @Override
    protected Entity getGame() {
        return game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bob27);
        setAppBar();
        getSupportActionBar().setTitle(R.string.title_game420);
        game = TrainingManager.getCurrentGame420();
        loadOrRemoveAdaptiveBannerAds("TRAINING_GAME420", "TRAINING_GAME420_INT");

        // The index is the hit count: OK means 0 hits, and the other buttons mean 1, 2 and 3.
        int[] buttons = {R.id.btn_ok, R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei};
        for (int hits = 0; hits < buttons.length; hits++) {
            final int h = hits;
            findViewById(buttons[hits]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrateIfOn();
                    Game420Helper.addHits(game, h, DARTS_PER_TARGET);
                    setTvValues();
                }
            });
        }

        // The best fewest-darts game and the best points game are read once when the screen is
        // created. The line shows "--" when there is no best darts game.
        Game420 bestDarts = Game420Helper.getBestGame();
        Game420 bestPoints = Game420Helper.getBestGamePunkte();
        ((TextView) findViewById(R.id.bob_best)).setText(bestDarts == null ? "--"
                : getString(R.string.game420_best, bestDarts.getShotsOnTarget(), bestPoints.getPunkte()));
        setTvValues();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A stored game (id above 0) is never written as the running one.
        if (!restarted && game.getId() <= 0) {
            Serializer.saveGame420(getApplicationContext(), game);
        }
    }

    private void setTvValues() {
        ((TextView) findViewById(R.id.bob_target)).setText(game.getLastTarget().name());
        ((TextView) findViewById(R.id.bob_punkte)).setText(getString(R.string.punkte) + ": " + game.getPunkte());
        ((TextView) findViewById(R.id.tvDarts)).setText(getString(R.string.darts) + ": " + game.getShotsOnTarget());
        // The dialog opens only when the game is over; otherwise only the three labels change.
        if (!Game420Helper.isGameOver(game)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.game_over)
                .setCancelable(false)
                .setMessage(getString(R.string.game420_game_over, game.getPunkte(), game.getShotsOnTarget()))
                .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addPlayTime();
                        // The game is stored before the settings screen starts and this one
                        // finishes.
                        TrainingManager.saveGame420(game);
                        startActivity(new Intent(Game420Activity.this, Game420MenueActivity.class));
                        finish();
                    }
                }).show();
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
            Game420Helper.undo(game);
            setTvValues();
        } else if (id == R.id.restart) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.restart)
                    .setMessage(R.string.question_restart)
                    .setNegativeButton(R.string.nein, null)
                    .setPositiveButton(R.string.ja, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is set before the restart and finish(), so onPause skips
                            // saving the game.
                            restarted = true;
                            TrainingManager.restartGame420();
                            startActivity(new Intent(Game420Activity.this, Game420MenueActivity.class));
                            finish();
                        }
                    }).show();
        } else if (id == R.id.help) {
            new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(getString(R.string.help_game420)))
                    .setPositiveButton(R.string.scoring_button_ok, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

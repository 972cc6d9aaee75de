/*
 * Runs a Bob's 27 darts training round on screen, recording hits per target from four buttons or
 * from Scolia board events and showing the score, current target and best result. Button presses
 * and Scolia takeouts both end in onButtonClicked, which passes a hit count of zero to three to
 * Bob27Helper, clears the per-round dart state and redraws through initTvValues. The fields darts,
 * hits and dartsMap hold the darts seen by Scolia during the current round and must be reset
 * together. When Bob27Helper reports the game over, a dialog either undoes the last entry or saves
 * the game and opens GameResultActivity.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.Bob27Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.Bob27MenueActivity;

public class Bob27Activity extends MdtGameBaseActivity implements IScoliaGameService {
    Bob27 currentGame;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btnOk;
    public TextView bob_punkte;
    public TextView bob_target;
    public TextView bob_best;

    /**
     * Scolia darts received in the current round; reset to zero with hits and dartsMap after each
     * entry or undo.
     */
    int darts;
    /**
     * Number of Scolia darts this round whose target matched the current target, later turned into
     * a button press by doTakeoutFinished.
     */
    int hits;

    @Override
    protected void onPause() {
        super.onPause();
        // The game is only written with Serializer while its id is zero or below.
        if (null != currentGame && 0 >= currentGame.getId()) {
            Serializer.saveBob27(getApplicationContext(), currentGame);
        }
    }

    @Override
    protected Entity getGame() {
        return currentGame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bob27);
        this.setAppBar();
        currentGame = TrainingManager.getCurrentBob27();

        loadOrRemoveAdaptiveBannerAds("TRAINING_BOB27", "TRAINING_BOB27_INT");

        btn1 = (Button) findViewById(R.id.btn_eins);
        btn2 = (Button) findViewById(R.id.btn_zwei);
        btn3 = (Button) findViewById(R.id.btn_drei);
        btnOk = (Button) findViewById(R.id.btn_ok);

        BtnListener btnListener = new BtnListener();
        btn1.setOnClickListener(btnListener);
        btn2.setOnClickListener(btnListener);
        btn3.setOnClickListener(btnListener);
        btnOk.setOnClickListener(btnListener);

        getSupportActionBar().setTitle("Bob's 27");

        bob_punkte = (TextView) findViewById(R.id.bob_punkte);
        bob_target = (TextView) findViewById(R.id.bob_target);
        bob_best = (TextView) findViewById(R.id.bob_best);
        // The best-result label shows the best game's last target and its points, or "--" when
        // Bob27Helper finds no best game.
        Bob27 bestGame = Bob27Helper.getBestGame();
        if (null == bestGame) {
            bob_best.setText("--");
        } else {
            String label = String.valueOf(bestGame.getLastTarget());
            String scoringBest = " / " + bestGame.getPunkte() + getString(R.string.punkte);
            bob_best.setText(label + scoringBest);
        }

        if (PreferenceHelper.isScoliaEnabled()) {
            TextView tvDarts = (TextView) this.findViewById(R.id.tvDarts);
            tvDarts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        }
        this.initTvValues();
        // The activity is passed as both arguments, so the created client reports board events
        // back to this class's IScoliaGameService methods.
        this.mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    private void initTvValues() {
        // Nothing is redrawn when there is no game or its id is not zero.
        if (null == currentGame || 0 != currentGame.getId()) {
            return;
        }
        int score = currentGame.getPunkte();
        StringBuilder label = new StringBuilder();
        label.append(getString(R.string.scoring_punkte)).append(": ").append(score);
        this.bob_punkte.setText(label.toString());
        this.bob_target.setText(currentGame.getLastTarget().name());

        // This check runs after every entry and undo, so the game-over dialog appears as soon as
        // the last entry ends the game.
        if (Bob27Helper.isGameOver(currentGame)) {
            AlertDialog.Builder gameOver = new AlertDialog.Builder(this);
            gameOver.setTitle(getString(R.string.game_over));
            gameOver.setCancelable(false);
            gameOver.setMessage(getString(R.string.question_game_over));
            gameOver.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //undo last move
                    Bob27Helper.undo(currentGame, false);
                    Bob27Activity.this.initTvValues();
                }
            })
                    .setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addPlayTime();
                            // The id returned by saving is handed to the result screen as "gameId"
                            // so it can load this game; the activity then finishes so the back
                            // button does not return to a finished game.
                            long id = TrainingManager.saveBob27(currentGame);

                            Intent gameFinished = new Intent(Bob27Activity.this, GameResultActivity.class);
                            gameFinished.putExtra("mode", GameResultActivity.MODE_BOB27);
                            gameFinished.putExtra("gameId", id);
                            Bob27Activity.this.startActivity(gameFinished);
                            Bob27Activity.this.finish();
                        }
                    });
            AlertDialog gameOverDialog = gameOver.create();
            gameOverDialog.show();
        } else {
            btnOk.setText(R.string.no_hit);
            if (PreferenceHelper.isScoliaEnabled()) {
                TextView tvDarts = (TextView) this.findViewById(R.id.tvDarts);
                tvDarts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
            }
        }
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum target, String dartPosition) {
        this.darts++;
        // The new dart's key is the map size plus one, so after two darts the third is stored
        // under key 3; the local variable hides the darts field.
        int darts = this.dartsMap.size() + 1;
        Dart dart = new Dart(darts, target, 0);
        this.dartsMap.put(darts, dart);
        // Only darts on the current target count as hits; the dart is recorded in dartsMap either
        // way.
        if (currentGame.getLastTarget() == target) {
            hits++;
        }
        initTvValues();
    }

    @Override
    public void doTakeoutFinished() {
        // With no darts recorded since the last entry, a takeout does nothing, so an empty takeout
        // does not log a miss.
        if (dartsMap.isEmpty()) {
            return;
        }
        // The hit count becomes a simulated button press: for example two matching darts press
        // btn2, which records two hits; zero or more than three fall through to btnOk and record
        // no hit.
        switch (hits) {
            case 1:
                onButtonClicked(btn1);
                return;
            case 2:
                onButtonClicked(btn2);
                return;
            case 3:
                onButtonClicked(btn3);
                return;
            default:
                onButtonClicked(btnOk);
        }
    }

    @Override
    public void setBoardStatus() {
        super.setScoliaStatus();
    }

    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onButtonClicked(v);
        }
    }

    protected void onButtonClicked(View v) {
        // Once the game is over, input is ignored and the per-round counters are left unchanged.
        if (Bob27Helper.isGameOver(currentGame)) {
            return;
        }
        int id = v.getId();
        this.vibrateIfOn();

        switch (id) {
            case R.id.btn_eins:
                Bob27Helper.addHits(currentGame, 1);
                break;
            case R.id.btn_zwei:
                Bob27Helper.addHits(currentGame, 2);
                break;
            case R.id.btn_drei:
                Bob27Helper.addHits(currentGame, 3);
                break;
            case R.id.btn_ok:
                Bob27Helper.addHits(currentGame, 0);
                Toast.makeText(this.getApplication(), getString(R.string.no_hit),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                //noop...
                break;
        }

        // Clearing the Scolia state here means each button press, manual or simulated, closes the
        // round, so darts from the finished round are not counted again.
        this.dartsMap.clear();
        this.hits = 0;
        this.darts = 0;
        this.initTvValues();
    }

    /*
            Menu...
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bob27, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Undo and restart do not return early and so still reach the superclass call at the end;
        // only help returns true directly.
        if (id == R.id.undo) {
            this.onUndoClicked();
        }

        if (id == R.id.bob27_restart) {
            AlertDialog.Builder restartDialog = new AlertDialog.Builder(this);
            restartDialog.setTitle(getString(R.string.restart));
            restartDialog.setMessage(getString(R.string.question_restart));
            restartDialog.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //restart bob's 27
                            Intent restart = new Intent(Bob27Activity.this, Bob27MenueActivity.class);
                            Bob27Activity.this.startActivity(restart);
                            Bob27Activity.this.finish();
                        }
                    });
            AlertDialog alert = restartDialog.create();
            alert.show();
        }

        if (id == R.id.help) {
            // The help text is stored as HTML and converted with Html.fromHtml so its markup is
            // shown formatted in the dialog.
            Spanned helpMsg = Html.fromHtml(getString(R.string.help_bob27));
            AlertDialog.Builder alertHelp = new AlertDialog.Builder(this);
            alertHelp.setMessage(helpMsg);
            alertHelp.setPositiveButton(R.string.scoring_button_ok, null);
            alertHelp.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onUndoClicked() {
        // After undoing through Bob27Helper, the Scolia dart state for the round is cleared too,
        // so darts thrown before the undo are not applied to the restored target.
        Bob27Helper.undo(currentGame);
        this.darts = 0;
        this.hits = 0;
        this.dartsMap.clear();
        this.initTvValues();
        Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
    }
}

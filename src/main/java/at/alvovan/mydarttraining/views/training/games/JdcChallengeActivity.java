/*
 * Runs a JDC Challenge training session on one shared JdcChallenge taken from TrainingManager.
 * Hits come from four buttons or from Scolia board events, and each one goes through
 * onButtonClicked into JdcChallengeHelper.addHits before initTvValues redraws the screen.
 * initTvValues also notices when no target is left and asks the user to undo the last entry or
 * save. Saving stores the game, restarts the shared challenge and opens the result screen. While
 * the game is unsaved (id <= 0) it is serialized on pause, and the best stored game is shown for
 * comparison.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.JdcDartTarget;
import at.alvovan.mydarttraining.base.JdcScoringTarget;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.IJdcTarget;
import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.dao.JdcChallengeDao;
import at.alvovan.mydarttraining.enums.JdcTargetTypEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.IScoringService;
import at.alvovan.mydarttraining.helper.JdcChallengeHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.ScoringUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

/**
 * The activity is handed to the Scolia web socket client as its callback target, so board events
 * arrive through doScoliaGameSpecific and doTakeoutFinished.
 */
public class JdcChallengeActivity extends MdtGameBaseActivity implements IScoliaGameService, IScoringService {
    //Game
    JdcChallenge currentGame;
    /**
     * Read once in onCreate from JdcChallengeDao and used only to fill tv_best; it is not
     * refreshed during the session.
     */
    JdcChallenge bestGame;

    //Views
    public TextView tv_punkte;
    public TextView tv_target;
    public TextView tv_hits;
    public TextView tv_best;
    public TextView tv_info;
    /**
     * Shows the darts remaining, followed by a round-darts string for scoring targets or by "I"
     * for other targets.
     */
    public TextView tvDartsRemaining;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btnOk;
    protected LinearLayout header;

    @Override
    protected Entity getGame() {
        return currentGame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Serialization runs only while the id is not positive, the same condition that lets
        // onButtonClicked accept input.
        if (currentGame != null)
            if (currentGame.getId() <= 0) {
                Serializer.saveJdcChallenge(getApplicationContext(), currentGame);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdc_challenge);
        setAppBar();
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
        // The game is the shared instance held by TrainingManager, so restarting through
        // TrainingManager means this field has to be read again.
        currentGame = TrainingManager.getCurrentJdcChallenge();
        loadOrRemoveAdaptiveBannerAds("TRAINING_JDC", "TRAINING_JDC_INT");
        initButtons();
        getSupportActionBar().setTitle("Jdc Challenge");

        tv_punkte = (TextView) findViewById(R.id.jdc_punkte);
        tv_target = (TextView) findViewById(R.id.jdc_target);
        tv_best = (TextView) findViewById(R.id.jdc_best);
        tv_info = (TextView) findViewById(R.id.jdc_info);
        tv_hits = (TextView) findViewById(R.id.jdc_hits);
        header = (LinearLayout) findViewById(R.id.header);
        tvDartsRemaining = (TextView) findViewById(R.id.tv_darts_remaining);

        JdcChallengeDao jdcChallengeDao = new JdcChallengeDao();
        // A null result means there is no best game, which is displayed as "--".
        bestGame = jdcChallengeDao.getBestGame(null);
        if (bestGame == null) {
            tv_best.setText("--");
        } else {
            int punkte = bestGame.getPunkte();
            String punkteText = getString(R.string.punkte);
            tv_best.setText(punkte + " " + punkteText);
        }
        // Must run after all views are bound, because initTvValues writes to every one of them.
        initTvValues();
    }

    /**
     * One shared listener sends every click to onButtonClicked, which dispatches by view id, so
     * these four buttons must keep the ids btn_eins, btn_zwei, btn_drei and btn_ok.
     */
    private void initButtons() {
        btn1 = (Button) findViewById(R.id.btn_eins);
        btn2 = (Button) findViewById(R.id.btn_zwei);
        btn3 = (Button) findViewById(R.id.btn_drei);
        btnOk = (Button) findViewById(R.id.btn_ok);

        BtnListener btnListener = new BtnListener();
        btn1.setOnClickListener(btnListener);
        btn2.setOnClickListener(btnListener);
        btn3.setOnClickListener(btnListener);
        btnOk.setOnClickListener(btnListener);
    }

    /**
     * Only forwards the clicked view, so button and board input share the same path through
     * onButtonClicked.
     */
    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onButtonClicked(view);
        }
    }

    /**
     * Redraws everything from currentGame. A null current target marks the end of the game: a
     * dialog is shown and the method returns before any view is touched.
     */
    private void initTvValues() {
        int punkte = currentGame.getPunkte();
        IJdcTarget actualTarget = currentGame.getCurrentTarget();

        if (actualTarget == null) {
            AlertDialog dialog;
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            // Not cancelable, so the user has to choose between undo and save and cannot leave the
            // game sitting without a target.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            currentGame.undo();
                            initTvValues();
                        }
                    })

                    .setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            addPlayTime();
                            // The id returned by the save goes to the result screen as "gameId".
                            // The shared challenge is restarted before finish, so the next session
                            // begins with a new game.
                            long gameId = JdcChallengeHelper.saveJdcChallenge(currentGame);
                            TrainingManager.restartJdcChallenge();
                            Intent intent = new Intent(JdcChallengeActivity.this, GameResultActivity.class);
                            intent.putExtra("mode", GameResultActivity.MODE_JDC_CHALLENGE);
                            intent.putExtra("gameId", gameId);
                            startActivity(intent);
                            finish();
                        }
                    });
            dialog = builder.create();
            dialog.show();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.scoring_punkte)).append(": ").append(punkte);

        tv_punkte.setText(sb.toString());
        tv_target.setText(actualTarget.getName());
        tv_info.setText(actualTarget.getInfo());
        btnOk.setText(R.string.no_hit);
        // The header colour depends on the target's round number.
        int background = ScoringHelper.getBackground(actualTarget.getRoundNr());
        header.setBackgroundResource(background);
        StringBuilder darts = new StringBuilder();
        darts.append(currentGame.dartsRemaining());

        // Scoring targets enable all three buttons as Single, Double and Triple, giving addHits 1,
        // 2 or 3; for example, Triple calls addHits(currentGame, 3). Other targets leave only btn1
        // ("Hit", 1) and btnOk (0) enabled.
        if (JdcTargetTypEnum.SCORING == actualTarget.getTargetType()) {
            darts.append(ScoringHelper.getRoundDartsString((JdcScoringTarget) actualTarget));
            tvDartsRemaining.setText(darts.toString());
            btn1.setText("Single");
            btn2.setEnabled(true);
            btn2.setText("Double");
            btn3.setText("Triple");
            btn3.setEnabled(true);
        } else {
            tvDartsRemaining.setText(darts.append("I").toString());
            btn1.setText("Hit");
            btn2.setEnabled(false);
            btn2.setText("");
            btn3.setText("");
            btn3.setEnabled(false);
        }
        tv_hits.setText(JdcChallengeHelper.getGenauigkeit(currentGame));
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum eumTarget, String eumTriple) {
        IJdcTarget actualTarget = currentGame.getCurrentTarget();
        if (actualTarget != null) {
            if (JdcTargetTypEnum.SCORING == actualTarget.getTargetType()) {
                ScoringUiHelper.doScoliaSpecific(eumTarget, (JdcScoringTarget) actualTarget, this, btn1, btn2, btn3, btnOk);
            }
            if (JdcTargetTypEnum.DOUBLE == actualTarget.getTargetType()) {
                if (eumTarget == ((JdcDartTarget) actualTarget).getTarget()) {
                    onButtonClicked(btn1);
                } else {
                    onButtonClicked(btnOk);
                }
            }
        }
    }

    @Override
    public void doTakeoutFinished() {
        //no interaction at takeout
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    @Override
    public void onButtonClicked(View v) {
        vibrateIfOn();
        if (currentGame.getId() <= 0) {
            switch (v.getId()) {
                case R.id.btn_eins:
                    JdcChallengeHelper.addHits(currentGame, 1);
                    initTvValues();
                    break;

                case R.id.btn_zwei:
                    JdcChallengeHelper.addHits(currentGame, 2);
                    initTvValues();
                    break;

                case R.id.btn_drei:
                    JdcChallengeHelper.addHits(currentGame, 3);
                    initTvValues();
                    break;

                case R.id.btn_ok:
                    // Zero hits records a miss, and a toast confirms it.
                    JdcChallengeHelper.addHits(currentGame, 0);
                    initTvValues();
                    String title = getString(R.string.no_hit);
                    Toast.makeText(getApplication(), title, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jdc_challenge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // These are separate if blocks and only help returns early, so undo and restart both fall
        // through to the super call at the end.
        if (id == R.id.undo) {
            currentGame.undo();
            initTvValues();
            String msg = getString(R.string.xgame_undo);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // Only "yes" restarts the game. currentGame is then read again from TrainingManager
        // because the old reference still points to the previous game.
        if (id == R.id.jdc_restart) {
            AlertDialog dialog;
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));

            builder.setNegativeButton(getString(R.string.nein), null)

                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            TrainingManager.restartJdcChallenge();
                            currentGame = TrainingManager.getCurrentJdcChallenge();
                            initTvValues();
                        }
                    });
            dialog = builder.create();
            dialog.show();
        }
        if (id == R.id.help) {
            // The help text is an HTML string resource rendered with Html.fromHtml.
            Spanned html = Html.fromHtml(getString(R.string.help_jdc));
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(html);
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

/*
 * Runs a target training game with three dart slots, each with its own target, where the player
 * records hit or miss for the dart currently due, by button or from Scolia. onButtonClicked passes
 * 1 or 0 to the shared TargetTraining and then either saves and opens the result screen once the
 * game is over, or redraws through setTvValues. setTvValues shows per-dart and overall hits and
 * accuracy, the round counter, the current target and, with Scolia enabled, the darts of the
 * current turn held in dartsMap. The game is read from TrainingManager in onCreate and serialized
 * in onPause while its id is not positive.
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
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.TargetTrainingResultActivity;

public class TargetTrainingActivity extends MdtGameBaseActivity implements IScoliaGameService {
    /**
     * Replaced by the game TrainingManager returns on restart, so other code must read it through
     * this field.
     */
    TargetTraining currentGame;
    TextView target1;
    TextView target2;
    TextView target3;
    TextView hits1;
    TextView hits2;
    TextView hits3;
    TextView accuracy1;
    TextView accuracy2;
    TextView accuracy3;
    TextView accuracyAll;
    TextView hitsAll;
    TextView tvRound;
    TextView tvCurrentTarget;

    @Override
    protected Entity getGame() {
        return this.currentGame;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(currentGame!=null && currentGame.getId()<=0) {
            Serializer.saveTargetTraining(getApplicationContext(), currentGame);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_training);
        this.setAppBar();

        getSupportActionBar().setTitle(getString(R.string.target_training));

        this.loadOrRemoveAdaptiveBannerAds("TRAINING_TARGET_TRAINING", "TRAINING_TARGET_TRAINING_INT");
        currentGame = TrainingManager.getCurrentTargetTraining();

        target1= findViewById(R.id.tt_target1);
        target2= findViewById(R.id.tt_target2);
        target3= findViewById(R.id.tt_target3);
        hits1= findViewById(R.id.tt_hits_d1);
        hits2= findViewById(R.id.tt_hits_d2);
        hits3= findViewById(R.id.tt_hits_d3);
        hitsAll= findViewById(R.id.tt_hits_all);
        accuracyAll= findViewById(R.id.tt_accuracy);
        accuracy1= findViewById(R.id.tt_accuracy_d1);
        accuracy2= findViewById(R.id.tt_accuracy_d2);
        accuracy3= findViewById(R.id.tt_accuracy_d3);
        tvRound= findViewById(R.id.tv_round);
        tvCurrentTarget= findViewById(R.id.currentTarget);

        // Target labels are written only here, from the enum names of the three dart slots.
        target1.setText(this.currentGame.getDart1().getTarget().name());
        target2.setText(this.currentGame.getDart2().getTarget().name());
        target3.setText(this.currentGame.getDart3().getTarget().name());
        setTvValues();

        Button btnHit = (Button)findViewById(R.id.btn_hit);
        Button btnMiss = (Button)findViewById(R.id.btn_miss);
        // Hit sends 1 and miss sends 0 to onButtonClicked, which passes the value to addHit.
        btnHit.setOnClickListener(new ButtonListener(1));
        btnMiss.setOnClickListener(new ButtonListener(0));

        mSocket = new ScoliaHelper().createWebSocketClient(this,this);
        // The list of board darts is only shown when Scolia is enabled in the preferences.
        if(PreferenceHelper.isScoliaEnabled()) {
            TextView tvDarts= findViewById(R.id.tvDarts);
            tvDarts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        }
    }

    private void setTvValues() {
        int hits_d1= this.currentGame.getDart1().getHits();
        int hits_d2= this.currentGame.getDart2().getHits();
        int hits_d3= this.currentGame.getDart3().getHits();
        int hits_all= this.currentGame.getHits();

        TextViewHelper.setText(hits1,hits_d1);
        TextViewHelper.setText(hits2,hits_d2);
        TextViewHelper.setText(hits3,hits_d3);
        TextViewHelper.setText(hitsAll,hits_all);

        int shotsOaT1 = this.currentGame.getDart1().getShotsOnTarget();
        // Accuracy per slot is hits over shots on target through CalcHelper.getPct; the overall
        // value divides the total hits by the sum of the three shot counts, e.g. 6 hits over 10 +
        // 10 + 10 shots.
        this.accuracy1.setText(CalcHelper.getPct(hits_d1, shotsOaT1));

        int shotsOaT2 = this.currentGame.getDart2().getShotsOnTarget();
        this.accuracy2.setText(CalcHelper.getPct(hits_d2, shotsOaT2));

        int shotsOaT3 = this.currentGame.getDart3().getShotsOnTarget();
        this.accuracy3.setText(CalcHelper.getPct(hits_d3, shotsOaT3));

        this.accuracyAll.setText(CalcHelper.getPct(hits_all, shotsOaT1 + shotsOaT2 + shotsOaT3));
        int r = this.currentGame.getCurrentRound();
        int ar = this.currentGame.getAnzahlRunden();
        // Shown as current over total rounds, e.g. round 4 of 10 reads "4/10".
        this.tvRound.setText(r + "/" + ar);

        this.tvCurrentTarget.setText(this.currentGame.getCurrentDart().getTarget().name());
        if(PreferenceHelper.isScoliaEnabled()) {
            TextView tvDarts= findViewById(R.id.tvDarts);
            tvDarts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catch40, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.restart) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.restart));
            alert.setMessage(getString(R.string.question_restart));
            alert.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The restarted game is taken from the return value, so the field
                            // points at the new game before the redraw.
                            currentGame = TrainingManager.restartTargetTraining(currentGame);
                            setTvValues();
                        }
                    });
            alert.create().show();
        }
        if(id == R.id.undo) {
            this.currentGame.undo();
            // Undo also clears dartsMap so the board list no longer shows a dart that is not
            // counted any more.
            this.dartsMap.clear();
            setTvValues();
            Toast.makeText(this, getString(R.string.xgame_undo), Toast.LENGTH_SHORT).show();
        }
        if(id==R.id.help) {
            Spanned helpText = Html.fromHtml(getString(R.string.help_targettraining));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(helpText);

            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum targetHit, String scoliaScore) {
        // Board events that arrive with no game or no current dart are ignored.
        if(this.currentGame != null && this.currentGame.getCurrentDart() != null) {
            // Keys run from 1 upward within a turn: with two darts stored the next key is 3, until
            // doTakeoutFinished clears the map.
            int dartIndex = this.dartsMap.size() + 1;
            this.dartsMap.put(dartIndex, new Dart(dartIndex, targetHit, 0));

            // The dart is stored in the list before the hit check, so every detected dart shows up
            // whether it counts or not.
            if(isScoliaHit(this.currentGame.getCurrentDart(), targetHit, scoliaScore)) {
                onButtonClicked(1);
            } else {
                onButtonClicked(0);
            }
        }
    }

    @Override
    public void doTakeoutFinished() {
        // A takeout ends the turn on the board, so the dart list is emptied and the screen
        // redrawn.
        this.dartsMap.clear();
        setTvValues();
    }

    protected void onButtonClicked(int hit) {
        vibrateIfOn();
        // A click that arrives after the game is already over records nothing and just closes the
        // screen.
        if(currentGame.isGameOver()) {
            finish();
            return;
        }
        currentGame.addHit(hit);
        // The game is saved before the result screen starts, and finish keeps back navigation from
        // returning to the ended game.
        if(currentGame.isGameOver()) {
            addPlayTime();
            TrainingManager.saveTargetTraining(currentGame);
            Intent i = new Intent(this, TargetTrainingResultActivity.class);
            startActivity(i);
            finish();
        } else {
            setTvValues();
        }
    }

    @Override
    public void setBoardStatus() {
        this.setScoliaStatus();
    }


    public boolean isScoliaHit(DartTarget dartTarget, TargetEnum dartEnum, String scoliaScore) {
        // Same rule as in Street82Activity: an exact enum match, or a "Big" or "Small" target met
        // by a score containing "S" or "s" with equal score value.
        return dartTarget.getTarget() == dartEnum || (dartTarget.getTarget().name().contains("Big") && scoliaScore.contains("S") && dartTarget.getTarget().getScoreValue()==dartEnum.getScoreValue())||(dartTarget.getTarget().name().contains("Small") && scoliaScore.contains("s") && dartTarget.getTarget().getScoreValue()==dartEnum.getScoreValue());
    }

    class ButtonListener implements View.OnClickListener {
        /**
         * Fixed value, 1 or 0, forwarded on every click of the bound button.
         */
        int hits;

        public ButtonListener(int hits) {
            super();
            this.hits = hits;
        }

        @Override
        public void onClick(View view) {
            onButtonClicked(hits);
        }
    }
}

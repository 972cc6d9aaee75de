/*
 * Result screen for a finished target training game, which it reads from TrainingManager's current
 * target training rather than from intent extras. onCreate binds the views and shows the target
 * name of each of the three darts. setTvValues then fills in hits per dart, total hits, accuracy
 * percentages and the round counter. Before leaving, the again button and the back key call
 * TrainingManager.restartTargetTraining on the same game. The again button then opens
 * TargetTrainingActivity anew.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.TargetTrainingActivity;

public class TargetTrainingResultActivity extends MdtBaseActivity {

    TextView target1;
    TextView target2;
    TextView target3;
    TextView hits1;
    TextView hits2;
    TextView hits3;
    TextView hitsAll;

    TextView accuracyAll;
    TextView accuracy1;
    TextView accuracy2;
    TextView accuracy3;

    TextView tvRound;
    TargetTraining currentGame;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.target_training_result);
        setAppBar();

        getSupportActionBar().setTitle(getString(R.string.target_training_result));

		 /* ----------------------Daten holen ------------------------ */

        currentGame = TrainingManager.getCurrentTargetTraining();

        target1 = findViewById(R.id.tt_target1);
        target2 = findViewById(R.id.tt_target2);
        target3 = findViewById(R.id.tt_target3);

        hits1 = findViewById(R.id.tt_hits_d1);
        hits2 = findViewById(R.id.tt_hits_d2);
        hits3 = findViewById(R.id.tt_hits_d3);
        hitsAll = findViewById(R.id.tt_hits_all);

        accuracyAll = findViewById(R.id.tt_accuracy);
        accuracy1 = findViewById(R.id.tt_accuracy_d1);
        accuracy2 = findViewById(R.id.tt_accuracy_d2);
        accuracy3 = findViewById(R.id.tt_accuracy_d3);

        tvRound = findViewById(R.id.tv_round);

        // Each target is shown by its enum constant name.
        target1.setText(currentGame.getDart1().getTarget().name());
        target2.setText(currentGame.getDart2().getTarget().name());
        target3.setText(currentGame.getDart3().getTarget().name());

        setTvValues();


        Button buttonOk = findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainingManager.restartTargetTraining(currentGame);
                finish();
            }
        });

        Button buttonAgain = findViewById(R.id.result_again);
        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game held by TrainingManager is reset before the new TargetTrainingActivity
                // is started.
                TrainingManager.restartTargetTraining(currentGame);

                Intent myIntent = new Intent(TargetTrainingResultActivity.this, TargetTrainingActivity.class);
                startActivity(myIntent);
                finish();
            }
        });

    }

    public void onBackPressed() {
        // Resets the game first, so the default back handling closes the screen with the training
        // already restarted.
        TrainingManager.restartTargetTraining(currentGame);
        super.onBackPressed();
    }

    private void setTvValues() {
        int hits1Int = currentGame.getDart1().getHits();
        int hits2Int = currentGame.getDart2().getHits();
        int hits3Int = currentGame.getDart3().getHits();
        // Total hits come from the game itself rather than from summing the three values above.
        int hitsAllInt = currentGame.getHits();

        TextViewHelper.setText(hits1, hits1Int);
        TextViewHelper.setText(hits2, hits2Int);
        TextViewHelper.setText(hits3, hits3Int);
        TextViewHelper.setText(hitsAll, hitsAllInt);

        //Accuracy
        int anzahlRunden = currentGame.getAnzahlRunden();
        // Accuracy per dart divides that dart's hits by the number of rounds, e.g. 6 hits over 10
        // rounds gives getPct(6, 10).
        accuracy1.setText(CalcHelper.getPct(hits1Int, anzahlRunden));
        accuracy2.setText(CalcHelper.getPct(hits2Int, anzahlRunden));
        accuracy3.setText(CalcHelper.getPct(hits3Int, anzahlRunden));
        // The total counts three darts per round, so 12 hits in 10 rounds gives getPct(12, 30).
        accuracyAll.setText(CalcHelper.getPct(hitsAllInt, anzahlRunden * 3));

        //Round
        int currentRound = currentGame.getCurrentRound();

        // Shows the round reached against the set round count, e.g. "10/10".
        tvRound.setText(currentRound + "/" + anzahlRunden);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share menu; returning true makes it appear.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

}

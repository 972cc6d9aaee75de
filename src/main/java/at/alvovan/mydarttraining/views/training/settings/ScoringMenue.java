package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.enums.ScoringTargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.ScoringActivity;

/**
 * Settings of a new scoring training (target number and number of darts). "Start" stores both as
 * the defaults, makes a new game the running one and opens the game screen.
 */
public class ScoringMenue extends MdtBaseActivity {

    private Spinner spnTarget;
    private Spinner spnDarts;
    private ArrayAdapter<ScoringTargetEnum> targetAdapter;
    private ArrayAdapter<Integer> dartsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoring_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.scoring_settings);

        spnTarget = findViewById(R.id.spinner_target);
        spnDarts = findViewById(R.id.spinner_rounds);
        targetAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, ScoringHelper.getTargets());
        spnTarget.setAdapter(targetAdapter);
        dartsAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, ScoringHelper.getAnzahlDarts());
        spnDarts.setAdapter(dartsAdapter);
        spnTarget.setSelection(Math.max(0, targetAdapter.getPosition(ScoringTargetEnum.getByValue(PreferenceHelper.getScoringTarget()))));
        spnDarts.setSelection(Math.max(0, dartsAdapter.getPosition(PreferenceHelper.getScoringDarts())));

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Drops a running game; the new one is saved at once so that the menu entry resumes it.
     */
    void startGame() {
        int target = targetAdapter.getItem(spnTarget.getSelectedItemPosition()).getValue();
        int darts = dartsAdapter.getItem(spnDarts.getSelectedItemPosition());
        PreferenceHelper.setScoringTarget(target);
        PreferenceHelper.setScoringDarts(darts);
        TrainingManager.newScoring(target, darts);
        Serializer.saveScoring(getApplicationContext(), TrainingManager.getCurrentScoring());

        startActivity(new Intent(this, ScoringActivity.class));
        finish();
    }
}

/*
 * Picks a scoring target and a number of darts, both preselected from the preferences. On "Start"
 * both are stored as defaults and passed straight to TrainingManager.newScoring, the new game is
 * saved and the game screen replaces this screen.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

/**
 * Settings of a new scoring training (target number and number of darts). "Start" stores both as
 * the defaults, makes a new game the running one and opens the game screen.
 */
public class ScoringMenue extends MdtBaseActivity {

    private Spinner spnTarget;
    private Spinner spnDarts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoring_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.scoring_settings);

        // The stored int target is turned into its ScoringTargetEnum so the spinner can select it.
        spnTarget = ViewHelper.initSpinner(this, R.id.spinner_target, ScoringHelper.getTargets(), ScoringTargetEnum.getByValue(PreferenceHelper.getScoringTarget()));
        // The darts count is shown in the spinner with the id spinner_rounds.
        spnDarts = ViewHelper.initSpinner(this, R.id.spinner_rounds, ScoringHelper.getAnzahlDarts(), PreferenceHelper.getScoringDarts());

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
        // The enum is turned back into its int value, the form kept in the preferences.
        int target = ((ScoringTargetEnum) spnTarget.getSelectedItem()).getValue();
        int darts = (Integer) spnDarts.getSelectedItem();
        PreferenceHelper.setScoringTarget(target);
        PreferenceHelper.setScoringDarts(darts);
        // Target and darts are passed in directly, so this call does not depend on the preference
        // writes above.
        TrainingManager.newScoring(target, darts);
        Serializer.saveScoring(getApplicationContext(), TrainingManager.getCurrentScoring());

        startActivity(new Intent(this, ScoringActivity.class));
        // Finishing removes this screen from the back stack, so back from the game does not land
        // here.
        finish();
    }
}

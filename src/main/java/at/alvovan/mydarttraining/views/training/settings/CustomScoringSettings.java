/*
 * Configures a custom scoring game: one target spinner per dart of a visit plus a rounds spinner,
 * all preselected from the preferences. "Start" writes every choice back to the preferences, and
 * the static newGame then reads those preferences again to build the game. Because of this, the
 * preferences must always be written before newGame is called. The game is saved through the
 * Serializer before the game screen opens.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.enums.ScoringTargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.CustomScoringActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

/**
 * Settings of a custom scoring game: the target of each dart of a visit and the number of rounds.
 * "Start" stores them as the defaults, makes a new game with them the running one and opens the
 * game screen.
 */
public class CustomScoringSettings extends MdtBaseActivity {

    /**
     * These are the round counts offered in the rounds spinner.
     */
    private static final Integer[] ROUNDS = {10, 20, 33, 50};

    /**
     * There are three spinners, one for each dart of a visit, indexed 0 to 2.
     */
    private final Spinner[] spnDarts = new Spinner[3];
    private Spinner spnRounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_training_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.title_custom_scoring);

        int[] ids = {R.id.spinner_dart1, R.id.spinner_dart2, R.id.spinner_dart3};
        for (int i = 0; i < ids.length; i++) {
            // Dart numbers in the preferences run from 1 to 3, hence i + 1; the stored int is
            // turned back into a ScoringTargetEnum so the spinner can select it.
            spnDarts[i] = ViewHelper.initSpinner(this, ids[i], ScoringHelper.getTargets(),
                    ScoringTargetEnum.getByValue(PreferenceHelper.getCustomScoringDart(i + 1)));
        }
        spnRounds = ViewHelper.initSpinner(this, R.id.spinner_rounds, ROUNDS, PreferenceHelper.getCustomScoringRounds());

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    private void startGame() {
        for (int i = 0; i < spnDarts.length; i++) {
            // Each dart's target is stored as its int value, the same form that getByValue reads
            // back in onCreate.
            PreferenceHelper.setCustomScoringDart(i + 1, ((ScoringTargetEnum) spnDarts[i].getSelectedItem()).getValue());
        }
        PreferenceHelper.setCustomScoringRounds((Integer) spnRounds.getSelectedItem());
        // newGame reads the preferences written just above, so this line must stay after them.
        Serializer.saveCustomScoring(getApplicationContext(), newGame());

        startActivity(new Intent(this, CustomScoringActivity.class));
        finish();
    }

    /**
     * A new game with the targets and rounds of the settings, named after them (e.g. "20-19-18 (33)"),
     * so that the best game is the best one with the same settings.
     */
    public static CustomScoring newGame() {
        // Only the preferences are read here, not the spinners, which lets newGame run without
        // this screen.
        int rounds = PreferenceHelper.getCustomScoringRounds();
        int[] targets = {PreferenceHelper.getCustomScoringDart(1), PreferenceHelper.getCustomScoringDart(2),
                PreferenceHelper.getCustomScoringDart(3)};
        // The order of the targets is part of the name, so 20-19-18 and 18-19-20 with the same
        // rounds count as different settings.
        String name = targets[0] + "-" + targets[1] + "-" + targets[2] + " (" + rounds + ")";
        return TrainingManager.withProfile(new CustomScoring(name, rounds, targets));
    }
}

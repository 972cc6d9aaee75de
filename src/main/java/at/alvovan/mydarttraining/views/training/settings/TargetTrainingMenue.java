/*
 * Builds four spinners with ViewHelper.initSpinner, preselected from the stored target-training
 * preferences (D16, D8, D4 and 10 rounds when nothing is stored). On start, startGame reads the
 * selections and writes them back under the same keys. It then wraps each target in a DartTarget
 * for a TargetTraining, passes that to TrainingManager.restartTargetTraining and opens
 * TargetTrainingActivity. The preference keys read in onCreate and written in startGame must stay
 * the same.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.TargetTrainingActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

import java.util.EnumSet;

/**
 * Settings of a new target training: the target of each of the three darts and the number of
 * rounds. "Start" stores them as the defaults, makes a new game with them the running one and
 * opens the game screen.
 */
public class TargetTrainingMenue extends MdtBaseActivity {

    /** every field of the board from S1 to T20 (no miss) */
    private static final TargetEnum[] TARGETS = EnumSet.range(TargetEnum.S1, TargetEnum.T20).toArray(new TargetEnum[0]);
    /**
     * These are Integer rather than int, so initSpinner's type parameter matches the boxed stored
     * round count; ArrayAdapter.getPosition compares with equals, so a stored 10 selects index 1.
     */
    private static final Integer[] ROUNDS = {5, 10, 15, 20, 25, 30};

    private Spinner spnDart1;
    private Spinner spnDart2;
    private Spinner spnDart3;
    private Spinner spnRounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_training_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.target_training_settings);

        SharedPreferences prefs = MyApp.getPreferences();
        // Targets are stored by enum name and read back with valueOf, so stored values depend on
        // the constant names.
        spnDart1 = ViewHelper.initSpinner(this, R.id.spinner_dart1, TARGETS, TargetEnum.valueOf(prefs.getString(PreferenceHelper.TARGET_TRAINING_DART1, TargetEnum.D16.name())));
        spnDart2 = ViewHelper.initSpinner(this, R.id.spinner_dart2, TARGETS, TargetEnum.valueOf(prefs.getString(PreferenceHelper.TARGET_TRAINING_DART2, TargetEnum.D8.name())));
        spnDart3 = ViewHelper.initSpinner(this, R.id.spinner_dart3, TARGETS, TargetEnum.valueOf(prefs.getString(PreferenceHelper.TARGET_TRAINING_DART3, TargetEnum.D4.name())));
        // A stored count that is not in ROUNDS, such as 12, gives getPosition -1 and so selects
        // the first entry, 5.
        spnRounds = ViewHelper.initSpinner(this, R.id.spinner_rounds, ROUNDS, prefs.getInt(PreferenceHelper.TARGET_TRAINING_ANZAHL_RUNDEN, 10));

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Stores the choice as the defaults; a running game is dropped and a new one with the chosen
     * targets and rounds (and the current profile) becomes the running one.
     */
    void startGame() {
        TargetEnum dart1 = (TargetEnum) spnDart1.getSelectedItem();
        TargetEnum dart2 = (TargetEnum) spnDart2.getSelectedItem();
        TargetEnum dart3 = (TargetEnum) spnDart3.getSelectedItem();
        int rounds = (Integer) spnRounds.getSelectedItem();
        // commit writes synchronously, so the new defaults are stored before the game is created.
        MyApp.getPreferences().edit()
                .putString(PreferenceHelper.TARGET_TRAINING_DART1, dart1.name())
                .putString(PreferenceHelper.TARGET_TRAINING_DART2, dart2.name())
                .putString(PreferenceHelper.TARGET_TRAINING_DART3, dart3.name())
                .putInt(PreferenceHelper.TARGET_TRAINING_ANZAHL_RUNDEN, rounds)
                .commit();

        TargetTraining settings = new TargetTraining();
        settings.setDart1(newDartTarget(dart1));
        settings.setDart2(newDartTarget(dart2));
        settings.setDart3(newDartTarget(dart3));
        settings.setAnzahlRunden(rounds);
        TrainingManager.restartTargetTraining(settings);

        startActivity(new Intent(this, TargetTrainingActivity.class));
        // Finishing removes the settings screen, so Back from the game skips it.
        finish();
    }

    /**
     * Wraps a target in a fresh DartTarget with only its target set; each dart gets its own
     * instance.
     */
    private static DartTarget newDartTarget(TargetEnum target) {
        DartTarget dartTarget = new DartTarget();
        dartTarget.setTarget(target);
        return dartTarget;
    }
}

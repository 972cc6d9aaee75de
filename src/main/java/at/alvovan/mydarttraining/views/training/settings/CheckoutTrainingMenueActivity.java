/*
 * Builds a checkout training from four spinners: lowest finish, highest finish, attempts and mode.
 * The first three are filled from fixed value lists and preselected with the stored defaults; the
 * mode spinner shows one caption per mode. On "Start" the chosen range is first checked against
 * CheckoutTraining.getScores; only a non-empty result leads to storing the defaults, creating and
 * saving the game and opening the game screen.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.CheckoutTraining;
import at.alvovan.mydarttraining.enums.CheckoutTrainingModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.CheckoutTrainingActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

/**
 * Settings of a new checkout training: the lowest and highest finish, the number of attempts and
 * the darts per finish. "Start" stores them as the defaults, saves a new game and opens the game
 * screen; a range without a finish for that many darts starts nothing.
 */
public class CheckoutTrainingMenueActivity extends MdtBaseActivity {

    /**
     * These are the attempt counts offered, shown in this order.
     */
    private static final Integer[] ROUNDS = {5, 10, 15, 20, 25, 30, 40, 50};
    /**
     * There are 169 finish values, filled by the static block below.
     */
    private static final Integer[] SCORES = new Integer[169];

    static {
        for (int i = 0; i < SCORES.length; i++) {
            // Index i holds i + 2, so the list runs from 2 (i = 0) to 170 (i = 168), the same list
            // for both min and max.
            SCORES[i] = i + 2;
        }
    }

    private Spinner spnMin;
    private Spinner spnMax;
    private Spinner spnRounds;
    private Spinner spnMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_training_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.checkout_training_settings);

        // Each spinner is preselected with its stored default through ViewHelper.initSpinner.
        spnMin = ViewHelper.initSpinner(this, R.id.spinner_min, SCORES, PreferenceHelper.getCheckoutTrainingMin());
        spnMax = ViewHelper.initSpinner(this, R.id.spinner_max, SCORES, PreferenceHelper.getCheckoutTrainingMax());
        spnRounds = ViewHelper.initSpinner(this, R.id.spinner_rounds, ROUNDS, PreferenceHelper.getCheckoutTrainingAttemps());
        spnMode = findViewById(R.id.spinner_mode);
        String[] modeNames = {getString(R.string.CheckoutTrainingModeEnum_1Dart_Finishes),
                getString(R.string.CheckoutTrainingModeEnum_2Darts_Finishes), getString(R.string.CheckoutTrainingModeEnum_3Dart_Finishes)};
        spnMode.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, modeNames));
        // The selection is the mode's ordinal, which only works while the three captions above
        // stay in the same order as the enum constants.
        spnMode.setSelection(PreferenceHelper.getCheckoutTrainingMode().ordinal());

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    private void startGame() {
        int min = (Integer) spnMin.getSelectedItem();
        int max = (Integer) spnMax.getSelectedItem();
        // The position is mapped back through values() by the same rule, so caption order and enum
        // order must match here too.
        CheckoutTrainingModeEnum mode = CheckoutTrainingModeEnum.values()[spnMode.getSelectedItemPosition()];
        // When the range holds no finish for the chosen mode, only a toast is shown: no default is
        // stored, no game is made and the screen stays open.
        if (CheckoutTraining.getScores(min, max, mode).isEmpty()) {
            Toast.makeText(this, R.string.checkout_training_no_finish, Toast.LENGTH_SHORT).show();
            return;
        }
        // The defaults are written only after the check above, so a range that has no finish never
        // becomes the new default.
        PreferenceHelper.setCheckoutTrainingMin(min);
        PreferenceHelper.setCheckoutTrainingMax(max);
        PreferenceHelper.setCheckoutTrainingAttemps((Integer) spnRounds.getSelectedItem());
        PreferenceHelper.setCheckoutTrainingMode(mode);
        CheckoutTraining game = new CheckoutTraining(min, max, (Integer) spnRounds.getSelectedItem(), mode);
        Serializer.saveCheckoutTraining(getApplicationContext(), game);

        startActivity(new Intent(this, CheckoutTrainingActivity.class));
        finish();
    }
}

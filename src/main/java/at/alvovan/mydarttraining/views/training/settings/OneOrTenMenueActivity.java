/*
 * Collects the One or Ten settings: start score, attempts and plus after a checkout, each from a
 * fixed list and preselected with its stored default. On "Start" the three values are written to
 * the preferences first. TrainingManager then makes the new game from them, it is saved through
 * the Serializer and the game screen replaces this one.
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
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;
import at.alvovan.mydarttraining.views.training.games.OneOrTenActivity;

/**
 * Settings of a new One or Ten (Finishing 50) game: start score, number of attempts and the plus
 * after a checkout. "Start" stores them as the defaults, makes a new game the running one and
 * opens the game screen.
 */
public class OneOrTenMenueActivity extends MdtBaseActivity {

    /**
     * These are the start scores offered, from 40 to 100 in steps of 10.
     */
    private static final Integer[] START_SCORES = {40, 50, 60, 70, 80, 90, 100};
    /**
     * These are the attempt counts offered.
     */
    private static final Integer[] ROUNDS = {10, 15, 20, 25, 30, 40, 50};
    /**
     * These are the amounts offered for the plus after a checkout.
     */
    private static final Integer[] INCREMENTS = {5, 10, 15, 20};

    private Spinner spnStartScore;
    private Spinner spnRounds;
    private Spinner spnIncrement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_or_ten_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.one_or_ten_settings);

        // ViewHelper.initSpinner selects the stored start score within START_SCORES.
        spnStartScore = ViewHelper.initSpinner(this, R.id.spinner_startscore, START_SCORES, PreferenceHelper.getFinishing50Startscore());
        spnRounds = ViewHelper.initSpinner(this, R.id.spinner_rounds, ROUNDS, PreferenceHelper.getFinishing50Rounds());
        spnIncrement = ViewHelper.initSpinner(this, R.id.spinner_increment, INCREMENTS, PreferenceHelper.getFinishing50Increment());

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Drops a running game; the new one takes the settings (and the current profile) from
     * TrainingManager.
     */
    void startGame() {
        // All three settings are stored before newOneOrTen, so the new game uses the values on
        // screen.
        PreferenceHelper.setFinishing50StartScore((Integer) spnStartScore.getSelectedItem());
        PreferenceHelper.setFinishing50Rounds((Integer) spnRounds.getSelectedItem());
        PreferenceHelper.setFinishing50Increment((Integer) spnIncrement.getSelectedItem());
        TrainingManager.newOneOrTen();
        // After newOneOrTen the getter returns the game just made.
        OneOrTen game = TrainingManager.getCurrentOneOrTen();
        // The game is saved under the Finishing 50 name, and the game screen opens after that.
        Serializer.saveFinishing50(getApplicationContext(), game);

        startActivity(new Intent(this, OneOrTenActivity.class));
        finish();
    }
}

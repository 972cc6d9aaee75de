/*
 * Collects the 121 game settings: start score, darts per attempt, attempts, plus after a checkout
 * and the safe house mode. The four numeric spinners come from fixed lists and the safe house
 * spinner from two captions. All of them are preselected with the stored defaults. On "Start"
 * every value goes to the preferences before TrainingManager drops the running game, so the new
 * game is built with the settings on screen; it is then saved and the game screen replaces this
 * one.
 */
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
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.enums.Game121SafeHouseEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;
import at.alvovan.mydarttraining.views.training.games.Game121Activity;

/**
 * Settings of a new 121 game: start score, darts per attempt, number of attempts, the plus after a
 * checkout and the safe house mode. "Start" stores them as the defaults, makes a new game the
 * running one and opens the game screen.
 */
public class Game121MenueActivity extends MdtBaseActivity {

    /**
     * These are the start scores offered, from 61 up to 161 in steps of 20.
     */
    private static final Integer[] START_SCORES = {61, 81, 101, 121, 141, 161};
    /**
     * Darts per attempt are offered only in whole visits of three.
     */
    private static final Integer[] MAX_DARTS = {3, 6, 9, 12, 15};
    private static final Integer[] ROUNDS = {5, 10, 15, 20, 25, 30};
    /**
     * These are the amounts offered for the plus after a checkout.
     */
    private static final Integer[] INCREMENTS = {1, 2, 5, 10};
    /** the safe house modes, in the order of their captions in the spinner */
    private static final Game121SafeHouseEnum[] SAFE_HOUSES = {Game121SafeHouseEnum.CHECK_WITH_3_DARTS, Game121SafeHouseEnum.CHECK_WITH_6_DARTS};

    private Spinner spnStartScore;
    private Spinner spnMaxDarts;
    private Spinner spnRounds;
    private Spinner spnIncrement;
    private Spinner spnSafeHouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game121_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.game121_settings);

        spnStartScore = ViewHelper.initSpinner(this, R.id.spinner_startscore, START_SCORES, PreferenceHelper.getGame121Startscore());
        spnMaxDarts = ViewHelper.initSpinner(this, R.id.spinner_max_darts, MAX_DARTS, PreferenceHelper.getGame121MaxDarts());
        spnRounds = ViewHelper.initSpinner(this, R.id.spinner_rounds, ROUNDS, PreferenceHelper.getGame121Rounds());
        spnIncrement = ViewHelper.initSpinner(this, R.id.spinner_increment, INCREMENTS, PreferenceHelper.getGame121Increment());

        spnSafeHouse = findViewById(R.id.spinner_mode);
        String[] safeHouseNames = {getString(R.string.game121_safehouse_3), getString(R.string.game121_safehouse_6)};
        spnSafeHouse.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, safeHouseNames));
        // Index 1 is chosen only for CHECK_WITH_6_DARTS; any other stored mode shows the 3-dart
        // caption.
        spnSafeHouse.setSelection(PreferenceHelper.getGame121Safehouse() == Game121SafeHouseEnum.CHECK_WITH_6_DARTS ? 1 : 0);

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
        PreferenceHelper.setGame121Startscore((Integer) spnStartScore.getSelectedItem());
        PreferenceHelper.setGame121MaxDarts((Integer) spnMaxDarts.getSelectedItem());
        PreferenceHelper.setGame121Rounds((Integer) spnRounds.getSelectedItem());
        PreferenceHelper.setGame121Increment((Integer) spnIncrement.getSelectedItem());
        // The position indexes SAFE_HOUSES, so this array and safeHouseNames must stay in the same
        // order.
        PreferenceHelper.setGame121Safehouse(SAFE_HOUSES[spnSafeHouse.getSelectedItemPosition()]);
        // Every setting is already stored at this point; clearing first means the getter below
        // builds a new game rather than returning the old one.
        TrainingManager.clearCurrentGame121();
        Game121 game = TrainingManager.getCurrentGame121();
        // The game is saved before the game screen opens.
        Serializer.saveGame121(getApplicationContext(), game);

        startActivity(new Intent(this, Game121Activity.class));
        finish();
    }
}

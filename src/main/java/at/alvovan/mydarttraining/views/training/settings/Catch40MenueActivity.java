/*
 * Shows the Catch 40 mode picker, preselected with the stored mode. On "Start" it writes the
 * chosen mode to the preferences, has TrainingManager replace the running Catch 40 game, saves
 * that game through the Serializer and swaps this screen for the game screen.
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
import at.alvovan.mydarttraining.base.games.Catch40;
import at.alvovan.mydarttraining.enums.Catch40ModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;

/**
 * Settings of a new Catch 40 game (the mode). "Start" stores the mode as the default, makes a new
 * game the running one and opens the game screen.
 */
public class Catch40MenueActivity extends MdtBaseActivity {

    private Spinner spnModus;
    private ArrayAdapter<Catch40ModusEnum> modusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catch40_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.catch40_settings);

        spnModus = findViewById(R.id.spinner_mode);
        modusAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, Catch40ModusEnum.values());
        spnModus.setAdapter(modusAdapter);
        // ArrayAdapter.getPosition gives -1 when the stored mode is not among the values, and
        // Math.max turns that into 0, so the first mode is shown instead of no selection.
        spnModus.setSelection(Math.max(0, modusAdapter.getPosition(PreferenceHelper.getCatch40Modus())));

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Drops a running game; the new one takes the mode (and the current profile) from
     * TrainingManager.
     */
    void startGame() {
        // This is written before restartCatch40 so the mode on screen is already the stored
        // default when the new game is built.
        PreferenceHelper.setCatch40Modus(modusAdapter.getItem(spnModus.getSelectedItemPosition()));
        TrainingManager.restartCatch40();
        // After restartCatch40 the getter yields the newly made game, not the dropped one.
        Catch40 game = TrainingManager.getCurrentcatch40();
        Serializer.saveCatch40(getApplicationContext(), game);

        startActivity(new Intent(this, Catch40Activity.class));
        // Finishing here takes the settings screen off the back stack, so going back from the game
        // skips it.
        finish();
    }
}

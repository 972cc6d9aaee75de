/*
 * Shows the stored bull choice on open and writes it back on Start before the drill is restarted,
 * so the new drill is built with it. The drill is saved and this screen closes, leaving the game
 * screen on top.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.A1DrillActivity;

/**
 * Settings of a new A1 drill (with or without the single bull). "Start" stores the choice as the
 * default, makes a new drill the running one and opens the game screen.
 */
public class A1DrillMenueActivity extends MdtBaseActivity {

    private CheckBox cbBull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_drill_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.a1_drill_settings);

        cbBull = findViewById(R.id.cb_a1_drill_bull);
        // The box starts at the last choice used.
        cbBull.setChecked(PreferenceHelper.isA1DrillBull());

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Drops a running drill; the new one takes the bull choice from the preferences.
     */
    void startGame() {
        // Must run before restartA1, which takes the choice from the preferences.
        PreferenceHelper.setA1DrillBull(cbBull.isChecked());
        TrainingManager.restartA1();
        // The new drill is stored right away, before the game screen opens.
        Serializer.saveA1Drill(getApplicationContext(), TrainingManager.getCurrentA1());

        startActivity(new Intent(this, A1DrillActivity.class));
        // Closed so that Back from the drill skips the settings.
        finish();
    }
}

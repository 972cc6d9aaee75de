/*
 * Shows the stored easy-mode setting on open and writes it back on Start before the game is
 * restarted, so the new game gets that mode. The game is stored and this screen closes, leaving
 * only the game screen. Opening this screen alone changes nothing; only Start replaces the running
 * game.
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
import at.alvovan.mydarttraining.base.games.Bob27;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.Bob27Activity;

/**
 * Settings of a new Bob's 27 game (easy mode). "Start" stores the mode as the default, makes a new
 * game the running one and opens the game screen. The game's restart menu opens this screen too.
 */
public class Bob27MenueActivity extends MdtBaseActivity {

    private CheckBox cbEasyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bob27_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.bob27_settings);

        cbEasyMode = findViewById(R.id.cb_bob27_easy_mode);
        // The box starts at the mode used last.
        cbEasyMode.setChecked(PreferenceHelper.isBob27EasyMode());

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Drops a running (or restarted) game and starts a new one in the chosen mode.
     */
    void startGame() {
        // Saved first, because restartBob27 builds the new game after it.
        PreferenceHelper.setBob27EasyMode(cbEasyMode.isChecked());
        TrainingManager.restartBob27();
        Bob27 game = TrainingManager.getCurrentBob27();
        // The new game is stored before its screen opens.
        Serializer.saveBob27(getApplicationContext(), game);

        startActivity(new Intent(this, Bob27Activity.class));
        // Closed so that Back from the game does not return here.
        finish();
    }
}

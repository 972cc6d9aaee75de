/*
 * Holds one setting for the 420 game: a checkbox for ending at 0 or below, preset from the
 * preferences. "Start" stores the box's state, has TrainingManager create a new 420 game and swaps
 * this screen for the game screen.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.Game420Activity;

/**
 * Settings of a new 420 game: whether it ends when the points reach 0 or less. "Start" stores the
 * setting, makes a new game the running one and opens the game screen.
 */
public class Game420MenueActivity extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game420_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.game420_settings);

        // The checkbox is declared final so the anonymous click listener can read it.
        final CheckBox cbEndAt0 = findViewById(R.id.cb_game420_end_at0);
        cbEndAt0.setChecked(PreferenceHelper.isGame420EndAt0OrNegative());
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is stored before newGame420, so the new game is made with the state
                // currently on screen.
                PreferenceHelper.setGame420EndAt0OrNegative(cbEndAt0.isChecked());
                TrainingManager.newGame420();
                // Inside the listener, plain this would be the listener itself, so the activity is
                // named explicitly.
                startActivity(new Intent(Game420MenueActivity.this, Game420Activity.class));
                finish();
            }
        });
    }
}

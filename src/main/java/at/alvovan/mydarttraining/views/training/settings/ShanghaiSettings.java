/*
 * Shows two inputs prefilled from PreferenceHelper: the mode spinner and the end-at-Shanghai box.
 * The start button writes both back, has TrainingManager create the new game, hands over to
 * ShanghaiActivity and closes itself.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ShanghaiHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.ShanghaiActivity;

/**
 * Settings of a new Shanghai: the numbers (1 to 7 or 1 to 20) and whether a Shanghai ends the
 * game. "Start" stores them as defaults, makes a new game the running one and opens the game
 * screen.
 */
public class ShanghaiSettings extends MdtBaseActivity {

    private Spinner modus;
    private CheckBox endAtShanghai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shanghai_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.shanghai_settings);

        modus = findViewById(R.id.spinner_mode);
        ArrayAdapter<ShanghaiModeEnum> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, ShanghaiHelper.getModes());
        modus.setAdapter(adapter);
        // getPosition returns -1 when the stored mode is not in the list, so max(0, ...) falls
        // back to the first mode instead of an invalid selection.
        modus.setSelection(Math.max(0, adapter.getPosition(PreferenceHelper.getShanghaiMode())));

        endAtShanghai = findViewById(R.id.cb_end_at_shanghai);
        endAtShanghai.setChecked(PreferenceHelper.isEndAtShanghai());

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds ShanghaiModeEnum values, so the selected item is the enum
                // itself and the cast holds.
                PreferenceHelper.setShanghaiMode((ShanghaiModeEnum) modus.getSelectedItem());
                PreferenceHelper.setEndAtShanghai(endAtShanghai.isChecked());
                // newShanghai takes no arguments; the choice is stored before it runs, so anything
                // it reads from these preferences already has the new values.
                TrainingManager.newShanghai();
                startActivity(new Intent(ShanghaiSettings.this, ShanghaiActivity.class));
                // Finishing removes the settings from the back stack, so Back in the game does not
                // return here.
                finish();
            }
        });
    }
}

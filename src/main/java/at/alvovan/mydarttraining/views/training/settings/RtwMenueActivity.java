/*
 * Lets the user choose the segment, mode and order for Round the World. Each spinner is
 * preselected from the preferences and then gets a listener, and the listeners, not this class,
 * write later changes back. "Start" therefore reads no spinner at all. TrainingManager builds the
 * new game from what the listeners stored, the game is saved and the game screen replaces this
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
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.listener.RtwModusListener;
import at.alvovan.mydarttraining.listener.RtwSortListener;
import at.alvovan.mydarttraining.listener.RtwTargetSegmentListener;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.RtwActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a new Round the World game: the segment, the mode and the order of the targets,
 * stored as defaults as soon as they are chosen. "Start" makes a new game with them the running
 * one and opens the game screen.
 */
public class RtwMenueActivity extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtw_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.rtw_settings);

        // The spinners stay local because their listeners, not this class, keep the chosen values.
        Spinner targets = findViewById(R.id.spinner_rtw_targets);
        Spinner modus = findViewById(R.id.spinner_rtw_modus);
        Spinner sort = findViewById(R.id.spinner_rtw_sort);

        ArrayAdapter<TargetSegment> targetsAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, RtwHelper.getTargetSements());
        targets.setAdapter(targetsAdapter);

        // Two of three is the A1 drill's mode, which has its own screen.
        List<RtwModusEnum> modi = new ArrayList<>();
        for (RtwModusEnum m : RtwModusEnum.values()) {
            if (m != RtwModusEnum.ZWEI_VON_DREI) {
                modi.add(m);
            }
        }
        // The adapter is built from the filtered list, so positions in it no longer match the enum
        // ordinals.
        ArrayAdapter<RtwModusEnum> modusAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, modi);
        modus.setAdapter(modusAdapter);

        ArrayAdapter<RtwSortEnum> sortAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, RtwSortEnum.values());
        sort.setAdapter(sortAdapter);

        // The stored defaults are selected before the listeners are attached.
        targets.setSelection(Math.max(0, targetsAdapter.getPosition(PreferenceHelper.getRtwTargetSegment())));
        // If the stored mode is ZWEI_VON_DREI, it is not in the adapter, getPosition gives -1 and
        // the first remaining mode is shown.
        modus.setSelection(Math.max(0, modusAdapter.getPosition(PreferenceHelper.getRtwModus())));
        sort.setSelection(Math.max(0, sortAdapter.getPosition(PreferenceHelper.getRtwSort())));

        // From here on each new choice is written to the preferences by its listener, as described
        // in the class comment.
        targets.setOnItemSelectedListener(new RtwTargetSegmentListener());
        modus.setOnItemSelectedListener(new RtwModusListener());
        sort.setOnItemSelectedListener(new RtwSortListener());

        Button btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });
    }

    /**
     * Drops a running game; the new one takes segment, mode and order from the preferences.
     */
    void startGame() {
        // Nothing is read from the spinners here; the game relies on the values the listeners have
        // already stored.
        TrainingManager.newRtw();
        Serializer.saveRtw(getApplicationContext(), TrainingManager.getCurrentRtw());

        // The game screen opens after the save, and finish removes this screen from the back
        // stack.
        startActivity(new Intent(this, RtwActivity.class));
        finish();
    }
}

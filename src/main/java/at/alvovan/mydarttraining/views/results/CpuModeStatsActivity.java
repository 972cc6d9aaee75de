/*
 * Reuses ChallengeModeStatsActivity's screen, changing only the action bar title to the CPU mode
 * string and the name getScreenName reports.
 */
package at.alvovan.mydarttraining.views.results;

import android.os.Bundle;

import at.alvovan.mydarttraining.R;

/**
 * Statistics of a stored CPU mode game (the game set with TrainingManager.setStatsChallenge): the
 * challenge statistics tabs under the CPU mode title.
 */
public class CpuModeStatsActivity extends ChallengeModeStatsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set only when the activity has an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.statslists_cpu);
        }
    }

    @Override
    protected String getScreenName() {
        return "CpuModeStatsActivity";
    }
}

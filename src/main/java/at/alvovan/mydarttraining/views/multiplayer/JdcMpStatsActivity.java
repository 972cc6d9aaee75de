/*
 * Plugs the JDC challenge game type into the shared multiplayer leg-tab statistics screen. It
 * loads the game by id through its DAO, creates the result and per-leg fragments, and takes the
 * screen title from string resources.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.dao.jdcmp.JdcChallengeMpDao;
import at.alvovan.mydarttraining.views.results.JdcMpResultActivity;

public class JdcMpStatsActivity extends MpLegTabsStatsActivity {

    @Override
    protected JdcChallengeMp loadGame(long gameId) {
        return new JdcChallengeMpDao().getById(gameId);
    }

    @Override
    protected Fragment newResultFragment() {
        return new JdcMpResultActivity();
    }

    @Override
    protected Fragment newLegFragment() {
        // The leg fragment reads its leg id from the "legId" argument.
        return new JdcMpGameDetailFragment();
    }

    @Override
    protected String getStatsTitle() {
        return getString(R.string.jdc_challenge_stats);
    }
}

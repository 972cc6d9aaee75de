/*
 * Plugs the Practice Guru 100 game type into the shared multiplayer leg-tab statistics screen. It
 * loads the game by id through its DAO, creates the result and per-leg fragments, and takes the
 * screen title from string resources.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.dao.pcg100.Pcg100MpDao;
import at.alvovan.mydarttraining.views.results.Pcg100MpResultActivity;

public class Pcg100StatsActivity extends MpLegTabsStatsActivity {

    @Override
    protected PracticeGuru100Mp loadGame(long gameId) {
        return new Pcg100MpDao().getById(gameId);
    }

    @Override
    protected Fragment newResultFragment() {
        return new Pcg100MpResultActivity();
    }

    @Override
    protected Fragment newLegFragment() {
        // The leg fragment reads its leg id from the "legId" argument.
        return new Pcg100MpGameDetailFragment();
    }

    @Override
    protected String getStatsTitle() {
        return getString(R.string.title_practice_guru100);
    }
}

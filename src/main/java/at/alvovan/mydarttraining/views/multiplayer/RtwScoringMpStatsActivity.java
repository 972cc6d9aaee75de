/*
 * Plugs the RtwScoring game type into the shared multiplayer leg-tab statistics screen. It loads
 * the game by id through its DAO and creates the result and per-leg fragments. getStatsTitle is
 * not overridden here, so the inherited version applies.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpDao;
import at.alvovan.mydarttraining.views.results.RtwScoringMpGameDetailFragment;
import at.alvovan.mydarttraining.views.results.RtwScoringMpResultActivity;

public class RtwScoringMpStatsActivity extends MpLegTabsStatsActivity {

    @Override
    protected RtwScoringMp loadGame(long gameId) {
        return new RtwScoringMpDao().getById(gameId);
    }

    @Override
    protected Fragment newResultFragment() {
        return new RtwScoringMpResultActivity();
    }

    @Override
    protected Fragment newLegFragment() {
        return new RtwScoringMpGameDetailFragment();
    }
}

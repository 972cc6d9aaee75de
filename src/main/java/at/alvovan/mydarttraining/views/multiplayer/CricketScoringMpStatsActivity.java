/*
 * Plugs Cricket Scoring into the shared leg-tab statistics screen. It loads the stored game by id
 * through its DAO and supplies the fragment for the result tab and a fresh one for each leg tab.
 * MpLegTabsStatsActivity then gives those fragments their "gameId" or "legId" arguments.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpDao;
import at.alvovan.mydarttraining.views.results.CricketScoringMpGameDetailFragment;
import at.alvovan.mydarttraining.views.results.CricketScoringMpResultActivity;

/**
 * Statistics of a finished multiplayer Cricket Scoring game: tab 0 shows the result, each later
 * tab one leg.
 */
public class CricketScoringMpStatsActivity extends MpLegTabsStatsActivity {

    @Override
    protected CricketScoringMp loadGame(long gameId) {
        return new CricketScoringMpDao().getById(gameId);
    }

    @Override
    protected Fragment newResultFragment() {
        return new CricketScoringMpResultActivity();
    }

    @Override
    protected Fragment newLegFragment() {
        return new CricketScoringMpGameDetailFragment();
    }
}

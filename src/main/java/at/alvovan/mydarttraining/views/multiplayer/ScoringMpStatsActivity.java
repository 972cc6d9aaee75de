/*
 * Binds the Scoring game to the shared leg-tab statistics screen. loadGame reads the stored
 * ScoringMp by id. The two factory methods give the result fragment and a fresh leg-detail
 * fragment for every leg tab, and the base class supplies all their arguments.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringMpDao;
import at.alvovan.mydarttraining.views.results.ScoringMpResultActivity;

/**
 * Statistics of a finished multiplayer Scoring game: tab 0 shows the overall
 * result and each later tab shows one leg, in set and leg order.
 */
public class ScoringMpStatsActivity extends MpLegTabsStatsActivity {

    @Override
    protected ScoringMp loadGame(long gameId) {
        return new ScoringMpDao().getById(gameId);
    }

    @Override
    protected Fragment newResultFragment() {
        return new ScoringMpResultActivity();
    }

    @Override
    protected Fragment newLegFragment() {
        return new ScoringMpGameDetailFragment();
    }
}

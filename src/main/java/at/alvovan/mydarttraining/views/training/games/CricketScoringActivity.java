/*
 * Cricket scoring built on AbstractScoringActivity. This class supplies the ad keys, title, help,
 * best game and result mode. The running CricketScoring is read from the Serializer file, or a new
 * one is made with the profile, and it is written back on pause while it has no stored id. Saving
 * adds it through CricketScoringDao and deletes the running file. A restart only deletes that
 * file.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.dao.CricketScoringDao;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

/**
 * Cricket scoring: nine darts at each of 15 to 20 and the bull. The running game is kept in
 * CricketScoring.obj until it is saved; the best stored game is shown beside it.
 */
public class CricketScoringActivity extends AbstractScoringActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // A saved game has its id; only a running one is kept.
        if (currentScoring != null && currentScoring.getId() <= 0) {
            Serializer.saveCricketScoring(getApplicationContext(), (CricketScoring) currentScoring);
        }
    }

    @Override
    protected String getAdUnitIdInt() {
        return "TRAINING_CRICKET_SCORING_INT";
    }

    @Override
    protected String getBannerAdUnit() {
        return "TRAINING_CRICKET_SCORING";
    }

    @Override
    protected boolean restartScoringGame() {
        // Only the running file is deleted here; the next call to getCurrentScoringGame then finds
        // nothing and makes a new game.
        Serializer.deleteCricketScoring(getApplicationContext());
        return false;
    }

    @Override
    protected AbstractScoringGame getBestScoring() {
        return CricketHelper.getBestCricketScoring();
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.title_cricket_scoring);
    }

    @Override
    protected AbstractScoringGame getCurrentScoringGame() {
        CricketScoring game = Serializer.restoreCricketScoring(getApplicationContext());
        // A restored game goes on; otherwise a new CricketScoring is created and passed through
        // TrainingManager.withProfile.
        return game != null ? game : TrainingManager.withProfile(new CricketScoring(true));
    }

    @Override
    protected long saveCurrentScoringGame() {
        // The game is added to the database before the running file is deleted, and the id from
        // add is returned to the caller.
        long id = new CricketScoringDao().add((CricketScoring) currentScoring);
        Serializer.deleteCricketScoring(getApplicationContext());
        return id;
    }

    @Override
    protected Class getResultActivity() {
        return GameResultActivity.class;
    }

    @Override
    protected void addIntentParameter(Intent i) {
        // The result screen is told to open in Cricket-scoring mode.
        i.putExtra(GameResultActivity.MODE, GameResultActivity.MODE_CRICKET_SCORING);
    }

    @Override
    protected String getHelpRessource() {
        return getString(R.string.help_cricketscoring);
    }
}

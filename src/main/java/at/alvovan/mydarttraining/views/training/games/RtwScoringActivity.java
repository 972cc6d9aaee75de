/*
 * Plugs RTW scoring into AbstractScoringActivity, with the Serializer as the home of the running
 * game. getCurrentScoringGame restores it or creates one, onPause writes it back while it has no
 * stored id, and saving or restarting deletes it. Stored games and the best game go through
 * RtwScoringDao, and results open in GameResultActivity in its RTW scoring mode.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.dao.RtwScoringDao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

/**
 * RTW scoring: three darts at each number from 1 to 20. The running game is kept in
 * RtwScoring.obj until it is saved; the best stored game is shown beside it.
 */
public class RtwScoringActivity extends AbstractScoringActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // A saved game has its id; only a running one is kept.
        if (currentScoring != null && currentScoring.getId() <= 0) {
            Serializer.saveRtwScoring(getApplicationContext(), (RtwScoring) currentScoring);
        }
    }

    @Override
    protected String getAdUnitIdInt() {
        return "TRAINING_RTW_SCORING_INT";
    }

    @Override
    protected String getBannerAdUnit() {
        return "TRAINING_RTW_SCORING";
    }

    @Override
    protected boolean restartScoringGame() {
        // Only the stored running game is deleted; currentScoring is left as it is, unlike in
        // ShanghaiActivity, which clears it.
        Serializer.deleteRtwScoring(getApplicationContext());
        return false;
    }

    @Override
    protected AbstractScoringGame getBestScoring() {
        return new RtwScoringDao().getBestGame();
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.title_rtw_scoring);
    }

    @Override
    protected AbstractScoringGame getCurrentScoringGame() {
        RtwScoring game = Serializer.restoreRtwScoring(getApplicationContext());
        // When the restore yields null, as when nothing is stored, a new RtwScoring(true) is
        // started and passed through TrainingManager.withProfile.
        return game != null ? game : TrainingManager.withProfile(new RtwScoring(true));
    }

    @Override
    protected long saveCurrentScoringGame() {
        // The row is added before the stored running game is deleted, so the next opening of the
        // screen starts a new game; the returned id goes back to the base class.
        long id = new RtwScoringDao().add((RtwScoring) currentScoring);
        Serializer.deleteRtwScoring(getApplicationContext());
        return id;
    }

    @Override
    protected Class getResultActivity() {
        return GameResultActivity.class;
    }

    @Override
    protected void addIntentParameter(Intent i) {
        i.putExtra(GameResultActivity.MODE, GameResultActivity.MODE_RTW_SCORING);
    }

    @Override
    protected String getHelpRessource() {
        return getString(R.string.help_rtw_scoring);
    }
}

/*
 * Plugs Shanghai into AbstractScoringActivity. TrainingManager holds and saves the running game,
 * the Serializer keeps it while the screen is away, and ShanghaiDao with ShanghaiTargetDao builds
 * the best game of the same mode. A restart leaves for ShanghaiSettings instead of reusing this
 * screen.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.games.scoring.ShanghaiTarget;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.dao.ShanghaiTargetDao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.ShanghaiSettings;

/**
 * Shanghai training on the scoring screen: three darts at each number of the chosen mode. The
 * stored game's result is the Shanghai mode of GameResultActivity; restart opens the settings.
 */
public class ShanghaiActivity extends AbstractScoringActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Only a game not stored yet (id 0 or below) is kept for resuming.
        if (currentScoring != null && currentScoring.getId() <= 0) {
            Serializer.saveShanghai(getApplicationContext(), (Shanghai) currentScoring);
        }
    }

    @Override
    protected String getAdUnitIdInt() {
        return "TRAINING_SHANGHAI_INT";
    }

    @Override
    protected String getBannerAdUnit() {
        return "TRAINING_SHANGHAI";
    }

    @Override
    protected boolean restartScoringGame() {
        // Returns true after finishing the screen itself, whereas the other scoring games in this
        // package return false.
        TrainingManager.restartShanghai();
        // The dropped game must not be written back when the screen pauses.
        currentScoring = null;
        startActivity(new Intent(this, ShanghaiSettings.class));
        finish();
        return true;
    }

    /**
     * The best stored training game of the same mode.
     */
    @Override
    protected AbstractScoringGame getBestScoring() {
        // Depends on currentScoring being loaded, since the filter uses its mode code.
        Shanghai best = new ShanghaiDao().getBestGame("spielerId=0 and modus=" + ((Shanghai) currentScoring).getMode().getCode());
        // The game row keeps no hit counts; they are the sums of its stored targets.
        for (ShanghaiTarget target : new ShanghaiTargetDao().getAllForEntity(best.getId())) {
            best.setSingles(best.getSingles() + target.getSingles());
            best.setDoubles(best.getDoubles() + target.getDoubles());
            best.setTriples(best.getTriples() + target.getTriples());
            best.setMisses(best.getMisses() + target.getMisses());
        }
        return best;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.statslists_shanghai);
    }

    @Override
    protected AbstractScoringGame getCurrentScoringGame() {
        return TrainingManager.getCurrentShanghai();
    }

    @Override
    protected long saveCurrentScoringGame() {
        return TrainingManager.saveShanghai((Shanghai) currentScoring);
    }

    @Override
    protected Class getResultActivity() {
        return GameResultActivity.class;
    }

    @Override
    protected void addIntentParameter(Intent i) {
        // The mode extra makes GameResultActivity show a Shanghai result.
        i.putExtra(GameResultActivity.MODE, GameResultActivity.MODE_SHANGHAI);
    }

    @Override
    protected String getHelpRessource() {
        return getString(R.string.help_shanghai);
    }
}

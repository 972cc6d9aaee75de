/*
 * Custom scoring built on AbstractScoringActivity. The running CustomScoring comes from the
 * Serializer file, or from CustomScoringSettings.newGame when there is none. The title and best
 * game both use the game's name, so only games of the same name are compared. On pause an unsaved
 * game is written back; saving adds it through CustomScoringDao and deletes the running file.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.dao.CustomScoringDao;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.CustomScoringSettings;

/**
 * Custom scoring: each dart of a visit at its own target, for the rounds of the settings. The
 * running game is kept in CustomScoring.obj until it is saved; the best stored game of the same
 * name is shown beside it.
 */
public class CustomScoringActivity extends AbstractScoringActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // A saved game has its id; only a running one is kept.
        if (currentScoring != null && currentScoring.getId() <= 0) {
            Serializer.saveCustomScoring(getApplicationContext(), (CustomScoring) currentScoring);
        }
    }

    @Override
    protected String getAdUnitIdInt() {
        return "TRAINING_CUSTOM_SCORING_INT";
    }

    @Override
    protected String getBannerAdUnit() {
        return "TRAINING_CUSTOM_SCORING";
    }

    /**
     * A new game with the same settings.
     */
    @Override
    protected boolean restartScoringGame() {
        // Deleting only the running file means the next game comes from
        // CustomScoringSettings.newGame.
        Serializer.deleteCustomScoring(getApplicationContext());
        return false;
    }

    @Override
    protected AbstractScoringGame getBestScoring() {
        // This reads currentScoring, so it must be called after the current game has been set.
        return new CustomScoringDao().getBestGame(((CustomScoring) currentScoring).getName());
    }

    @Override
    protected String getHeaderTitle() {
        // The game's own name is the header, so each custom game shows its name.
        return ((CustomScoring) currentScoring).getName();
    }

    @Override
    protected AbstractScoringGame getCurrentScoringGame() {
        CustomScoring game = Serializer.restoreCustomScoring(getApplicationContext());
        // Without a running file, a new game is made by CustomScoringSettings.
        return game != null ? game : CustomScoringSettings.newGame();
    }

    @Override
    protected long saveCurrentScoringGame() {
        // The game is added to the database before the running file is deleted, and the id from
        // add goes to the caller.
        long id = new CustomScoringDao().add((CustomScoring) currentScoring);
        Serializer.deleteCustomScoring(getApplicationContext());
        return id;
    }

    @Override
    protected Class getResultActivity() {
        return GameResultActivity.class;
    }

    @Override
    protected void addIntentParameter(Intent i) {
        i.putExtra(GameResultActivity.MODE, GameResultActivity.MODE_CUSTOM_SCORING);
    }

    @Override
    protected String getHelpRessource() {
        return getString(R.string.help_custom_scoring);
    }
}

/*
 * Plugs Priestley's Triples into AbstractScoringActivity by supplying its hooks. The running game
 * comes from TrainingManager, the best game from PriestleysTriplesDao, and saving goes through
 * TrainingManager. On pause, a game without a stored id is written by the Serializer so it
 * survives the screen being left.
 */
package at.alvovan.mydarttraining.views.training.games;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.PriestleysTriples;
import at.alvovan.mydarttraining.base.games.scoring.AbstractScoringGame;
import at.alvovan.mydarttraining.dao.PriestleysTriplesDao;

/**
 * Priestley's Triples on the scoring screen. It has no result screen of its own: a stored game
 * opens a new one, whose best column shows the best stored game.
 */
public class PriestleysTriplesActivity extends AbstractScoringActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Only a game not stored yet (id 0 or below) is kept for resuming.
        if (currentScoring != null && currentScoring.getId() <= 0) {
            // currentScoring is typed as AbstractScoringGame, so this cast relies on
            // getCurrentScoringGame having returned a PriestleysTriples.
            Serializer.savePristleysTriples(getApplicationContext(), (PriestleysTriples) currentScoring);
        }
    }

    @Override
    protected String getAdUnitIdInt() {
        return "TRAINING_PRIESTLEYS_TRIPLES_INT";
    }

    @Override
    protected String getBannerAdUnit() {
        return "TRAINING_PRIESTLEYS_TRIPLES";
    }

    @Override
    protected boolean restartScoringGame() {
        // Resets the running game in TrainingManager and returns false; unlike ShanghaiActivity,
        // this method neither finishes the screen nor opens another.
        TrainingManager.restartPriestleysTriples();
        return false;
    }

    @Override
    protected AbstractScoringGame getBestScoring() {
        return new PriestleysTriplesDao().getBestGame();
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.priestleys_triples);
    }

    @Override
    protected AbstractScoringGame getCurrentScoringGame() {
        return TrainingManager.getCurrentPriestleysTriples();
    }

    @Override
    protected long saveCurrentScoringGame() {
        return TrainingManager.savePriestleysTriples((PriestleysTriples) currentScoring);
    }

    @Override
    protected Class getResultActivity() {
        return PriestleysTriplesActivity.class;
    }

    @Override
    protected String getHelpRessource() {
        return getString(R.string.help_priestleys_triples);
    }
}

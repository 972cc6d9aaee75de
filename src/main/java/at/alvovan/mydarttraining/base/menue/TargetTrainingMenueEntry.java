/*
 * Target training entry: it reads the current game from TrainingManager and resumes it only when
 * the game is in progress.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.views.training.games.TargetTrainingActivity;
import at.alvovan.mydarttraining.views.training.settings.TargetTrainingMenue;

/**
 * Target training: resumes a game that is past its first round and not over, else opens the
 * settings.
 */
public class TargetTrainingMenueEntry extends MenueEntry {

    public TargetTrainingMenueEntry() {
        super(R.string.target_training);
    }

    @Override
    public Class<?> getIntentClass() {
        TargetTraining game = TrainingManager.getCurrentTargetTraining();
        // The null test comes first so the later calls never run on a missing game. Example: a
        // game in round 1, or one reporting game over, opens the settings; a game in round 2 that
        // is not over resumes.
        if (game == null || game.getCurrentRound() == 1 || game.isGameOver()) {
            return TargetTrainingMenue.class;
        }
        return TargetTrainingActivity.class;
    }
}

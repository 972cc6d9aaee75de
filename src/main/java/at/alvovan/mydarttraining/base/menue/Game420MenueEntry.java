/*
 * Decides the 420 screen from the current game held by TrainingManager, using its count of shots
 * on target as the only sign of progress.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.views.training.games.Game420Activity;
import at.alvovan.mydarttraining.views.training.settings.Game420MenueActivity;

/**
 * 420: resumes the running game once a dart is entered, else opens the settings.
 */
public class Game420MenueEntry extends MenueEntry {

    public Game420MenueEntry() {
        super(R.string.title_game420);
    }

    @Override
    public Class<?> getIntentClass() {
        // Only a count of exactly zero sends the user to the settings; any positive count, even 1,
        // resumes the game screen.
        if (TrainingManager.getCurrentGame420().getShotsOnTarget() == 0) {
            return Game420MenueActivity.class;
        }
        return Game420Activity.class;
    }
}

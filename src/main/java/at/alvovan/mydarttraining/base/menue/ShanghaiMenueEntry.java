/*
 * Shanghai entry that resumes whenever TrainingManager holds a current Shanghai game, and opens
 * the settings otherwise.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.views.training.games.ShanghaiActivity;
import at.alvovan.mydarttraining.views.training.settings.ShanghaiSettings;

/**
 * Shanghai: resumes the running game, else opens the settings.
 */
public class ShanghaiMenueEntry extends MenueEntry {

    public ShanghaiMenueEntry() {
        super(R.string.statslists_shanghai);
    }

    @Override
    public Class<?> getIntentClass() {
        // A non-null game is enough to resume; its progress is not examined here.
        if (TrainingManager.getCurrentShanghai() == null) {
            return ShanghaiSettings.class;
        }
        return ShanghaiActivity.class;
    }
}

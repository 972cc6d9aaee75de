/*
 * Menu entry for challenge mode that checks TrainingManager for a running challenge each time it
 * is asked.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.training.settings.ChallengeModeSettings;

/**
 * Challenge mode: resumes the running challenge in the screen of the chosen input format, else
 * opens the settings.
 */
public class ChallengeModeMenueEntry extends MenueEntry {

    public ChallengeModeMenueEntry() {
        super(R.string.challenge_mode_settings);
    }

    @Override
    public Class<?> getIntentClass() {
        if (TrainingManager.getCurrentChallenge() == null) {
            return ChallengeModeSettings.class;
        }
        // The resume screen depends on the global input format preference, so changing that
        // preference changes which screen opens for the same challenge.
        return ChallengeHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
    }
}

/*
 * Menu entry for X01 against the CPU that checks TrainingManager for a running CPU game each time
 * it is asked.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.training.settings.CPUModeSettings;

/**
 * X01 against the CPU: resumes the running CPU game in the screen of the chosen input format,
 * else opens the settings.
 */
public class CpuModeMenueEntry extends MenueEntry {

    public CpuModeMenueEntry() {
        super(R.string.cpu_mode_settings);
    }

    @Override
    public Class<?> getIntentClass() {
        if (TrainingManager.getCpuChallenge() == null) {
            return CPUModeSettings.class;
        }
        // Uses the CPU variant of the input-format lookup, so the resumed screen follows the
        // global input format preference.
        return ChallengeHelper.getClassForCpuInputFormat(PreferenceHelper.getGlobalInputFormat());
    }
}

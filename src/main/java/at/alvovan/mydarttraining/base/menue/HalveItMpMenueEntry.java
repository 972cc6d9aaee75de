/*
 * Multiplayer Halve It menu entry: HalveItMpHelper's started check alone decides between the game
 * screen and the settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.HalveItMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.HalveItMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.HalveItMpSettings;

/**
 * Multiplayer Halve It: resumes the started game, else opens the settings.
 */
public class HalveItMpMenueEntry extends MenueEntry {

    public HalveItMpMenueEntry() {
        // This uses the same name string as HalveItMenueEntry, so MenueEntry.compareTo ranks the
        // two as equal.
        super(R.string.halve_it);
    }

    @Override
    public Class<?> getIntentClass() {
        if (HalveItMpHelper.isHalveItMpStarted()) {
            return HalveItMpActivity.class;
        }
        return HalveItMpSettings.class;
    }
}

/*
 * Multiplayer Round the World entry: RtwMpHelper's started check picks the RtwMp game screen,
 * otherwise the multiplayer settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.RtwMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwSettingsActivity;

/**
 * Multiplayer Round the World: resumes the started game, else opens the settings.
 */
public class RtwMpMenueEntry extends MenueEntry {

    public RtwMpMenueEntry() {
        // This shares the round_the_world string with RtwMenueEntry, so compareTo ranks both as
        // equal.
        super(R.string.round_the_world);
    }

    @Override
    public Class<?> getIntentClass() {
        if (RtwMpHelper.isRtwMpStarted()) {
            return RtwMpActivity.class;
        }
        return MultiplayerRtwSettingsActivity.class;
    }
}

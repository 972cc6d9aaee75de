/*
 * Multiplayer Shanghai entry: ShanghaiMpHelper's started check picks the ShanghaiMp game screen,
 * otherwise the multiplayer settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.ShanghaiMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.ShanghaiMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerShanghaiSettingsActivity;

/**
 * Multiplayer Shanghai: resumes the started game, else opens the settings.
 */
public class ShanghaiMpMenueEntry extends MenueEntry {

    public ShanghaiMpMenueEntry() {
        super(R.string.menu_shanghaimp);
    }

    @Override
    public Class<?> getIntentClass() {
        // Evaluated on every call, so the result tracks the helper's current answer.
        return ShanghaiMpHelper.isShanghaiMpStarted() ? ShanghaiMpActivity.class
                : MultiplayerShanghaiSettingsActivity.class;
    }
}

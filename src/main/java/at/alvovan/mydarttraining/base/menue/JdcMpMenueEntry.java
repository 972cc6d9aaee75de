/*
 * Multiplayer JDC entry: when JdcChallengeMpHelper reports a started game the game screen opens,
 * otherwise the multiplayer settings screen opens.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.JdcChallengeMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.JdcMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerJdcSettingsActivity;

/**
 * Multiplayer JDC challenge: resumes the started game, else opens the settings.
 */
public class JdcMpMenueEntry extends MenueEntry {

    public JdcMpMenueEntry() {
        super(R.string.menu_jdcmp);
    }

    @Override
    public Class<?> getIntentClass() {
        // Evaluated anew on each call; no game object is read or cached here.
        if (JdcChallengeMpHelper.isJdcMpStarted()) {
            return JdcMpActivity.class;
        }
        return MultiplayerJdcSettingsActivity.class;
    }
}

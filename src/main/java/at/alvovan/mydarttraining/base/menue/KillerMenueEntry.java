/*
 * Multiplayer Killer entry: KillerMpHelper's started check picks the Killer game screen, otherwise
 * the multiplayer settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.KillerMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.KillerActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerKillerSettingsActivity;

/**
 * Multiplayer Killer: resumes the started game, else opens the settings.
 */
public class KillerMenueEntry extends MenueEntry {

    public KillerMenueEntry() {
        super(R.string.menu_killer);
    }

    @Override
    public Class<?> getIntentClass() {
        // Asked on every call, so the screen always matches the helper's current answer.
        if (KillerMpHelper.isKillerStarted()) {
            return KillerActivity.class;
        }
        return MultiplayerKillerSettingsActivity.class;
    }
}

/*
 * Multiplayer RTW scoring entry: RtwScoringMpHelper's started check chooses between the game
 * screen and the multiplayer settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.RtwScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwScoringSettingsActivity;

/**
 * Multiplayer RTW Scoring: resumes the started game, else opens the settings.
 */
public class RtwScoringMpMenueEntry extends MenueEntry {

    public RtwScoringMpMenueEntry() {
        super(R.string.menu_rtwscoringmp);
    }

    @Override
    public Class<?> getIntentClass() {
        // Checked anew on every call; no game object is read here, so only the helper's answer
        // counts.
        if (RtwScoringMpHelper.isRtwScoringMpStarted()) {
            return RtwScoringMpActivity.class;
        }
        return MultiplayerRtwScoringSettingsActivity.class;
    }
}

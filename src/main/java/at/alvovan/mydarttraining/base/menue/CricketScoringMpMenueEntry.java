/*
 * Picks the multiplayer Cricket scoring game screen when CricketScoringMpHelper reports a started
 * game, and the settings screen otherwise. The check runs on every call, so the result follows the
 * helper's state at that moment rather than a cached value.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.CricketScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketScoringSettingsActivity;

/**
 * Multiplayer Cricket Scoring: resumes the started game, else opens the settings.
 */
public class CricketScoringMpMenueEntry extends MenueEntry {

    public CricketScoringMpMenueEntry() {
        super(R.string.menu_cricketscoringmp);
    }

    @Override
    public Class<?> getIntentClass() {
        // Only the helper's yes or no decides this; no game object is read here.
        if (CricketScoringMpHelper.isCricketScoringMpStarted()) {
            return CricketScoringMpActivity.class;
        }
        return MultiplayerCricketScoringSettingsActivity.class;
    }
}

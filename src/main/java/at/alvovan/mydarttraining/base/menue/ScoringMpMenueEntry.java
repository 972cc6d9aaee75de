/*
 * Multiplayer Scoring entry: ScoringMpHelper's started check picks the ScoringMp game screen,
 * otherwise the multiplayer settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.ScoringMpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.ScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerScoringSettingsActivity;

/**
 * Multiplayer Scoring: resumes the started game, else opens the settings.
 */
public class ScoringMpMenueEntry extends MenueEntry {

    public ScoringMpMenueEntry() {
        // This uses the same title string as ScoringMenueEntry, so compareTo ranks both as equal.
        super(R.string.title_menue_scoring);
    }

    @Override
    public Class<?> getIntentClass() {
        if (ScoringMpHelper.isScoringMpStarted()) {
            return ScoringMpActivity.class;
        }
        return MultiplayerScoringSettingsActivity.class;
    }
}

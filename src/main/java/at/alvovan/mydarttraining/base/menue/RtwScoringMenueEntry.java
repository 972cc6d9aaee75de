/*
 * Always returns the RtwScoring game screen, with no saved state read and no extras added.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.RtwScoringActivity;

/**
 * RTW scoring: has no settings, so it always opens the game (the running one or a new one).
 */
public class RtwScoringMenueEntry extends MenueEntry {

    public RtwScoringMenueEntry() {
        super(R.string.title_rtw_scoring);
    }

    @Override
    public Class<?> getIntentClass() {
        return RtwScoringActivity.class;
    }
}

/*
 * Menu entry that always returns the single-player Cricket scoring screen without checking saved
 * state, so resuming or starting is left to that screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.CricketScoringActivity;

/**
 * Cricket scoring: has no settings, so it always opens the game (the running one or a new one).
 */
public class CricketScoringMenueEntry extends MenueEntry {

    public CricketScoringMenueEntry() {
        super(R.string.title_cricket_scoring);
    }

    @Override
    public Class<?> getIntentClass() {
        return CricketScoringActivity.class;
    }
}

/*
 * Scoring entry: opens the game screen when Serializer can restore a saved scoring game, otherwise
 * the settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.ScoringActivity;
import at.alvovan.mydarttraining.views.training.settings.ScoringMenue;

/**
 * Scoring: resumes the saved game, else opens the settings.
 */
public class ScoringMenueEntry extends MenueEntry {

    public ScoringMenueEntry() {
        super(R.string.title_menue_scoring);
    }

    @Override
    public Class<?> getIntentClass() {
        // Only null versus non-null is tested; the restored game is neither inspected nor handed
        // to the screen.
        if (Serializer.restoreScoring(MyApp.getAppContext()) == null) {
            return ScoringMenue.class;
        }
        return ScoringActivity.class;
    }
}

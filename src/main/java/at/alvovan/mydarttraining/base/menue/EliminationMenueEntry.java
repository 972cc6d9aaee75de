/*
 * Routes multiplayer Elimination to its game screen when EliminationHelper.isEliminationStarted is
 * true, and to the settings screen otherwise.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.EliminationHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.EliminationActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.EliminationSettingsActivity;

/**
 * Multiplayer Elimination: resumes the saved started game, else opens the settings.
 */
public class EliminationMenueEntry extends MenueEntry {

    public EliminationMenueEntry() {
        super(R.string.elimination);
    }

    @Override
    public Class<?> getIntentClass() {
        // Checked anew on every call, so the answer follows the helper's current state rather than
        // any cached value, and no game object is read here.
        if (EliminationHelper.isEliminationStarted()) {
            return EliminationActivity.class;
        }
        return EliminationSettingsActivity.class;
    }
}

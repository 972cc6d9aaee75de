/*
 * Routes Halve It by asking HalveItHelper whether its current game has started: a started game
 * reopens the game screen, and anything else opens the settings.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.views.training.games.HalveItActivity;
import at.alvovan.mydarttraining.views.training.settings.HalveItMenueActivity;

/**
 * Halve It: resumes a started game, else opens the settings.
 */
public class HalveItMenueEntry extends MenueEntry {

    public HalveItMenueEntry() {
        super(R.string.halve_it);
    }

    @Override
    public Class<?> getIntentClass() {
        // The current game is fetched and passed in on each call, so the decision reflects
        // whatever game the helper holds at that moment.
        if (HalveItHelper.isGameStarted(HalveItHelper.getCurrentHalveItGame())) {
            return HalveItActivity.class;
        }
        return HalveItMenueActivity.class;
    }
}

/*
 * Menu entry that always points at the Cricket game screen; no saved state is checked here, so
 * resuming or creating the game is up to that screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.CricketActivity;

/**
 * Cricket training: has no settings screen (the variant is chosen on the game screen), so it
 * always opens the game, the running one or a new one.
 */
public class CricketMenueEntry extends MenueEntry {

    public CricketMenueEntry() {
        super(R.string.cricket_training);
    }

    @Override
    public Class<?> getIntentClass() {
        return CricketActivity.class;
    }
}

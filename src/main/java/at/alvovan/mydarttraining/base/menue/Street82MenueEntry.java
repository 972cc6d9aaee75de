/*
 * Always returns the Street82 game screen; nothing is checked here and no extras are added.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.Street82Activity;

/**
 * Street 82 has no settings: the game screen resumes the running game or starts a new one.
 */
public class Street82MenueEntry extends MenueEntry {

    public Street82MenueEntry() {
        super(R.string.street_82);
    }

    @Override
    public Class<?> getIntentClass() {
        return Street82Activity.class;
    }
}

/*
 * Menu entry for Catch 40 that chooses between resuming and the settings by restoring the saved
 * game on each call.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;
import at.alvovan.mydarttraining.views.training.settings.Catch40MenueActivity;

/**
 * Catch 40: resumes the saved game, else opens the settings.
 */
public class Catch40MenueEntry extends MenueEntry {

    public Catch40MenueEntry() {
        super(R.string.catch40);
    }

    @Override
    public Class<?> getIntentClass() {
        // A null restore means nothing is saved, so the settings open.
        if (Serializer.restoreCatch40(MyApp.getAppContext()) == null) {
            return Catch40MenueActivity.class;
        }
        return Catch40Activity.class;
    }
}

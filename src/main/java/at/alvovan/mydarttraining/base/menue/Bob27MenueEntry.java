/*
 * Menu entry for Bob's 27 that reads the saved game each time the screen class is asked for.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.Bob27Activity;
import at.alvovan.mydarttraining.views.training.settings.Bob27MenueActivity;

/**
 * Bob's 27: resumes the saved game, else opens the settings.
 */
public class Bob27MenueEntry extends MenueEntry {

    public Bob27MenueEntry() {
        super(R.string.bob27);
    }

    @Override
    public Class<?> getIntentClass() {
        // A null restore means nothing is saved; any saved game, even one with no dart yet, is
        // resumed.
        if (Serializer.restoreBob27(MyApp.getAppContext()) == null) {
            return Bob27MenueActivity.class;
        }
        return Bob27Activity.class;
    }
}

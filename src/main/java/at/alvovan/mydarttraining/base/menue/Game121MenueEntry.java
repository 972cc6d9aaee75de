/*
 * Chooses the 121 settings screen or game screen, depending on whether Serializer can restore a
 * saved 121 game from the app context.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.Game121Activity;
import at.alvovan.mydarttraining.views.training.settings.Game121MenueActivity;

/**
 * 121: resumes the saved game, else opens the settings.
 */
public class Game121MenueEntry extends MenueEntry {

    public Game121MenueEntry() {
        super(R.string.title_game121);
    }

    @Override
    public Class<?> getIntentClass() {
        // Only null versus non-null is tested; the restored game is not inspected and is not
        // handed on to the screen.
        if (Serializer.restoreGame121(MyApp.getAppContext()) == null) {
            return Game121MenueActivity.class;
        }
        return Game121Activity.class;
    }
}

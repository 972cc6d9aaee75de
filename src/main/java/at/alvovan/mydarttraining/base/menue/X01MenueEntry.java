/*
 * X01 entry: when Serializer restores a saved plain X01 game, the screen for the global input
 * format opens; otherwise the settings screen opens.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.settings.XGameSettings;

/**
 * X01: resumes the saved game in the screen of the chosen input format, else opens the settings.
 */
public class X01MenueEntry extends MenueEntry {

    public X01MenueEntry() {
        super(R.string.menu_x01);
    }

    @Override
    public Class<?> getIntentClass() {
        // The false flag asks for the plain X01 save; HighscoreMenueEntry reads the highscore save
        // with true.
        if (Serializer.restoreXGame(MyApp.getAppContext(), false) == null) {
            return XGameSettings.class;
        }
        // The screen depends on the global input format preference at call time, not on anything
        // stored in the saved game.
        return XGameHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
    }
}

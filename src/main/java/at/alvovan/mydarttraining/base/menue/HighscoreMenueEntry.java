/*
 * Menu entry for the highscore variant of X01. It reuses the X01 settings and game screens, looks
 * for the saved highscore game via Serializer, and opens the screen matching the global input
 * format when one is found.
 */
package at.alvovan.mydarttraining.base.menue;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.XGameActivity;
import at.alvovan.mydarttraining.views.training.settings.XGameSettings;

/**
 * Highscore, the X01 screens with the extra "highscore": resumes the saved highscore game, else
 * opens the settings.
 */
public class HighscoreMenueEntry extends MenueEntry {

    public HighscoreMenueEntry() {
        super(R.string.menu_highscore);
    }

    @Override
    public Class<?> getIntentClass() {
        // The true flag asks for the highscore save; X01MenueEntry reads with false.
        if (Serializer.restoreXGame(MyApp.getAppContext(), true) == null) {
            return XGameSettings.class;
        }
        return XGameHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
    }

    @Override
    public void addIntentParams(Intent intent) {
        // This extra is added whichever screen was chosen, so both the settings screen and the
        // game screen get the highscore mark.
        intent.putExtra(XGameActivity.EXTRA_HIGHSCORE, true);
    }
}

/*
 * Decides between the custom scoring settings screen and game screen by trying to restore the
 * saved game through Serializer with the app context.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.CustomScoringActivity;
import at.alvovan.mydarttraining.views.training.settings.CustomScoringSettings;

/**
 * Custom scoring: resumes the saved game, else opens the settings.
 */
public class CustomScoringMenueEntry extends MenueEntry {

    public CustomScoringMenueEntry() {
        super(R.string.title_custom_scoring);
    }

    @Override
    public Class<?> getIntentClass() {
        // A null restore result sends the user to the settings. Only null versus non-null matters;
        // the restored object is discarded and not passed to the screen.
        if (Serializer.restoreCustomScoring(MyApp.getAppContext()) == null) {
            return CustomScoringSettings.class;
        }
        return CustomScoringActivity.class;
    }
}

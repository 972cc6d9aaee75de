/*
 * Opens the One or Ten game screen when Serializer restores a saved game via restoreFinishing50,
 * otherwise its settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.OneOrTenActivity;
import at.alvovan.mydarttraining.views.training.settings.OneOrTenMenueActivity;

/**
 * One or Ten (Finishing 50): resumes the saved game, else opens the settings.
 */
public class OneOrTenMenueEntry extends MenueEntry {

    public OneOrTenMenueEntry() {
        super(R.string.title_one_or_ten);
    }

    @Override
    public Class<?> getIntentClass() {
        // Only the presence of a save matters; its contents are not inspected, and the restored
        // object is not passed on.
        if (Serializer.restoreFinishing50(MyApp.getAppContext()) == null) {
            return OneOrTenMenueActivity.class;
        }
        return OneOrTenActivity.class;
    }
}

/*
 * Menu entry for checkout training that restores the saved game on each call to choose the screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.CheckoutTrainingActivity;
import at.alvovan.mydarttraining.views.training.settings.CheckoutTrainingMenueActivity;

/**
 * Checkout training: resumes the saved game, else opens the settings.
 */
public class CheckoutTrainingMenueEntry extends MenueEntry {

    public CheckoutTrainingMenueEntry() {
        super(R.string.title_checkout_training);
    }

    @Override
    public Class<?> getIntentClass() {
        // Any saved game, started or not, is resumed; only a missing one opens the settings.
        if (Serializer.restoreCheckoutTraining(MyApp.getAppContext()) == null) {
            return CheckoutTrainingMenueActivity.class;
        }
        return CheckoutTrainingActivity.class;
    }
}

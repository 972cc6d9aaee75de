package at.alvovan.mydarttraining.views;

import android.os.Bundle;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.settings.TrainingTabMenu;

/**
 * The main menu the splash screen opens: the tabbed game and profile menu. It starts the ads SDK
 * once, unless premium removes the ads.
 */
public class MainMenue extends TrainingTabMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TrainingManager.isPremium()) {
            MyApp.initializeMobileAdsSdk(this);
        }
    }
}

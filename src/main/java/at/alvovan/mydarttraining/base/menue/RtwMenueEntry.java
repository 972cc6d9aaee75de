/*
 * Round the World entry: restores the saved game and resumes it only while RtwHelper still finds
 * open targets in it.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.RtwActivity;
import at.alvovan.mydarttraining.views.training.settings.RtwMenueActivity;

/**
 * Round the World: resumes the saved game while it has open targets, else opens the settings.
 */
public class RtwMenueEntry extends MenueEntry {

    public RtwMenueEntry() {
        super(R.string.round_the_world);
    }

    @Override
    public Class<?> getIntentClass() {
        RoundTheWorld rtw = Serializer.restoreRTW(MyApp.getAppContext());
        // The null test runs first so getOpenTargets never gets a missing game. Both a missing
        // save and a save with an empty open-target list lead to the settings, so a save with
        // every target done is not reopened.
        if (rtw != null && !RtwHelper.getOpenTargets(rtw).isEmpty()) {
            return RtwActivity.class;
        }
        return RtwMenueActivity.class;
    }
}

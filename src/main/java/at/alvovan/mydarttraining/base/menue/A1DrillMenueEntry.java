/*
 * Menu entry for the A1 drill that picks the screen each time it is asked, from the saved state.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.games.A1Drill;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.training.games.A1DrillActivity;
import at.alvovan.mydarttraining.views.training.settings.A1DrillMenueActivity;

/**
 * A1 Drill: resumes the saved drill once a dart is thrown, else opens the settings.
 */
public class A1DrillMenueEntry extends MenueEntry {

    public A1DrillMenueEntry() {
        super(R.string.a1_drill);
    }

    @Override
    public Class<?> getIntentClass() {
        A1Drill drill = Serializer.restoreA1Drill(MyApp.getAppContext());
        // No saved drill, or no dart on any of its targets yet: the settings screen opens, so an
        // unstarted saved drill is not resumed.
        if (drill == null || drill.getDartsOnAllTargets() == 0) {
            return A1DrillMenueActivity.class;
        }
        return A1DrillActivity.class;
    }
}

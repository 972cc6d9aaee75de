/*
 * Always returns the JdcChallenge game screen; no saved state is checked and no extras are added,
 * so that screen handles resuming or starting.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.JdcChallengeActivity;

/**
 * JDC challenge: has no settings, so it always opens the game (the running one or a new one).
 */
public class JdcChallengeMenueEntry extends MenueEntry {

    public JdcChallengeMenueEntry() {
        super(R.string.title_jdc_challenge);
    }

    @Override
    public Class<?> getIntentClass() {
        return JdcChallengeActivity.class;
    }
}

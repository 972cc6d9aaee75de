/*
 * Practice Guru 100 entry that always returns the game screen, after first asking TrainingManager
 * to start a game.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.views.training.games.PracticeGuru100Activity;

/**
 * Practice Guru 100: has no settings, so it opens the game, the saved one or else a new one on
 * the stored target.
 */
public class PracticeGuru100MenueEntry extends MenueEntry {

    public PracticeGuru100MenueEntry() {
        super(R.string.title_practice_guru100);
    }

    @Override
    public Class<?> getIntentClass() {
        // This runs before the class is returned, so asking which screen to open already triggers
        // TrainingManager's start step; getIntentClass is not a pure query here.
        TrainingManager.startPracticeGuru100IfNone();
        return PracticeGuru100Activity.class;
    }
}

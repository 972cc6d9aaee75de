/*
 * Always returns the TwoDartsOption game screen, with no saved state checked and no extras added.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.TwoDartsOptionActivity;

/**
 * Two-dart options: the game screen resumes the saved game or begins a new one.
 */
public class TwoDartOptionsMenueEntry extends MenueEntry {

    public TwoDartOptionsMenueEntry() {
        super(R.string.title_two_dart_options);
    }

    @Override
    public Class<?> getIntentClass() {
        return TwoDartsOptionActivity.class;
    }
}

/*
 * Menu entry that unconditionally returns the EdgarTvPd game screen; no saved state is read here
 * and no intent extras are added.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.EdgarTvPdActivity;

/**
 * Edgar TV practice drill: has no settings, so it always opens the game (the running one or a new
 * one).
 */
public class EdgarTvPdMenueEntry extends MenueEntry {

    public EdgarTvPdMenueEntry() {
        super(R.string.edgar_tv_pd);
    }

    @Override
    public Class<?> getIntentClass() {
        return EdgarTvPdActivity.class;
    }
}

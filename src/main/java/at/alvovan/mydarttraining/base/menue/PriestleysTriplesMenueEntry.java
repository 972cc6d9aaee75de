/*
 * Always returns the PriestleysTriples game screen; no saved state is read here and no extras are
 * added.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.games.PriestleysTriplesActivity;

/**
 * Priestley's Triples: has no settings, so it always opens the game (the running one or a new one).
 */
public class PriestleysTriplesMenueEntry extends MenueEntry {

    public PriestleysTriplesMenueEntry() {
        super(R.string.priestleys_triples);
    }

    @Override
    public Class<?> getIntentClass() {
        return PriestleysTriplesActivity.class;
    }
}

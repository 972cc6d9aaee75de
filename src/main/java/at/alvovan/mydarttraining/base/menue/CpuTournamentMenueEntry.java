/*
 * Menu entry for the CPU tournament: it always returns the tournament list screen, whatever game
 * state is saved, and adds no intent extras.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTurnierListActivity;

/**
 * X01 knockout tournament against CPU players: opens the list of saved tournaments.
 */
public class CpuTournamentMenueEntry extends MenueEntry {

    public CpuTournamentMenueEntry() {
        super(R.string.cpu_tournament);
    }

    @Override
    public Class<?> getIntentClass() {
        return X01CpuTurnierListActivity.class;
    }
}

/*
 * Menu entry for the CPU league that always opens X01CpuTurnierListActivity; through
 * addIntentParams it puts the LEAGUE extra as true on the intent it is given.
 */
package at.alvovan.mydarttraining.base.menue;

import android.content.Intent;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTurnierListActivity;

/**
 * X01 league against CPU players: opens the list of saved leagues.
 */
public class CpuLeagueMenueEntry extends MenueEntry {

    public CpuLeagueMenueEntry() {
        super(R.string.cpu_league);
    }

    @Override
    public Class<?> getIntentClass() {
        return X01CpuTurnierListActivity.class;
    }

    @Override
    public void addIntentParams(Intent intent) {
        intent.putExtra(X01CpuTurnierListActivity.LEAGUE, true);
    }
}

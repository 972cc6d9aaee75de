/*
 * Only the loading step of the inherited averages table changes: it takes the tournament that
 * saveX01CpuTournament stored for the knockout screen.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.myApp.MyApp;

/**
 * Averages table of a knockout tournament: the league table read from the saved tournament.
 */
public class X01CpuTournamentStatsAvgFragment extends X01CpuLeagueStatsAvgFragment {

    @Override
    protected void initTurnier() {
        turnier = Serializer.restoreX01CpuTournament(MyApp.getAppContext());
    }
}

/*
 * Overrides two inherited steps: restoreTurnier reads the saved knockout tournament, and
 * initResultLauncher registers the callback that runs when the own match screen returns.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.app.AlertDialog;

import androidx.activity.result.contract.ActivityResultContracts;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.TurnierSpielHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

/**
 * Summary of a knockout tournament: like the league summary, but the tournament is the saved
 * tournament, and after the own match the CPU matches of that round (or, once the player is out,
 * of every round) are played by CpuGameHelper.continueTournamentAfterHumanMatch.
 */
public class X01CpuTournamentSummaryFragment extends X01CpuLeagueSummaryFragment {

    @Override
    protected void restoreTurnier() {
        turnier = Serializer.restoreX01CpuTournament(MyApp.getAppContext());
    }

    @Override
    protected void initResultLauncher() {
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // With no next own game, or with that game still active, only the texts and list are
            // refreshed and no CPU matches are played.
            if (nextPlayerGame == null || TurnierSpielHelper.hasActiveTurnierSpiel(turnier, nextPlayerGame)) {
                initTvValues();
                reloadList(listAdapter);
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setView(R.layout.dialog_simulate)
                    .setCancelable(false)
                    .create();
            dialog.show();
            // Id and round are copied before the thread starts, so the worker does not read
            // fragment fields that may change meanwhile.
            final long turnierId = turnier.getId();
            final RundenArtEnum round = nextPlayerGame.getSpielBezeichnung().getRundenArt();
            new Thread(() -> {
                CpuGameHelper.continueTournamentAfterHumanMatch(turnierId, round);
                // Once the fragment is detached, requireActivity would throw, so the UI update is
                // skipped.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    dialog.dismiss();
                    // The tournament is read again from storage before refreshing, and then the
                    // flag tells the statistics tab to reload.
                    restoreTurnier();
                    initTvValues();
                    reloadList(listAdapter);
                    sharedViewModel.setDataChanged(true);
                });
            }).start();
        });
    }
}

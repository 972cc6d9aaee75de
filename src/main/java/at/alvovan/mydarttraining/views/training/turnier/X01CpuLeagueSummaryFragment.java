/*
 * Shows a summary of the stored CPU league: the tournament and profile averages, the rank, a
 * button for the next match and a table comparing the human's statistics with the tournament best.
 * The button starts a match activity through the result launcher. On return, a match that is still
 * active only refreshes the screen. Otherwise the league is reread, the CPU games of the current
 * round are simulated and saved on a worker thread behind a modal dialog, and then the UI is
 * refreshed. The shared ViewModel flag is raised afterwards so the stats fragment reloads. The
 * turnier field is replaced by each restore, and nextPlayerGame, set in initTvValues, is read by
 * both the button and the result callback.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpielHelper;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.settings.StatsSettings;
import at.alvovan.mydarttraining.views.MdtBaseFragment;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;
import at.alvovan.mydarttraining.views.training.games.CpuModeActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class X01CpuLeagueSummaryFragment extends MdtBaseFragment {
    protected static final Log log = LogFactory.getLog(X01CpuLeagueSummaryFragment.class);

    protected Turnier turnier;
    /**
     * Reset on each initTvValues call from the current league's next game for the player; it may
     * be null.
     */
    TurnierSpiel nextPlayerGame;
    private ListView lv;
    protected ListAdapterResultListEntry listAdapter;
    protected SharedViewModel sharedViewModel;
    protected ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Kept so onDestroyView can dismiss the simulation dialog if the view goes away while the
     * worker thread is running.
     */
    private AlertDialog simulateDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.x01_cpu_turnier_summary, container, false);
        restoreTurnier();

        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        // registerForActivityResult must be called before the fragment is started, which
        // onCreateView satisfies.
        initResultLauncher();

        loadOrRemoveAdaptiveBannerAds("TRAINING_CPU_LEAGUE_SUMMARY_FRAGMENT");

        lv = (ListView) rootView.findViewById(R.id.lv_menue);

        // A transparent two-pixel divider only adds spacing between rows.
        lv.setDivider(new ColorDrawable(0x00000000));
        lv.setDividerHeight(2);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
            }
        });

        listAdapter = new ListAdapterResultListEntry(getActivity(), R.layout.result_list_entry_row_2, 2);
        lv.setAdapter(listAdapter);
        // Filled before initTvValues, so both rely on the league restored a few lines above.
        reloadList(listAdapter);

        initTvValues();

        return rootView;
    }

    protected void initResultLauncher() {
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                log.debug("ACTIVITY RESULT");

                // The game from before the launch is checked against the in-memory league. If the
                // helper reports it still active, only the views are refreshed and no simulation
                // runs.
                if (nextPlayerGame != null && TurnierSpielHelper.hasActiveTurnierSpiel(turnier, nextPlayerGame)) {
                    initTvValues();
                    reloadList(listAdapter);
                    return;
                }

                // Reread from storage so the simulation works on the persisted state rather than
                // the copy held before the launch. initTvValues then updates nextPlayerGame from
                // the restored league.
                restoreTurnier();
                initTvValues();
                // A dialog that cannot be cancelled blocks interaction while the round is being
                // simulated.
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setView(R.layout.dialog_simulate)
                        .setCancelable(false)
                        .create();
                dialog.show();
                simulateDialog = dialog;

                // The round is read on the UI thread after the restore and captured as final, so
                // the worker thread uses a fixed value.
                final int actualRound = TurnierHelper.getActualRound(turnier);
                //simulate round
                new Thread(() -> {
                    // Simulation is skipped only when there is no next game and the round is zero
                    // or less; for example, null and 0 simulate nothing, yet the UI below is still
                    // refreshed.
                    if(nextPlayerGame != null || actualRound > 0) {
                        // The league is changed and saved on the worker thread, and the UI reads
                        // it again only inside runOnUiThread.
                        CpuGameHelper.simulteCpuGamesForRound(turnier, actualRound);
                        Serializer.saveX01CpuLeague(MyApp.getAppContext(), turnier);
                    }

                    // If the fragment is no longer added, requireActivity would throw, so the UI
                    // update is skipped; onDestroyView has already dismissed the dialog.
                    if (!isAdded()) return;
                    requireActivity().runOnUiThread(() -> {
                        dialog.dismiss();
                        initTvValues();
                        reloadList(listAdapter);
                        // Raises the flag that X01CpuLeagueStatsAvgFragment observes so its table
                        // reloads from storage.
                        sharedViewModel.setDataChanged(true);
                    });
                }).start();
            }
        });
    }

    protected void restoreTurnier() {
        turnier = Serializer.restoreX01CpuLeague(MyApp.getAppContext());
    }

    /**
     * Finds the views again on every call and replaces the button's click listener, so repeated
     * calls do not stack listeners.
     */
    protected void initTvValues() {
        Button btnNextGame = (Button) rootView.findViewById(R.id.btn_next_game);
        TextView tvTurnierAvg = (TextView) rootView.findViewById(R.id.tv_tournament_avg);
        TextView tvYourAvg = (TextView) rootView.findViewById(R.id.tv_your_avg);

        TextViewHelper.setText(tvTurnierAvg, turnier.getAvg());
        TextViewHelper.setText(tvYourAvg, turnier.getProfileAvg());

        this.nextPlayerGame = turnier.getNextPlayerGame();

        // When there is no next game or it lacks a player, the button shows a placeholder, and the
        // click check below rejects a null game.
        if(this.nextPlayerGame == null || this.nextPlayerGame.getSpieler1() == null ||
                this.nextPlayerGame.getSpieler2() == null) {
            btnNextGame.setText("---");
        } else {
            // The side with a positive profile id counts as the human, and the other side is shown
            // as the opponent. For example, if spieler1 has id 5, spieler2's name is shown; if
            // spieler1 has id 0, spieler1's name is shown.
            TurnierSpieler nextPlayer = (this.nextPlayerGame.getSpieler1().getProfileId() > 0) ?
                    this.nextPlayerGame.getSpieler2() : this.nextPlayerGame.getSpieler1();
            btnNextGame.setText(getString(R.string.next_opponent) + " " + nextPlayer.getSpieler().getName());
        }

        initSpecificTvValues();

        btnNextGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an open game in which at least one side is not a CpuSpieler can be started
                // from here.
                if(nextPlayerGame != null && SpielStatus.OFFEN == nextPlayerGame.getStatus() &&
                        (!(nextPlayerGame.getSpieler1().getSpieler() instanceof CpuSpieler) ||
                                !(nextPlayerGame.getSpieler2().getSpieler() instanceof CpuSpieler))) {

                    // Checked before startTurnierSpiel so it reflects whether the game was already
                    // active before this launch.
                    boolean isContinueTurnierSpiel = TurnierSpielHelper.hasActiveTurnierSpiel(turnier, nextPlayerGame);

                    TurnierSpielHelper.startTurnierSpiel(turnier, nextPlayerGame);

                    Intent intent;
                    Class inputFormatClass = ChallengeHelper.getClassForCpuInputFormat(PreferenceHelper.getGlobalInputFormat());
                    // A game that is being continued opens the input activity directly with the
                    // league flag; a new game goes through the bull throw activity first.
                    if(isContinueTurnierSpiel) {
                        intent = new Intent(requireContext(), inputFormatClass);
                        intent.putExtra(CpuModeActivity.CPU_LEAGUE, true);
                    } else {
                        intent = BullThrowActivity.createIntent(requireContext(), inputFormatClass);
                    }
                    // The result of either activity comes back to the callback set up in
                    // initResultLauncher.
                    activityResultLauncher.launch(intent, null);
                }
            }
        });
    }

    /**
     * Protected hook called from initTvValues; here it fills in the profile's rank.
     */
    protected void initSpecificTvValues() {
        TextView tvRanking = (TextView) rootView.findViewById(R.id.tv_ranking);
        TextViewHelper.setText(tvRanking, turnier.getProfileRank());
    }

    /**
     * Builds rows that pair the human's value with the tournament best for each statistic. For
     * legs lost the best is the fewest lost, taken from getFewestLegsLost.
     */
    protected void reloadList(ListAdapterResultListEntry listAdapter) {
        listAdapter.clear();

        ResultEntryList resultEntryList = new ResultEntryList();

        TurnierSpieler human = turnier.getHuman();
        // Without a human entry the adapter is given an empty list, so the table is cleared.
        if(human == null) {
            listAdapter.addAll(resultEntryList);
            listAdapter.setData(resultEntryList);
            return;
        }

        TabellenEintrag tabellenEintrag = human.getTabellenEintrag();

        // The first row acts as column labels: the human's name against the tournament best.
        ResultEntryHelper.addResultEntry(resultEntryList, "",
                human.getSpieler().getName(), getString(R.string.tournament_best), null);
        ResultEntryHelper.addHeaderRow(resultEntryList, "Legs");
        ResultEntryHelper.addResultEntry(resultEntryList, getString(R.string.legs_won), tabellenEintrag.getLegsWon(), TurnierHelper.getMostLegsWon(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, getString(R.string.legs_lost), tabellenEintrag.getLegsLost(), TurnierHelper.getFewestLegsLost(turnier), null, 2);
        ResultEntryHelper.addResultEntry(resultEntryList, getString(R.string.legs_diff), tabellenEintrag.getLegdifferenz(), TurnierHelper.getBestLegDiff(turnier), null, 1);

        ResultEntryHelper.addHeaderRow(resultEntryList, "3-Dart-Avg.");
        ResultEntryHelper.addResultEntry(resultEntryList, "Avg.", tabellenEintrag.getAverage(), TurnierHelper.getBestAvg(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, MyApp.getInstance().getString(R.string.first3Darts), tabellenEintrag.getFirst3Avg(), TurnierHelper.getBestFirst3Avg(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, MyApp.getInstance().getString(R.string.first9Darts), tabellenEintrag.getFirst9Avg(), TurnierHelper.getBestFirst9Avg(turnier), null, 1);

        ResultEntryHelper.addHeaderRow(resultEntryList, MyApp.getInstance().getString(R.string.avg_till_restscore));
        ResultEntryHelper.addResultEntry(resultEntryList, "100", tabellenEintrag.getBis100Avg(), TurnierHelper.getBestAvgBis100(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, "170", tabellenEintrag.getBis170Avg(), TurnierHelper.getBestAvgBis170(turnier), null, 1);

        ResultEntryHelper.addHeaderRow(resultEntryList, MyApp.getInstance().getString(R.string.scores));
        ResultEntryHelper.addResultEntry(resultEntryList, "60+", tabellenEintrag.getPlus60(), TurnierHelper.getBestPlus60(turnier), null,1);
        ResultEntryHelper.addResultEntry(resultEntryList, "80+", tabellenEintrag.getPlus80(), TurnierHelper.getBestPlus80(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, "100+", tabellenEintrag.getPlus100(), TurnierHelper.getBestPlus100(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, "120+", tabellenEintrag.getPlus120(), TurnierHelper.getBestPlus120(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, "140+", tabellenEintrag.getPlus140(), TurnierHelper.getBestPlus140(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, "160+", tabellenEintrag.getPlus160(), TurnierHelper.getBestPlus160(turnier), null, 1);
        ResultEntryHelper.addResultEntry(resultEntryList, "180", tabellenEintrag.getPlus180(), TurnierHelper.getBestPlus180(turnier), null, 1);

        listAdapter.addAll(resultEntryList);
        listAdapter.setData(resultEntryList);
    }

    /**
     * Dismissing the dialog here keeps it from outliving the view if the fragment's view is
     * destroyed during a simulation.
     */
    @Override
    public void onDestroyView() {
        if (simulateDialog != null && simulateDialog.isShowing()) {
            simulateDialog.dismiss();
        }
        simulateDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stats_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens StatsSettings, and the item is still passed to super.
        if(item.getItemId() == R.id.settings) {
            Intent intent = new Intent(getActivity(), StatsSettings.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists games with both player names. Finished games also show each player's score and
     * average, and the winner's line is bold.
     */
    private class ListAdapterOpenGames extends ArrayAdapter<TurnierSpiel> {

        private ArrayList<TurnierSpiel> items = Lists.newArrayList();

        public ListAdapterOpenGames(Context context, int viewResourceId) {
            super(context, viewResourceId);
        }

        public void setData(ArrayList<TurnierSpiel> items) {
            this.items = items;
            // Sorts the given list in place by TurnierSpiel's natural ordering.
            Collections.sort(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        public ArrayList<TurnierSpiel> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater vi = getLayoutInflater();
                convertView = vi.inflate(R.layout.turnier_games, null);
            }

            TurnierSpiel spiel = items.get(position);

            if (spiel != null) {
                TextView tvPlayer1 = (TextView) convertView.findViewById(R.id.tv_player1);
                TextView tvPlayer2= (TextView) convertView.findViewById(R.id.tv_player2);

                StringBuilder sbPlacementTextPlayer1 = new StringBuilder();

                sbPlacementTextPlayer1.append(spiel.getSpieler1().getSpieler().getName());

                if(SpielStatus.BEENDET == spiel.getStatus()) {
                    sbPlacementTextPlayer1.append(" - ");
                    sbPlacementTextPlayer1.append(spiel.getSpieler1Score());
                    sbPlacementTextPlayer1.append("  (Avg:");
                    sbPlacementTextPlayer1.append(spiel.getSpieler1Avg());
                    sbPlacementTextPlayer1.append(")");
                }

                tvPlayer1.setText(sbPlacementTextPlayer1.toString());


                StringBuilder sbPlacementTextPlayer2 = new StringBuilder();
                sbPlacementTextPlayer2.append(spiel.getSpieler2().getSpieler().getName());
                if(SpielStatus.BEENDET == spiel.getStatus()) {
                    sbPlacementTextPlayer2.append(" - ");
                    sbPlacementTextPlayer2.append(spiel.getSpieler2Score());
                    sbPlacementTextPlayer2.append("  (Avg:");
                    sbPlacementTextPlayer2.append(spiel.getSpieler2Avg());
                    sbPlacementTextPlayer2.append(")");
                }
                tvPlayer2.setText(sbPlacementTextPlayer2.toString());

                // The winner is matched by reference. Both typefaces are set explicitly so a
                // recycled row does not keep bold text from an earlier game.
                if(spiel.getSieger() == spiel.getSpieler1()) {
                    tvPlayer1.setTypeface(null, Typeface.BOLD);
                } else {
                    tvPlayer1.setTypeface(null, Typeface.NORMAL);
                }

                if(spiel.getSieger() == spiel.getSpieler2()) {
                    tvPlayer2.setTypeface(null, Typeface.BOLD);
                } else {
                    tvPlayer2.setTypeface(null, Typeface.NORMAL);
                }
            }

            return convertView;
        }
    }
}

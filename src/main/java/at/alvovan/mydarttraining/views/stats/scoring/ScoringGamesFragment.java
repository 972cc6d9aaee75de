/*
 * Lists the last scoring games for one target and the stats player, and deletes a game after a
 * long press and a confirmation. getInstance stores the target in the arguments, and onCreateView
 * copies it into score before reloadList first runs. Each reload builds its filter from score and
 * the player id PreferenceHelper returns at that moment. After ScoringDao deletes the chosen game,
 * the list is queried again, so it always shows the current database content.
 */
package at.alvovan.mydarttraining.views.stats.scoring;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterScoringGame;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.dao.ScoringDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.util.ArrayList;

public class ScoringGamesFragment extends Fragment {

    /**
     * The target of this instance, read from the fragment arguments set by getInstance.
     */
    private Integer score;

    private ListView lv;

    private LayoutInflater inflater;

    public static ScoringGamesFragment getInstance(int target) {
        ScoringGamesFragment fragment = new ScoringGamesFragment();
        // The target goes to the fragment arguments, so it survives recreation.
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        // getInt returns 0 when the key is absent. If the arguments themselves are null because
        // getInstance was not used, this throws NullPointerException.
        score = getArguments().getInt("target");
        View view = inflater.inflate(R.layout.fragment_scoring_games, container, false);

        lv = (ListView) view.findViewById(R.id.lv_games);
        final ListAdapterScoringGame listAdapter = new ListAdapterScoringGame(inflater.getContext(), 39);
        lv.setAdapter(listAdapter);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);

                builder.setMessage(getString(R.string.delete_game_message))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The position comes from the long click, but the item is read
                                // only when Yes is pressed. The cast needs the adapter's entries
                                // to be Scoring objects.
                                Scoring selectedGame = (Scoring) lv.getItemAtPosition(position);

                                ScoringDao dao = new ScoringDao();
                                dao.delete(selectedGame);

                                reloadList(listAdapter);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // Returning false leaves the long click unconsumed for the list's own handling.
                return false;
            }
        });


        reloadList(listAdapter);
        return view;
    }

    private void reloadList(ListAdapterScoringGame listAdapter) {
        // For example, a target of 501 and a player id of 2 give " where target=501 and
        // spielerId=2". The player id is read again on every reload.
        String whereClause = " where target=" + String.valueOf(score) + " and spielerId=" + PreferenceHelper.getStatsSpielerId();
        // The cast needs the DAO to return an ArrayList, otherwise it throws ClassCastException.
        // 30 is passed to the DAO together with the filter.
        ArrayList<Scoring> scorings = (ArrayList<Scoring>) new ScoringDao().getLastTrainings(whereClause, 30);
        // Refills both the adapter's base list, which getItemAtPosition reads in the delete
        // callback, and the data set through setData.
        listAdapter.clear();
        listAdapter.addAll(scorings);
        listAdapter.setData(scorings);
    }



}

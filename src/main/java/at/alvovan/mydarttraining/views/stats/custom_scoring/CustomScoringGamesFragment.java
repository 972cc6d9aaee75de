/*
 * Shows the 30 latest custom scoring games of the player chosen for statistics and lets the user
 * delete one after confirming a long-press dialog. Rows are drawn by the shared
 * ListAdapterScoringGame, built with this mode's play time category. reloadList refills the
 * adapter when the view is created and again after each deletion.
 */
package at.alvovan.mydarttraining.views.stats.custom_scoring;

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
import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.dao.CustomScoringDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.util.ArrayList;

public class CustomScoringGamesFragment extends Fragment {

    private ListView lv;
    private LayoutInflater inflater;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public CustomScoringGamesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Reuses the cricket games layout, which supplies the lv_games list.
        View view = inflater.inflate(R.layout.fragment_cricket_games, container, false);
        lv = (ListView) view.findViewById(R.id.lv_games);
        // 57 = play time category id of custom scoring
        final ListAdapterScoringGame listAdapterXGames = new ListAdapterScoringGame<CustomScoring>(inflater.getContext(), 57);
        lv.setAdapter(listAdapterXGames);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int positionListItem, long arg3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int auswahl) {

                                        // getItemAtPosition goes through the adapter's getItem, so
                                        // it returns whatever the adapter holds at the captured
                                        // position when yes is pressed.
                                        CustomScoring xgame = (CustomScoring) lv.getItemAtPosition(positionListItem);
                                        CustomScoringDao xdao = new CustomScoringDao();
                                        xdao.delete(xgame);
                                        reloadList(listAdapterXGames);
                                    }

                                });
                builder.create().show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        reloadList(listAdapterXGames);


        return view;
    }

    private void reloadList(ListAdapterScoringGame<CustomScoring> adapter) {
        CustomScoringDao xDao = new CustomScoringDao();

        // Filters on the player selected for statistics; for example, an id of 3 gives " where
        // spielerId= 3".
        String where = " where  spielerId= " + PreferenceHelper.getStatsSpielerId();
        // Requests at most 30 games; the cast needs the DAO's result to be an ArrayList at
        // runtime.
        ArrayList<CustomScoring> list = (ArrayList<CustomScoring>) xDao.getLastTrainings(where, 30);
        adapter.clear();
        adapter.addAll(list);
        adapter.setData(list);
    }


}

/*
 * Shows up to 30 recent Shanghai games of the player chosen for statistics, and a long press
 * deletes one after confirmation. onCreateView builds the list and its adapter, wires the delete
 * dialog and fills the list once through reloadList. Each confirmed deletion calls reloadList
 * again with the same adapter. reloadList queries the DAO synchronously and pushes the result into
 * the inner adapter, which renders the date, points, mode and any stored play time for each row.
 */
package at.alvovan.mydarttraining.views.stats.shanghai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class ShanghaiGamesFragment extends Fragment {

    /**
     * Kept so the inner adapter can inflate rows in getView, so rows can only be drawn after
     * onCreateView has run.
     */
    private LayoutInflater inflater;
    private ListView lv;

    public ShanghaiGamesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_cricket_games, container, false);

        lv = (ListView) view.findViewById(R.id.lv_games);
        // getView does not use this row resource; it inflates stats_scoring_row itself.
        final ListAdapterScoring listAdapterXGames = new ListAdapterScoring(inflater.getContext(), R.layout.stats_xgame_row);
        lv.setAdapter(listAdapterXGames);
        // The long press opens a yes/no dialog that can't be cancelled by back or an outside tap,
        // and "no" only closes it. Returning false reports the long press as not consumed.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // position is the final copy captured at the long press, so the
                                // item is looked up only when "yes" is tapped. The reload right
                                // after the delete removes the row from the list.
                                Shanghai item = (Shanghai) lv.getItemAtPosition(position);
                                ShanghaiDao dao = new ShanghaiDao();
                                dao.delete(item);
                                reloadList(listAdapterXGames);
                            }
                        });
                builder.create().show();
                return false;
            }
        });

        ShanghaiGamesFragment.this.reloadList(listAdapterXGames);
        return view;
    }

    /**
     * Filters on the player id from preferences and takes at most 30 games; for example, id 3
     * gives " where  spielerId= 3".
     */
    private void reloadList(ListAdapterScoring listAdapterXGames) {
        String where = " where  spielerId= " + PreferenceHelper.getStatsSpielerId();
        ShanghaiDao dao = new ShanghaiDao();
        ArrayList<Shanghai> data = (ArrayList<Shanghai>) dao.getLastTrainings(where, 30);
        // Both stores are filled. getItem is not overridden, so lv.getItemAtPosition in the delete
        // handler reads the base store that addAll fills. getCount and getView read the items
        // field, which setData replaces before it notifies the list.
        listAdapterXGames.clear();
        listAdapterXGames.addAll(data);
        listAdapterXGames.setData(data);
    }

    private class ListAdapterScoring extends ArrayAdapter<Shanghai> {
        /**
         * Starts empty so getCount returns 0 until the first setData.
         */
        private ArrayList<Shanghai> items = Lists.newArrayList();

        public ListAdapterScoring(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

        }

        public void setData(ArrayList<Shanghai> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count comes from items, not from the base ArrayAdapter store.
            return this.getItems().size();
        }

        @Override
        public View getView(int pos, View aConvertView, ViewGroup aParent) {
            View v = aConvertView;

            // A recycled row view is reused, and a new one is inflated only when the list passes
            // none.
            if (v == null) {
                v = inflater.inflate(R.layout.stats_scoring_row, null);
            }

            Shanghai result = this.items.get(pos);

            // A null entry leaves the inflated or recycled view without updated text.
            if (result != null) {

                TextView datum = (TextView) v.findViewById(R.id.tv_row_datum);
                datum.setText(AbstractDao.getDateTime(result.getDate()));

                StringBuilder s = new StringBuilder();
                // A game with 42 score points shows as "42 " followed by the punkte string.
                s.append(result.getScorePoints()).append(" ").append(getString(R.string.punkte));
                TextView punkte = (TextView) v.findViewById(R.id.tv_row_punkte);
                punkte.setText(s.toString());

                TextView row2 = (TextView) v.findViewById(R.id.tv_row2);

                s = new StringBuilder();
                s.append(result.getMode().toString());

                // The play time is looked up for each row on the UI thread with the constant 6L
                // and the game id. When nothing is stored, the second line shows only the mode.
                PlayTime steals = new PlayTimeDao().getForCidEntityId(6L, result.getId());
                if (steals != null) {
                    TextViewHelper.addElapsedTime(s, steals.getTime());
                }
                row2.setText(s.toString());

            }

            return v;
        }

        public ArrayList<Shanghai> getItems() {
            return items;
        }
    }
}

/*
 * Lists the 30 most recent stored cricket games with no filter and lets the user delete one
 * through a long-press confirmation, after which the list is reloaded. reloadList fills both
 * ArrayAdapter's internal list, which getItemAtPosition reads to find the game to delete, and the
 * adapter's items field, which getCount and getView use. Each row shows the date with the recorded
 * play time if there is one, and the number of darts thrown. A second text field is set to an
 * empty string.
 */
package at.alvovan.mydarttraining.views.stats.cricket;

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
import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.CricketDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.helper.TextViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class CricketGamesFragment extends Fragment {

    /**
     * Static, so one value is shared by every instance and each getInstance call overwrites the
     * previous one.
     */
    private static Integer score;
    private ListView lv;
    private LayoutInflater inflater;

    /**
     * Creates a fragment without arguments; amount goes only into the shared static field.
     */
    public static CricketGamesFragment getInstance(int amount) {
        CricketGamesFragment f = new CricketGamesFragment();


        score = amount;

        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_cricket_games, container, false);
        lv = (ListView) view.findViewById(R.id.lv_games);
        // stats_xgame_row is only used by ArrayAdapter's default getView; ListAdapterScoring's
        // getView inflates stats_scoring_row instead.
        final ListAdapterScoring listAdapterXGames = new ListAdapterScoring(inflater.getContext(), R.layout.stats_xgame_row);
        lv.setAdapter(listAdapterXGames);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int positionListItem, long arg3) {
                // The position is captured when the row is long-pressed, but the game is fetched
                // only once the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Not cancelable, so only a button closes it; the null listener on the negative
                // button just dismisses the dialog.
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int auswahl) {

                                        // getItemAtPosition reads ArrayAdapter's internal list,
                                        // which holds the games only because reloadList calls
                                        // addAll.
                                        Cricket xgame = (Cricket) lv.getItemAtPosition(positionListItem);
                                        CricketDao xdao = new CricketDao();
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

    private void reloadList(ListAdapterScoring listAdapterXGames) {
        CricketDao xDao = new CricketDao();

        // An empty clause adds no condition, so the 30-game limit is the only restriction passed
        // to the DAO.
        String where = "";
        ArrayList<Cricket> liste = (ArrayList<Cricket>) xDao.getLastTrainings(where, 30);
        // Without clear, each reload would append the games again to ArrayAdapter's list. addAll
        // serves getItem for deletion, and setData gives getCount and getView the same games.
        listAdapterXGames.clear();
        listAdapterXGames.addAll(liste);
        listAdapterXGames.setData(liste);
    }

    private class ListAdapterScoring extends ArrayAdapter<Cricket> {
        /**
         * Empty until setData, so no rows are shown before the first load.
         */
        private ArrayList<Cricket> items = Lists.newArrayList();

        public ListAdapterScoring(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public void setData(ArrayList<Cricket> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Uses items rather than ArrayAdapter's own list; after reloadList both contain the
            // same games.
            return this.getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Inflation happens only when the ListView supplies no recycled row.
            if (v == null) {
                LayoutInflater vi = inflater;
                v = vi.inflate(R.layout.stats_scoring_row, null);
            }
            Cricket p = items.get(position);
            if (p != null) {

                TextView tt = (TextView) v.findViewById(R.id.tv_row_datum);
                StringBuilder text = new StringBuilder();
                text.append(AbstractDao.getDateTime(p.getDate()));
                // A lookup runs for each row drawn, by category and game id; a missing record
                // leaves just the date.
                PlayTimeDao dao = new PlayTimeDao();
                // 7 = play time category id of cricket
                PlayTime playtime = dao.getForCidEntityId(7L, p.getId());
                if (playtime != null) {
                    TextViewHelper.addElapsedTime(text, playtime.getTime());
                }

                tt.setText(text.toString());

                TextView tt3 = (TextView) v.findViewById(R.id.tv_row_punkte);
                StringBuilder text3 = new StringBuilder();
                // For example, a game of 45 darts renders as "45  Darts ".
                text3.append(p.getDarts()).append("  Darts ");

                tt3.setText(text3.toString());

                TextView tt2 = (TextView) v.findViewById(R.id.tv_row2);
                StringBuilder text2 = new StringBuilder();
                // Setting empty text clears anything a recycled row still showed in this field.
                tt2.setText(text2.toString());


            }
            return v;
        }

        public ArrayList<Cricket> getItems() {
            return items;
        }
    }


}

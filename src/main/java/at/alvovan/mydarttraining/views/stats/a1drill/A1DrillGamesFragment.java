/*
 * Lists the 30 most recent A1 drill games, stored as RoundTheWorld records filtered by a fixed
 * mode and target segment, and lets the user delete one by long-pressing it. onCreateView attaches
 * a private adapter to the list and fills it through reloadList, which the delete confirmation
 * calls again after each deletion. After reloadList the adapter holds the same games twice.
 * ArrayAdapter's own list is what getItemAtPosition reads to find the game to delete, and the
 * items field drives getCount and the row views. Each row shows the game's date, its recorded play
 * time if one exists, and hits over darts.
 */
package at.alvovan.mydarttraining.views.stats.a1drill;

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
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.TextViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class A1DrillGamesFragment extends Fragment {

    private ListView lv;
    private LayoutInflater inflater;
    /**
     * Nothing in this class reassigns the segment, so every load filters on Single.
     */
    private TargetSegment segment=TargetSegment.Single;

    /**
     * Returns a new fragment with no arguments; all state is set up later in onCreateView.
     */
    public static A1DrillGamesFragment getInstance() {
        A1DrillGamesFragment f = new A1DrillGamesFragment();

        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter's getView, which inflates its rows with this inflater.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_rtw_games, container, false);
        lv = view.findViewById(R.id.lv_games);
        // The row layout passed here is only used by ArrayAdapter's default getView, which
        // ListAdapterRtw overrides.
        final ListAdapterRtw listAdapterXGames = new ListAdapterRtw(inflater.getContext(), R.layout.stats_rtw_row);
        lv.setAdapter(listAdapterXGames);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int positionListItem, long arg3) {
                // Asks for confirmation before deleting; the position is captured now, but the
                // game is looked up only when the user presses yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Not cancelable, so the dialog closes only through a button; the negative button
                // has no listener and just dismisses it.
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int auswahl) {

                                        // getItemAtPosition goes through the adapter's getItem,
                                        // which reads ArrayAdapter's internal list, so it finds
                                        // the game only because reloadList also calls addAll.
                                        RoundTheWorld xgame = (RoundTheWorld) lv.getItemAtPosition(positionListItem);
                                        RoundTheWorldDao xdao = new RoundTheWorldDao();
                                        xdao.delete(xgame);
                                        // Reloading after the delete refreshes both adapter lists,
                                        // so the deleted row disappears.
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

    private void reloadList(ListAdapterRtw listAdapterXGames) {
        RoundTheWorldDao xDao = new RoundTheWorldDao();

        // name() yields the constant's declared name, so modus is always compared to the text
        // ZWEI_VON_DREI, while the segment is compared to its toString text.
        String where = " where modus='"+RtwModusEnum.ZWEI_VON_DREI.name()+"' " +
                "and segment='"+segment.toString()+"'";
        // Requests at most 30 games; the cast needs the DAO to return an ArrayList at runtime,
        // otherwise a ClassCastException is thrown.
        ArrayList<RoundTheWorld> liste = (ArrayList<RoundTheWorld>) xDao.getLastTrainings(where, 30);
        // Clearing first keeps ArrayAdapter's list from gathering duplicates across reloads.
        // addAll then fills it for getItem, and setData hands the same list to items for counting
        // and drawing.
        listAdapterXGames.clear();
        listAdapterXGames.addAll(liste);
        listAdapterXGames.setData(liste);
    }



    private class ListAdapterRtw extends ArrayAdapter<RoundTheWorld> {
        /**
         * Starts empty, so getCount returns 0 before the first setData.
         */
        private ArrayList<RoundTheWorld> items = Lists.newArrayList();

        public ListAdapterRtw(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public void setData(ArrayList<RoundTheWorld> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the items field, not ArrayAdapter's list; both hold the same games after
            // reloadList.
            return this.getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A new row is inflated only when the ListView has no recycled view to pass in.
            if (v == null) {
                LayoutInflater vi = inflater;
                v = vi.inflate(R.layout.stats_rtw_row, null);
            }
            // position is always below getCount, so it lies within items.
            RoundTheWorld p = items.get(position);
            if (p != null) {

                TextView tt = (TextView) v.findViewById(R.id.tv_row_datum);
                StringBuilder text = new StringBuilder();
                text.append(AbstractDao.getDateTime(p.getDate()));
                // One play-time lookup runs for each row drawn, keyed by the category and this
                // game's id; if no record exists, only the date is shown.
                PlayTimeDao dao = new PlayTimeDao();
                // 36 = play time category id of the A1 drill
                PlayTime playtime = dao.getForCidEntityId(36L, p.getId());
                if (playtime != null) {
                    TextViewHelper.addElapsedTime(text, playtime.getTime());
                }

                tt.setText(text.toString());


                TextView tt2 = (TextView) v.findViewById(R.id.tv_row_text);
                StringBuilder text2 = new StringBuilder();
                // For example, 12 hits from 30 darts renders as "12 / 30".
                text2.append(p.getHitsOnAllTargets()).append(" / ");
                text2.append(p.getDartsOnAllTargets());
                tt2.setText(text2.toString());


            }
            return v;
        }

        public ArrayList<RoundTheWorld> getItems() {
            return items;
        }
    }




}

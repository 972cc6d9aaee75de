/*
 * Lists the stored RoundTheWorld games with modus BIS_GETROFFEN on the Board segment, and deletes
 * a game after a long press and a confirmation. onCreateView sets up the list with the inner
 * adapter and calls reloadList, which queries RoundTheWorldDao and refills the adapter. A
 * confirmed delete goes through Street82Dao, and then reloadList runs again, so the list is
 * rebuilt from the query rather than edited in place. The inner adapter draws rows with the
 * inflater the fragment saved and looks up a PlayTime record for each row to add its elapsed time.
 */
package at.alvovan.mydarttraining.views.stats.rtw;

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
import at.alvovan.mydarttraining.dao.Street82Dao;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.TextViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class Street82GamesFragment extends Fragment {

    private ListView lv;

    /**
     * Saved in onCreateView so that getView in the inner adapter can inflate rows. It is null
     * until onCreateView has run.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_rtw_games, container, false);

        lv = (ListView) view.findViewById(R.id.lv_games);
        // Final so that the long-click listener and the dialog callback inside it can both reach
        // the same adapter when they reload.
        final ListAdapterRtw listAdapter = new ListAdapterRtw(inflater.getContext(), R.layout.stats_rtw_row);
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

                                // Reads the item only when Yes is pressed, using the position
                                // captured from the long click. The cast needs the adapter's
                                // entries to be RoundTheWorld objects, which reloadList ensures.
                                RoundTheWorld selectedGame = (RoundTheWorld) lv.getItemAtPosition(position);

                                Street82Dao dao = new Street82Dao();
                                dao.delete(selectedGame);

                                reloadList(listAdapter);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // Returning false leaves the long click unconsumed, so the list's own long-press
                // handling can still follow the dialog.
                return false;
            }
        });


        // Fills the list once before the view is returned; later fills only happen after a delete.
        reloadList(listAdapter);
        return view;
    }

    private void reloadList(ListAdapterRtw listAdapter) {
        // With the enum values inserted, the filter reads " where modus='BIS_GETROFFEN' and
        // segment='" followed by the Board segment's string and a closing quote.
        String whereClause = " where modus='" + RtwModusEnum.BIS_GETROFFEN.name() + "' and segment='" + TargetSegment.Board.toString() + "'";
        // The cast only succeeds if the DAO returns an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<RoundTheWorld> scorings = (ArrayList<RoundTheWorld>) new RoundTheWorldDao().getLastTrainings(whereClause, 30);
        // ArrayAdapter's own list, filled by addAll, is what getItemAtPosition reads in the delete
        // callback. getCount and getView read items, which setData sets. Both must be refreshed
        // together so a position points at the same game in both.
        listAdapter.clear();
        listAdapter.addAll(scorings);
        listAdapter.setData(scorings);
    }

    private class ListAdapterRtw extends ArrayAdapter<RoundTheWorld> {

        /**
         * Starts as an empty list, so getCount returns 0 until the first setData.
         */
        private ArrayList<RoundTheWorld> items = Lists.newArrayList();

        public void setData(ArrayList<RoundTheWorld> data) {
            items = data;
            notifyDataSetChanged();
        }

        public ListAdapterRtw(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // Counts items instead of the superclass list, so the row count follows setData.
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // A recycled row is reused as it is. A new row is inflated without a parent and
                // then filled below.
                v = inflater.inflate(R.layout.stats_rtw_row, null);
            }

            RoundTheWorld p = items.get(position);
            if (p != null) {
                TextView tv = v.findViewById(R.id.tv_row_datum);

                final StringBuilder sb = new StringBuilder();
                sb.append(AbstractDao.getDateTime(p.getDate()));

                // 36 is the play time category id looked up for these games
                PlayTime dur = new PlayTimeDao().getForCidEntityId(36L, p.getId());
                // Without a PlayTime record the first line shows only the date and time.
                if (dur != null) {
                    TextViewHelper.addElapsedTime(sb, dur.getTime());
                }

                tv.setText(sb.toString());


                // Clears the builder so it can be reused for the second text. For example, 18 hits
                // from 25 darts shows as "18 / 25".
                sb.setLength(0);
                sb.append(p.getHitsOnAllTargets());
                sb.append(" / ");
                sb.append(p.getDartsOnAllTargets());
                tv = v.findViewById(R.id.tv_row_text);
                tv.setText(sb.toString());
            }

            return v;
        }

        public ArrayList<RoundTheWorld> getItems() {
            return items;
        }

    }
}

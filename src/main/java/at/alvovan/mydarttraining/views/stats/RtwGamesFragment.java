/*
 * Shows Round-the-World games of the stats player for one segment group and lets the user open or
 * delete them. reloadList resolves the segment, builds an SQL where clause and fetches the games
 * through RoundTheWorldDao. It then fills ListAdapterRtw, which keeps the results both in
 * ArrayAdapter's own list and in its items field. Tapping a row opens GameResultActivity for that
 * game; a long press asks for confirmation, deletes the game and runs reloadList again. Each row
 * shows the date, the elapsed play time when one is stored, and hits over darts.
 */
package at.alvovan.mydarttraining.views.stats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the last Round-the-World games of the selected stats player for one target segment and
 * the segments grouped with it in the statistics, excluding the ZWEI_VON_DREI mode.
 */
public class RtwGamesFragment extends Fragment {

    /**
     * Kept from onCreateView so the adapter's getView can inflate rows with it.
     */
    private LayoutInflater inflater;

    private ListView lv;

    /**
     * Set by getInstance. It is null after the system recreates the fragment, until reloadList
     * reads it back from the arguments.
     */
    private TargetSegment segment;

    /**
     * The segment is also kept in the arguments, so it survives when the system recreates the
     * fragment; reloadList falls back to Double if none was given.
     */
    public static RtwGamesFragment getInstance(TargetSegment segment) {
        RtwGamesFragment rv = new RtwGamesFragment();
        rv.segment = segment;
        Bundle args = new Bundle();
        args.putSerializable("segment", segment);
        rv.setArguments(args);
        return rv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must be stored before reloadList fills the adapter, because getView uses this
        // field.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_rtw_games, container, false);
        lv = (ListView) rootView.findViewById(R.id.lv_games);

        final ListAdapterRtw listAdapterRtw = new ListAdapterRtw(inflater.getContext(), R.layout.stats_rtw_row);
        lv.setAdapter(listAdapterRtw);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                RoundTheWorld world = (RoundTheWorld) lv.getItemAtPosition(position);

                Intent intent = new Intent(RtwGamesFragment.this.getActivity(), GameResultActivity.class);
                intent.putExtra("mode", GameResultActivity.MODE_RTW);
                // The id is put in as a long extra.
                intent.putExtra("gameId", (long) world.getId());
                startActivity(intent);
            }

        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RtwGamesFragment.this.getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // The dialog is not cancelable, so only the yes or no button closes it.
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false).setNegativeButton(getString(R.string.nein), null).setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When yes is pressed, the game is looked up again by the captured
                        // position, deleted, and the list is rebuilt from the database.
                        RoundTheWorld world = (RoundTheWorld) lv.getItemAtPosition(position);
                        new RoundTheWorldDao().delete(world);
                        reloadList(listAdapterRtw);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

                // Returning true means the long press is consumed.
                return true;
            }
        });

        reloadList(listAdapterRtw);
        return rootView;
    }

    private void reloadList(ListAdapterRtw listAdapter) {
        // Builds a plain SQL fragment that the DAO receives as text, so the constant values are
        // quoted inline. For example, segment X grouped with Y and stats player 7 gives " where
        // modus<>'ZWEI_VON_DREI' and segment in ('X', 'Y') and spielerId=7".
        StringBuilder where = new StringBuilder()
                .append(" where modus<>'")
                .append(RtwModusEnum.ZWEI_VON_DREI.name())
                .append("'");

        // Recovers the segment when the field was lost on recreation but the arguments Bundle
        // survived.
        if (segment == null && getArguments() != null) {
            segment = (TargetSegment) getArguments().getSerializable("segment");
        }
        if (segment == null) {
            segment = TargetSegment.Double;
        }

        // with the segments the statistics group with it (the big and small singles with the singles)
        where.append(" and segment in ('").append(segment.toString()).append("'");
        // Adds every other target segment whose getStatsGroupTarget equals this one's. The segment
        // itself is already in the list, and the grouped != segment test keeps it from appearing
        // twice.
        for (TargetSegment grouped : RtwHelper.getTargetSements()) {
            if (grouped != segment && grouped.getStatsGroupTarget().equals(segment.getStatsGroupTarget())) {
                where.append(", '").append(grouped.toString()).append("'");
            }
        }
        where.append(")");

        where.append(" and spielerId=").append(PreferenceHelper.getStatsSpielerId());

        // The value 30 is passed to the DAO together with the where clause.
        List<RoundTheWorld> resultList = new RoundTheWorldDao().getLastTrainings(where.toString(), 30);

        // clear and addAll refresh ArrayAdapter's internal list, which getItemAtPosition reads in
        // the click handlers. setData below feeds getCount and getView. Both receive the same
        // results, so a row position always points at the game drawn in that row.
        listAdapter.clear();
        listAdapter.addAll(resultList);

        // This cast requires the DAO to return an ArrayList.
        listAdapter.setData((ArrayList<RoundTheWorld>) resultList);
    }

    private class ListAdapterRtw extends ArrayAdapter<RoundTheWorld> {

        /**
         * This is the list that getCount and getView read. setData replaces it as a whole.
         */
        private ArrayList<RoundTheWorld> items = Lists.newArrayList();

        public ArrayList<RoundTheWorld> getItems() {
            return items;
        }

        public ListAdapterRtw(final Context context,
                            final int textViewResourceId) {

            super(context, textViewResourceId);
        }

        public void setData(final ArrayList<RoundTheWorld> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A recycled row view is reused when the ListView offers one; a new row is inflated
            // only otherwise.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) RtwGamesFragment.this.inflater;
                convertView = vi.inflate(R.layout.stats_rtw_row, null);
            }

            final RoundTheWorld entry = items.get(position);
            if (entry != null) {
                TextView tv = (TextView) convertView.findViewById(R.id.tv_row_datum);
                StringBuilder datum = new StringBuilder();

                datum.append(AbstractDao.getDateTime(entry.getDate()));

                // This runs a DAO lookup each time a row is bound, keyed by the fixed value 36 and
                // the game id. When no PlayTime exists, the row shows only the date and time.
                PlayTime playTime = new PlayTimeDao().getForCidEntityId(36L, entry.getId());
                if (playTime != null) {
                    TextViewHelper.addElapsedTime(datum, playTime.getTime());
                }

                tv.setText(datum.toString());

                // For example, 18 hits with 60 darts across all targets shows as "18 / 60".
                StringBuilder result = new StringBuilder()
                        .append(entry.getHitsOnAllTargets())
                        .append(" / ")
                        .append(entry.getDartsOnAllTargets());

                tv = ((TextView) convertView.findViewById(R.id.tv_row_text));
                tv.setText(result.toString());
            }

            return convertView;
        }
    }
}

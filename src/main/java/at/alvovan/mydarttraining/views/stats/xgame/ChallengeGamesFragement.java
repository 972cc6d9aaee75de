/*
 * Lists up to 30 recent challenge games whose cpuLevel is 0 or null, optionally limited to one
 * start score. A tap opens a detail screen, and a confirmed long press deletes the game. The start
 * score sits in a static field set by getInstance, so every instance shares it and it holds
 * whatever the last getInstance call passed. reloadList builds the query from that field, loads
 * synchronously and fills the inner adapter. A tap hands the game to TrainingManager before it
 * starts ChallengeModeStatsActivity.
 */
package at.alvovan.mydarttraining.views.stats.xgame;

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
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.ChallengeDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.XGameStatsHelper;
import at.alvovan.mydarttraining.views.results.ChallengeModeStatsActivity;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ChallengeGamesFragement extends Fragment {

    /**
     * A null value or 999 selects every start score above 0, and any other value selects exactly
     * that start score.
     */
    private static Integer score;
    private LayoutInflater inflater;
    private ListView lv;

    public ChallengeGamesFragement() {
    }

    /**
     * The score is stored in the static field, not in the fragment's arguments. A fragment the
     * system recreates without getInstance uses whatever value that field holds at the time.
     */
    public static ChallengeGamesFragement getInstance(int score) {
        ChallengeGamesFragement frag = new ChallengeGamesFragement();
        ChallengeGamesFragement.score = score;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_xgame_games, container, false);

        lv = (ListView) view.findViewById(R.id.lv_games);
        final ListAdapterChallengeGames listAdapterXGames = new ListAdapterChallengeGames(inflater.getContext(), R.layout.stats_xgame_row);
        lv.setAdapter(listAdapterXGames);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Challenge item = (Challenge) lv.getItemAtPosition(position);
                // The game travels through TrainingManager rather than the intent, which carries
                // only isStats=true. It must be stored before startActivity so the new activity
                // can read it.
                TrainingManager.setStatsChallenge(item);

                final Intent activity = new Intent(getActivity(), ChallengeModeStatsActivity.class);
                activity.putExtra("isStats", true);
                startActivity(activity);
            }
        });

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
                                Challenge item = (Challenge) lv.getItemAtPosition(position);
                                new ChallengeDao().delete(item);
                                reloadList(listAdapterXGames);
                            }
                        });
                builder.create().show();
                // Returning true consumes the long press, so the item-click handler does not also
                // open the detail screen.
                return true;
            }
        });

        reloadList(listAdapterXGames);
        return view;
    }

    /**
     * For example, score 501 gives " where startscore=501 and (cpuLevel=0 or cpuLevel is null)",
     * while score 999 or null keeps startscore>0. At most 30 games are loaded.
     */
    private void reloadList(ListAdapterChallengeGames listAdapterXGames) {
        String where = " where startscore>0 and (cpuLevel=0 or cpuLevel is null)";
        if (score != null && score != 999) {
            where = " where startscore=" + score + " and (cpuLevel=0 or cpuLevel is null)";
        }
        ArrayList<Challenge> data = (ArrayList<Challenge>) new ChallengeDao().getLastTrainings(where, 30);
        // addAll fills the base store that lv.getItemAtPosition reads in both click handlers.
        // setData sets the items list that getCount and getView use.
        listAdapterXGames.clear();
        listAdapterXGames.addAll(data);
        listAdapterXGames.setData(data);
    }

    private class ListAdapterChallengeGames extends ArrayAdapter<Challenge> {
        /**
         * Starts empty so getCount returns 0 before the first reload.
         */
        private ArrayList<Challenge> items = Lists.newArrayList();

        public ListAdapterChallengeGames(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

        }

        public void setData(ArrayList<Challenge> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.getItems().size();
        }

        @Override
        public View getView(int pos, View aConvertView, ViewGroup aParent) {
            View v = aConvertView;

            // A recycled row view is reused, and a new one is inflated only when the list passes
            // none.
            if (v == null) {
                v = inflater.inflate(R.layout.stats_xgame_row, null);
            }

            Challenge result = this.items.get(pos);

            if (result != null) {

                TextView datum = (TextView) v.findViewById(R.id.tv_row_datum);
                datum.setText(AbstractDao.getDateTime(result.getDate()));


                StringBuilder s = new StringBuilder();
                // Called with true for the average on this line. The opponent line calls the same
                // method with false, and both calls pass the same three zeros.
                BigDecimal avg = XGameStatsHelper.getAverage(result, true, 0, 0, 0);
                // For example, 3 legs won, 2 lost and an average of 45.50 give "3/2  Legs +/-.
                // Avg.45.50".
                s.append(result.getLegsWon()).append("/").append(result.getLegsLost()).append("  Legs +/-. ").
                        append(" Avg.").append(avg);
                TextView punkte = (TextView) v.findViewById(R.id.tv_row_punkte);
                punkte.setText(s.toString());


                TextView opp = (TextView) v.findViewById(R.id.tv_row2_text);
                // If the row layout has no tv_row2_text, the row shows only the date and the legs
                // line.
                if (opp != null) {
                    avg = XGameStatsHelper.getAverage(result, false, 0, 0, 0);

                    s = new StringBuilder();
                    s.append(getString(R.string.opponent_avg)).append(": ").append(avg.toString());

                    // Each visible row runs two average calculations and a play-time query with
                    // the constant 4L on the UI thread.
                    PlayTime steals = new PlayTimeDao().getForCidEntityId(4L, result.getId());
                    if (steals != null) {
                        TextViewHelper.addElapsedTime(s, steals.getTime());
                    }
                    opp.setText(s.toString());
                }

            }

            return v;
        }

        public ArrayList<Challenge> getItems() {
            return items;
        }
    }
}

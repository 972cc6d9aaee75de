/*
 * Lists up to 30 recent challenge games played against a CPU level, for one start score or all of
 * them. Loading and deleting run on a background thread, so the UI thread only renders. Each
 * reloadList call bumps loadGeneration, disables the list and submits a task to a single-thread
 * executor. That task optionally deletes a game, loads the games, precomputes each game's average
 * and play time, and posts the result back. The result is applied only if no newer reload or
 * onDestroyView has bumped the generation since. onDestroyView cancels the work and nulls the view
 * fields, so late posts and later reload calls have no effect.
 */
package at.alvovan.mydarttraining.views.stats.xgame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import at.alvovan.mydarttraining.views.results.CpuModeStatsActivity;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CpuGamesFragement extends Fragment {

    /**
     * Background results reach the views only through posts to this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LayoutInflater inflater;
    private ListView lv;
    /**
     * Created in each onCreateView. With a single thread, the delete and load of one call run in
     * that order, and tasks from successive calls run one at a time in submission order.
     */
    private ExecutorService loader;
    /**
     * Holds only the latest submitted task, which is the one onDestroyView cancels directly;
     * shutdownNow stops any others.
     */
    private Future<?> pendingLoad;
    /**
     * Read and written only on the main thread (reloadList, posted runnables, onDestroyView).
     * Background tasks only see their own final copy, generation.
     */
    private int loadGeneration;
    /**
     * The value 999 means every start score above 0.
     */
    private int score;

    public CpuGamesFragement() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        loader = Executors.newSingleThreadExecutor();
        View view = inflater.inflate(R.layout.fragment_xgame_games, container, false);

        // Needs non-null arguments. A missing "score" key reads as 0, which queries startscore=0.
        score = getArguments().getInt("score");

        lv = (ListView) view.findViewById(R.id.lv_games);
        final ListAdapterChallengeGames listAdapterXGames = new ListAdapterChallengeGames(inflater.getContext(), R.layout.stats_xgame_row);
        lv.setAdapter(listAdapterXGames);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Challenge item = (Challenge) lv.getItemAtPosition(position);
                TrainingManager.setStatsChallenge(item);

                final Intent activity = new Intent(getActivity(), CpuModeStatsActivity.class);
                activity.putExtra("isStats", true);
                startActivity(activity);
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The game is taken from the adapter's items now, through the overridden getItem.
                // A reload that finishes while the dialog is open therefore doesn't change which
                // game is deleted.
                final Challenge selected = listAdapterXGames.getItem(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein), null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete is not done here. It is handed to reloadList, so it
                                // runs in the same background task as the reload, before the
                                // query.
                                reloadList(listAdapterXGames, selected);
                            }
                        });
                builder.create().show();
                return true;
            }
        });

        reloadList(listAdapterXGames);
        return view;
    }

    private void reloadList(ListAdapterChallengeGames listAdapterXGames) {
        reloadList(listAdapterXGames, null);
    }

    private void reloadList(ListAdapterChallengeGames listAdapterXGames, final Challenge delete) {
        // Returns after onDestroyView (lv and loader are null) or when the list holds another
        // adapter; in that case a requested delete is not performed.
        if (lv == null || lv.getAdapter() != listAdapterXGames || loader == null) {
            return;
        }

        // For example, score 501 gives " where startscore=501 and cpuLevel>0". Rows with a null
        // cpuLevel fail that comparison.
        String where = score == 999
                ? " where startscore>0 and cpuLevel>0"
                : " where startscore=" + score + " and cpuLevel>0";
        // The generation is captured before submitting. If two quick reloads take 5 and 6, only
        // the task holding 6 may update the list.
        final int generation = ++loadGeneration;
        // The list stays disabled until this load's result or error is applied, or until a newer
        // load re-enables it. This stops taps from hitting rows while the data changes.
        lv.setEnabled(false);
        final String whereClause = where;
        pendingLoad = loader.submit(() -> {
            try {
                ChallengeDao dao = new ChallengeDao();
                if (delete != null) {
                    dao.delete(delete);
                }
                // The DAO result is copied into a fresh list, which the adapter later owns.
                ArrayList<Challenge> data = new ArrayList<>(dao.getLastTrainings(
                        whereClause, 30));
                Map<Long, BigDecimal> averages = new HashMap<>();
                Map<Long, Long> playTimes = new HashMap<>();
                PlayTimeDao playTimeDao = new PlayTimeDao();
                for (Challenge result : data) {
                    // cancel(true) and shutdownNow interrupt this thread. The per-row check then
                    // ends the loop and posts nothing.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // Precomputed off the UI thread so getView only does map lookups. The key uses
                    // a (long) cast, the same one getView uses, because a boxed Integer never
                    // equals a Long key.
                    averages.put((long) result.getId(), XGameStatsHelper.getAverage(
                            result, true, 0, 0, 0));
                    // Uses the same constant 4L as the other challenge list. A game with no stored
                    // play time gets no map entry.
                    PlayTime playTime = playTimeDao.getForCidEntityId(4L, result.getId());
                    if (playTime != null) {
                        playTimes.put((long) result.getId(), playTime.getTime());
                    }
                }
                // Runs on the main thread, where loadGeneration and lv are compared safely against
                // the captured generation.
                mainHandler.post(() -> {
                    // a newer reload or a destroyed view makes this result stale
                    if (generation != loadGeneration || lv == null) {
                        return;
                    }
                    // setData replaces the list and both maps together, so every row is drawn with
                    // numbers from the same load.
                    listAdapterXGames.setData(data, averages, playTimes);
                    lv.setEnabled(true);
                });
            } catch (RuntimeException e) {
                // Only a RuntimeException is caught. The old rows stay, and the list is re-enabled
                // and a toast shown only if this load is still current.
                Log.e("CpuGamesFragment", "Could not load CPU game history", e);
                mainHandler.post(() -> {
                    if (generation == loadGeneration && lv != null) {
                        lv.setEnabled(true);
                        Toast.makeText(requireContext(), R.string.cpu_history_load_failed,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Bumped first so any result already posted to mainHandler is dropped when it runs.
        loadGeneration++;
        if (pendingLoad != null) {
            pendingLoad.cancel(true);
        }
        if (loader != null) {
            // shutdownNow interrupts a running task and discards queued ones. The nulled loader
            // makes the reloadList guard return.
            loader.shutdownNow();
        }
        pendingLoad = null;
        loader = null;
        // A null lv is the second condition the posted runnables check before touching views.
        lv = null;
        inflater = null;
        super.onDestroyView();
    }

    private class ListAdapterChallengeGames extends ArrayAdapter<Challenge> {
        private ArrayList<Challenge> items = Lists.newArrayList();
        /**
         * Both maps are replaced as a whole by setData. A row's values are looked up by game id
         * cast to long.
         */
        private Map<Long, BigDecimal> averages = new HashMap<>();
        private Map<Long, Long> playTimes = new HashMap<>();

        public ListAdapterChallengeGames(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

        }

        public void setData(ArrayList<Challenge> data,
                            Map<Long, BigDecimal> averages,
                            Map<Long, Long> playTimes) {
            this.items = data;
            this.averages = averages;
            this.playTimes = playTimes;
            notifyDataSetChanged();
        }

        /**
         * Overridden because this fragment never calls addAll, so the base store stays empty. Both
         * click handlers reach items through getItem.
         */
        @Override
        public Challenge getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return this.getItems().size();
        }

        @Override
        public View getView(int pos, View aConvertView, ViewGroup aParent) {
            View v = aConvertView;

            if (v == null) {
                v = inflater.inflate(R.layout.stats_xgame_row, null);
            }

            Challenge result = this.items.get(pos);

            if (result != null) {

                TextView datum = (TextView) v.findViewById(R.id.tv_row_datum);
                datum.setText(AbstractDao.getDateTime(result.getDate()));


                StringBuilder s = new StringBuilder();
                // The value comes from the map built in the background, so no DAO or average work
                // runs here.
                BigDecimal avg = averages.get((long) result.getId());
                s.append(result.getLegsWon()).append("/").append(result.getLegsLost()).append("  Legs +/-. ").
                        append(" Avg.").append(avg);
                TextView punkte = (TextView) v.findViewById(R.id.tv_row_punkte);
                punkte.setText(s.toString());


                TextView opp = (TextView) v.findViewById(R.id.tv_row2_text);
                if (opp != null) {

                    s = new StringBuilder();
                    // A named CPU opponent is preferred, and otherwise the level is shown. The
                    // level is non-null for loaded rows because the query requires cpuLevel>0.
                    if (result.getCpuGegner() != null && result.getCpuGegner().getName() != null) {
                        s.append(getString(R.string.cpu_opponent)).append(": ").append(result.getCpuGegner().getName());
                    } else {
                        s.append(getString(R.string.cpu_level)).append(": ").append(result.getCpuLevel().toString());
                    }
                    // A missing entry means no play time was stored, so no elapsed text is
                    // appended.
                    Long playTime = playTimes.get((long) result.getId());
                    if (playTime != null) {
                        TextViewHelper.addElapsedTime(s, playTime);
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

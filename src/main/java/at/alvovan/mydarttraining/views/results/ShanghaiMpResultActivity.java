/*
 * Shows the final standings of a finished multiplayer Shanghai game in a fragment built on the X01
 * multiplayer result layout. onCreateView reads the game through ShanghaiMpDao using the "gameId"
 * argument, handles the banner ad, fills a ranked player list and writes the winner line.
 * BtnListener resets the game through ShanghaiMpHelper and either closes the host activity or
 * launches a rematch in ShanghaiMpActivity.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.comparator.GameSpielerResultComparator;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiMpDao;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.mp.ShanghaiMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.ShanghaiMpActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class ShanghaiMpResultActivity extends Fragment {


    /**
     * Shared with ListAdapterPlayers, whose constructor copies it, so onCreateView must set it
     * before creating the adapter.
     */
    private LayoutInflater inflater;

    public ListView listView;

    ListAdapterPlayers listAdapterPlayers;

    public TextView tvWinner;

    ShanghaiMp shanghaiMp;

    Button btnOk;
    Button btnRematch;

    BtnListener btnListener = new BtnListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.inflater = inflater;

        View view = inflater.inflate(R.layout.x01_mp_result, container, false);

        AdView adView = view.findViewById(R.id.adViewX01MpResultBanner);

        // With premium the AdView is taken out of its parent entirely; otherwise MyApp loads a
        // banner into it.
        if (TrainingManager.isPremium()) {
            ViewGroup containerViewGroup = (ViewGroup) adView.getParent();
            containerViewGroup.removeView(adView);
        } else {
            MyApp.loadBannerAd(requireActivity(), adView, getString(R.string.adViewX01MpResultBanner));
        }

        // A missing arguments bundle yields id 0, which still goes to the DAO.
        long gameId = getArguments() == null ? 0 : getArguments().getLong("gameId");

        shanghaiMp = new ShanghaiMpDao().getById(gameId);

        listView = view.findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.xgame_mp_result_header, listView, false);
        // Added before setAdapter and marked non-selectable, so the header row sits above the
        // players and cannot be selected.
        listView.addHeaderView(header, null, false);
        listAdapterPlayers = new ListAdapterPlayers(inflater.getContext(), R.layout.xgame_mp_result_row);
        listView.setAdapter(listAdapterPlayers);
        reloadList(listAdapterPlayers);

        String finished = getString(R.string.game_over);

        btnRematch = view.findViewById(R.id.btn_rematch);

        btnOk = view.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = view.findViewById(R.id.tv_winner);
        Resources appResources = getResources();
        // Winner line is the getSieger() name, a space, then the gewinnt string.
        String winner = shanghaiMp.getSieger().getName();
        String gewinnt = appResources.getString(R.string.gewinnt);
        String text = winner + " " + gewinnt;
        tvWinner.setText(text);

        return view;
    }


    /**
     * Clears old rows, copies the game's players into one list, gives it to addAll and then to
     * setData, which sorts that list in place.
     */
    private void reloadList(ListAdapterPlayers lap) {
        lap.clear();
        ArrayList<GameSpieler> spieler = Lists.newArrayList();

        spieler.addAll(shanghaiMp.getGameSpieler());

        lap.addAll(spieler);
        lap.setData(spieler);
    }


    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler> {
        private ArrayList<GameSpieler> items = Lists.newArrayList();

        private LayoutInflater mInflater;

        public ListAdapterPlayers(Context context,
                                  int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = inflater;
        }

        public void setData(ArrayList<GameSpieler> items) {
            this.items = items;

            Collections.sort(items, new GameSpielerResultComparator());

            notifyDataSetChanged();
        }


        /**
         * Counts items rather than the ArrayAdapter's storage, matching the list getView reads.
         */
        public int getCount() {
            return getItems().size();
        }


        @Override
        public View getView(int position, View listItem, ViewGroup parent) {
            View vi = listItem;
            // Recycled rows are reused; a new row is inflated without a parent only when none is
            // offered.
            if (listItem == null) {
                vi = mInflater.inflate(
                        R.layout.xgame_mp_result_row, null);
            }

            GameSpieler gameSpielerX01 = items.get(position);
            if (gameSpielerX01 != null) {
                TextView playerName = vi.findViewById(R.id.mp_player_name);
                TextView rang = vi.findViewById(R.id.mp_rang);
                TextView sets = vi.findViewById(R.id.mp_sets);
                TextView legs = vi.findViewById(R.id.mp_legs);
                TextView points = vi.findViewById(R.id.mp_points);

                playerName.setText(gameSpielerX01.getSpieler().getName());
                // Rank is position plus one, with the header excluded from positions, e.g. the
                // second sorted player shows 2.
                setText(rang, position + 1);
                setText(legs, MultiPlayerHelper.getLegsWon(gameSpielerX01));
                setText(sets, MultiPlayerHelper.getSetsWon(gameSpielerX01));
                // The points column is left blank in this result.
                points.setText("");
            }

            return vi;
        }

        /**
         * Formats the number as text so TextView.setText(int) is not used, as that would read it
         * as a resource id.
         */
        private void setText(TextView textView, int integer) {
            textView.setText(Integer.toString(integer));
        }

        public ArrayList<GameSpieler> getItems() {
            return items;
        }
    }


    private class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            int id = v.getId();
            if (id == R.id.btn_ok) {
                // The boolean passed to restartShanghaiMp is false for OK and true for rematch; OK
                // then closes the host.
                ShanghaiMpHelper.restartShanghaiMp(shanghaiMp, false);

                getActivity().finish();
            } else if (id == R.id.btn_rematch) {

                ShanghaiMpHelper.restartShanghaiMp(shanghaiMp, true);

                // ShanghaiMpActivity starts before the host finishes, so back from the rematch
                // skips this result.
                intent = new Intent(getActivity(), ShanghaiMpActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }

    }

}

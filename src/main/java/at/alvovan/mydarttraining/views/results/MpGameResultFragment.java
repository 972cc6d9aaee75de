/*
 * Shared result tab for multiplayer games. onCreateView inflates the layout and shows or removes
 * the banner. It then loads the game through the subclass's loadGame and lists its players, sorted
 * by GameSpielerResultComparator, under the winner's name. The inflater from onCreateView is kept
 * for the row adapter and the loaded game for the buttons, so both depend on onCreateView having
 * run. A click on either button calls restart, and only rematch then opens getGameScreen before
 * the hosting activity finishes.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Context;
import android.content.Intent;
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
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The result tab of a multiplayer game's stats screen: the final standings of the stored game
 * (argument "gameId") and a rematch or an exit. A subclass loads and restarts its kind of game.
 */
public abstract class MpGameResultFragment<T extends MultiPlayerGame<?, ?, ?>> extends Fragment {

    /**
     * Kept from onCreateView so the adapter can inflate rows.
     */
    private LayoutInflater inflater;
    private ListAdapterPlayers listAdapterPlayers;
    /**
     * Loaded in onCreateView; BtnListener passes it to restart.
     */
    private T game;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.x01_mp_result, container, false);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adViewX01MpResultBanner);
        // Premium users get no banner: the AdView is removed from its parent so it takes no space.
        // Others get a banner loaded with the unit id from the resource.
        if (TrainingManager.isPremium()) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        } else {
            MyApp.loadBannerAd(requireActivity(), mAdView, getString(R.string.adViewX01MpResultBanner));
        }

        // Without arguments the id is 0, and the subclass's loadGame decides what that gives.
        long gameId = getArguments() == null ? 0 : getArguments().getLong("gameId");
        game = loadGame(gameId);

        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.xgame_mp_result_header, listView, false);
        // The header goes in before setAdapter and cannot be selected.
        listView.addHeaderView(header, null, false);
        listAdapterPlayers = new ListAdapterPlayers(inflater.getContext(), R.layout.xgame_mp_result_row);
        listView.setAdapter(listAdapterPlayers);
        // A copy of the game's players, so the sort in setData does not reorder the game's own
        // list.
        ArrayList<GameSpieler> players = Lists.newArrayList(game.getGameSpieler());
        listAdapterPlayers.setData(players);

        BtnListener btnListener = new BtnListener();
        rootView.findViewById(R.id.btn_ok).setOnClickListener(btnListener);
        rootView.findViewById(R.id.btn_rematch).setOnClickListener(btnListener);

        TextView tvWinner = (TextView) rootView.findViewById(R.id.tv_winner);
        tvWinner.setText(game.getSieger().getName() + " " + getString(R.string.gewinnt));
        return rootView;
    }

    /**
     * The stored game of the given id.
     */
    protected abstract T loadGame(long gameId);

    /**
     * Starts a new match of the game with the same players and distance.
     */
    protected abstract void restart(T game, boolean rematch);

    /**
     * The game screen a rematch opens.
     */
    protected abstract Class<?> getGameScreen();

    /**
     * The players ranked by GameSpielerResultComparator, with their sets and legs won.
     */
    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler> {
        /**
         * The adapter's own list stays empty, since only context and resource go to super. Rows
         * come from this list, which is why getCount is overridden.
         */
        private ArrayList<GameSpieler> items = Lists.newArrayList();

        ListAdapterPlayers(Context context, int resource) {
            super(context, resource);
        }

        void setData(ArrayList<GameSpieler> data) {
            items = data;
            // Sorts the given list in place, then tells the ListView to redraw.
            Collections.sort(items, new GameSpielerResultComparator());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.xgame_mp_result_row, null);
            }
            // The rank is the row position plus one, so it follows the comparator's order, e.g.
            // the third row shows 3.
            GameSpieler gs = items.get(position);
            ((TextView) v.findViewById(R.id.mp_player_name)).setText(gs.getSpieler().getName());
            ((TextView) v.findViewById(R.id.mp_rang)).setText(Integer.toString(position + 1));
            ((TextView) v.findViewById(R.id.mp_sets)).setText(Integer.toString(MultiPlayerHelper.getSetsWon(gs)));
            ((TextView) v.findViewById(R.id.mp_legs)).setText(Integer.toString(MultiPlayerHelper.getLegsWon(gs)));
            ((TextView) v.findViewById(R.id.mp_points)).setText("");
            return v;
        }
    }

    /**
     * Ok and rematch both start a new match; rematch opens it, ok leaves.
     */
    private class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons; the view id tells them apart, so any other id
            // counts as ok.
            boolean rematch = v.getId() == R.id.btn_rematch;
            restart(game, rematch);
            if (rematch) {
                startActivity(new Intent(getActivity(), getGameScreen()));
            }
            // Finishes the activity that hosts this tab, in both cases.
            getActivity().finish();
        }
    }
}

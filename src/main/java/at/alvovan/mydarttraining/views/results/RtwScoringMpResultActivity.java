/*
 * Shows the final standings of a multiplayer RTW scoring game. It hides the banner ad for premium
 * users and loads it for everyone else. The game is loaded by the "gameId" argument, and its
 * players are listed in GameSpielerResultComparator order with rank, legs won and sets won. The
 * winner's name is shown as well. Both buttons call RtwScoringMpHelper.restartRtwScoringMp: OK
 * passes false and finishes the host activity, while Rematch passes true and then opens
 * RtwScoringMpActivity.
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
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.dao.rtwscoringmp.RtwScoringMpDao;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.mp.RtwScoringMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwScoringMpActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class RtwScoringMpResultActivity extends Fragment {

    private LayoutInflater inflater;
    public ListView listView;
    public TextView tvWinner;


    ListAdapterPlayers listAdapterPlayers;
    Button btnRematch, btnOk;
    BtnListener btnListener = new BtnListener();
    RtwScoringMp scoringMp;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the adapter is built, because the adapter copies this inflater into its
        // own field at construction.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.x01_mp_result, container, false);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adViewX01MpResultBanner);

        // For premium users the ad view is taken out of its parent so it uses no space; all other
        // users get a banner loaded with the unit id from resources.
        if(TrainingManager.isPremium()){
            ViewGroup parent = (ViewGroup) mAdView.getParent();
            parent.removeView(mAdView);
        }else{
            MyApp.loadBannerAd(requireActivity(), mAdView, getString(R.string.adViewX01MpResultBanner));
        }

        // Without arguments the id is 0.
        long gameId = getArguments() == null ? 0 :getArguments().getLong("gameId");
        RtwScoringMpDao dao = new RtwScoringMpDao();

        scoringMp = dao.getById(gameId);

        listView = (ListView)rootView.findViewById(R.id.listView);

        //        Adapter für Result Header
        ViewGroup header = (ViewGroup) inflater
                .inflate(R.layout.xgame_mp_result_header, listView, false);
        // The header row has no data and is not selectable.
        listView.addHeaderView(header, null, false);

        listAdapterPlayers = new ListAdapterPlayers(inflater.getContext(), R.layout.xgame_mp_result_row);
        listView.setAdapter(listAdapterPlayers);

        reloadList(listAdapterPlayers);

        String title = getString(R.string.game_over);
        btnRematch = (Button)rootView.findViewById(R.id.btn_rematch);
        btnOk = (Button)rootView.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = (TextView)rootView.findViewById(R.id.tv_winner);
        // The winner line is the winner's name followed by the localised "gewinnt" text.
        String winner = scoringMp.getSieger().getName();
        String gewinnt = getResources().getString(R.string.gewinnt);
        tvWinner.setText(winner +" " + gewinnt);


        return rootView;
    }

    private void reloadList(ListAdapterPlayers adapter){
        adapter.clear();
        // The players are copied into a new list, so sorting in setData reorders only this copy
        // and not the game's own collection.
        ArrayList<GameSpieler> mylist = Lists.newArrayList();
        mylist.addAll(scoringMp.getGameSpieler());

        // This fills the ArrayAdapter's own storage, but getCount and getView read the items list
        // passed to setData.
        adapter.addAll(mylist);

        adapter.setData(mylist);
    }

    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler> {
        /**
         * Starts empty, so getCount returns 0 until setData runs.
         */
        private ArrayList<GameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater = inflater;


        /**
         * Keeps the given list, sorts it in place by result and tells the ListView to redraw.
         */
        public void setData(ArrayList<GameSpieler> data) {
            items = data;
            Collections.sort(items, new GameSpielerResultComparator());
            notifyDataSetChanged();

        }


        public ListAdapterPlayers(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount()
        {
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            if (v == null)
            {
                v = mInflater.inflate(R.layout.xgame_mp_result_row, null);
            }

            GameSpieler gs = items.get(position);
            if (gs != null)
            {
                TextView tvName = (TextView)v.findViewById(R.id.mp_player_name);
                TextView tvRang = (TextView)v.findViewById(R.id.mp_rang);
                TextView tvSets = (TextView)v.findViewById(R.id.mp_sets);
                TextView tvLegs = (TextView)v.findViewById(R.id.mp_legs);
                TextView tvPoints = (TextView)v.findViewById(R.id.mp_points);




                tvName.setText(gs.getSpieler().getName());

                // Rank is the 0-based adapter position plus one, so the first sorted player shows
                // 1. The header is not counted in this position.
                setText(tvRang, position +1);
                setText(tvLegs, MultiPlayerHelper.getLegsWon(gs));
                setText(tvSets, MultiPlayerHelper.getSetsWon(gs));
                // The points column is left blank for this game type.
                tvPoints.setText("");
            }
            return v;
        }

        private void setText(final TextView view, final int value){
            final String s = Integer.toString(value);
            view.setText(s);
        }

        public ArrayList<GameSpieler> getItems() {
            return items;
        }
    }

    private class BtnListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // One listener serves both buttons and tells them apart by view id.
            int id = v.getId();
            if (id == R.id.btn_ok) {
                RtwScoringMpHelper.restartRtwScoringMp(scoringMp,false);
                getActivity().finish();
            } else if (id == R.id.btn_rematch) {
                RtwScoringMpHelper.restartRtwScoringMp(scoringMp,true);
                Intent gotoNewGame = new Intent(getActivity(), RtwScoringMpActivity.class);
                startActivity(gotoNewGame);
                getActivity().finish();
            }
        }
    };
}

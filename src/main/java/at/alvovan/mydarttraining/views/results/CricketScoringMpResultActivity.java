/*
 * Shows the result of a multiplayer Cricket Scoring match: a winner line, the players ranked by
 * GameSpielerResultComparator with their legs and sets won, and buttons to leave or to start a
 * rematch. onCreateView reads the "gameId" argument (0 when there are no arguments), loads the
 * match into scoringMp and fills the list. The rows, the winner text and the button listener all
 * read that field. Both buttons call CricketScoringMpHelper.restartCricketScoringMp on the match
 * and then finish the host activity.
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
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpDao;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.mp.CricketScoringMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketScoringMpActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class CricketScoringMpResultActivity extends Fragment {
    public ListView listView;
    ListAdapterPlayers listAdapterPlayers;
    Button btnOk;
    Button btnRematch;
    public TextView tvWinner;
    CricketScoringMp scoringMp;
    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    BtnListener btnListener = new BtnListener();
    /**
     * Saved from onCreateView so that the row adapter can inflate rows with it.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be assigned before ListAdapterPlayers is constructed below, because the
        // adapter copies this field in its constructor.
        this.inflater = inflater;

        // Reuses the X01 multiplayer result layout, including its banner, list, winner and button
        // ids.
        View rootView = inflater.inflate(R.layout.x01_mp_result, container, false);

        AdView adViewX01MpResultBanner = rootView.findViewById(R.id.adViewX01MpResultBanner);
        // Premium users get the banner removed from the layout. Otherwise a banner is loaded into
        // it through the host activity.
        if (TrainingManager.isPremium()) {
            ViewGroup parent = (ViewGroup) adViewX01MpResultBanner.getParent();
            parent.removeView(adViewX01MpResultBanner);
        } else {
            MyApp.loadBannerAd(requireActivity(), adViewX01MpResultBanner, getString(R.string.adViewX01MpResultBanner));
        }

        long gameId = 0;
        if (getArguments() != null) {
            gameId = getArguments().getLong("gameId");
        }

        CricketScoringMpDao scoringMpDao = new CricketScoringMpDao();
        // scoringMp must be non-null from here on, because reloadList and the winner text
        // dereference it.
        scoringMp = scoringMpDao.getById(gameId);

        listView = rootView.findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.xgame_mp_result_header, listView, false);
        // The header is non-selectable and is added before the adapter is set.
        listView.addHeaderView(header, null, false);
        listAdapterPlayers = new ListAdapterPlayers(inflater.getContext(), R.layout.xgame_mp_result_row);
        listView.setAdapter(listAdapterPlayers);
        reloadList(listAdapterPlayers);
        String title = getString(R.string.game_over);

        btnRematch = rootView.findViewById(R.id.btn_rematch);
        btnOk = rootView.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = rootView.findViewById(R.id.tv_winner);
        String winnerName = scoringMp.getSieger().getName();
        String gewinntAnzeige = getResources().getString(R.string.gewinnt);
        tvWinner.setText(winnerName + " " + gewinntAnzeige);
        return rootView;
    }

    private class BtnListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent myIntent;
            switch (id) {
                case R.id.btn_ok:
                    // Ok restarts the match with false and finishes the host activity, not just
                    // this fragment.
                    CricketScoringMpHelper.restartCricketScoringMp(scoringMp, false);
                    getActivity().finish();
                    break;
                case R.id.btn_rematch:
                    // Rematch restarts with true, opens CricketScoringMpActivity directly, and
                    // then finishes the host activity.
                    CricketScoringMpHelper.restartCricketScoringMp(scoringMp, true);

                    myIntent = new Intent(
                            getActivity(),
                            CricketScoringMpActivity.class);
                    startActivity(myIntent);
                    getActivity().finish();
                    break;
            }

        }
    }

    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler>{
        private LayoutInflater mInflater;
        /**
         * Only this list, sorted by setData, drives getCount and getView. ArrayAdapter's own list
         * is filled but not read by them.
         */
        private ArrayList<GameSpieler> items = Lists.newArrayList();

        public ListAdapterPlayers(Context context, int textViewResourceId){
            super(context, textViewResourceId);
            mInflater = CricketScoringMpResultActivity.this.inflater;
        }

        public void setData(ArrayList<GameSpieler> items) {
            this.items = items;
            // Sorts the given list in place before the list view is told to redraw.
            Collections.sort(this.items, new GameSpielerResultComparator());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // Reuses a recycled row when one is offered. Otherwise it inflates with the
                // fragment's inflater and no parent.
                v = mInflater.inflate(R.layout.xgame_mp_result_row, null);
            }
            GameSpieler item = items.get(position);
            if (item != null) {

                TextView tvPlayerName = v.findViewById(R.id.mp_player_name);
                TextView tvPlayerRang = v.findViewById(R.id.mp_rang);
                TextView tvSatz = v.findViewById(R.id.mp_sets);
                TextView tvLeg = v.findViewById(R.id.mp_legs);
                TextView mpPunkte = v.findViewById(R.id.mp_points);

                tvPlayerName.setText(item.getSpieler().getName());
                // The rank is the sorted position plus one, so the first row shows 1.
                setText(tvPlayerRang, position + 1);
                // Legs and sets won are each counted by MultiPlayerHelper from the player entry
                // and written as plain integers.
                setText(tvLeg, MultiPlayerHelper.getLegsWon(item));
                setText(tvSatz, MultiPlayerHelper.getSetsWon(item));

                // The points column is set to empty text for every row, which also clears any
                // value left in a recycled view.
                mpPunkte.setText("");
            }

            return v;
        }

        private void setText(TextView t, int value) {
            t.setText(Integer.toString(value));
        }

        public ArrayList<GameSpieler> getItems() {
            return items;
        }
    }

    private void reloadList(ListAdapterPlayers listAdapterPlayers1) {
        listAdapterPlayers1.clear();
        ArrayList<GameSpieler> gameSpielers = Lists.newArrayList();
        // Copies the match's players into a fresh list, so the in-place sort in setData reorders
        // only the copy.
        gameSpielers.addAll(scoringMp.getGameSpieler());
        listAdapterPlayers1.addAll(gameSpielers);
        listAdapterPlayers1.setData(gameSpielers);

    }

}

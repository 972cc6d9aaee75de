/*
 * Fragment showing the result of a Halve It multiplayer game. It loads the game by the host
 * activity's "gameId" extra and either removes or loads the banner ad. It then fills a list of
 * players ranked by GameSpielerResultComparator, with legs and sets won, and names the winner. The
 * fragment's inflater is kept in a field so the inner adapter can inflate rows, and the loaded
 * halveItMp is shared by the list and the button listener. OK and rematch both pass the game to
 * HalveItMpHelper.restartHalveItMp; they differ only in the flag and in whether HalveItMpActivity
 * is started before the host activity finishes.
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
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItMpDao;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.mp.HalveItMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.HalveItMpActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class HalveItMpResultActivity extends Fragment {

    Button btnOk, btnRematch;
    HalveItMpResultActivity.BtnListener btnListener = new HalveItMpResultActivity.BtnListener();

    public TextView tvWinner;

    public ListView listView;

    private LayoutInflater inflater;

    HalveItMp halveItMp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be stored before the adapter is built below, because the adapter's constructor
        // copies this field; a later assignment would leave the adapter with no inflater.
        this.inflater = inflater;
        // Reuses the X01 multiplayer result layout, along with its header and row layouts, for
        // Halve It.
        View view = inflater.inflate(R.layout.x01_mp_result, container, false);


        AdView adView = view.findViewById(R.id.adViewX01MpResultBanner);
        if (TrainingManager.isPremium()) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        } else {
            MyApp.loadBannerAd(requireActivity(), adView, getString(R.string.adViewX01MpResultBanner));
        }


        // Requires the hosting activity's intent to carry a long extra named "gameId". The game is
        // read once here and reused for the list, the winner text and both buttons.
        halveItMp = new HalveItMpDao().getById(getActivity().getIntent().getExtras().getLong("gameId"));


        listView = view.findViewById(R.id.listView);

        // Inflated with listView as parent so its layout params apply, but not attached. Adding it
        // with isSelectable false keeps it out of item clicks.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.xgame_mp_result_header, listView, false);

        listView.addHeaderView(viewGroup, null, false);

        listAdapterPlayers = new ListAdapterPlayers(inflater.getContext(), R.layout.xgame_mp_result_row);

        listView.setAdapter(listAdapterPlayers);

        reloadList(listAdapterPlayers);

        halveItMp.getHalveIt().getBezeichnung();


        btnRematch = view.findViewById(R.id.btn_rematch);
        btnOk = view.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = view.findViewById(R.id.tv_winner);

        String name = halveItMp.getSieger().getName();

        String s1 = getResources().getString(R.string.gewinnt);

        tvWinner.setText(name + " " + s1);
        return view;
    }

    HalveItMpResultActivity.ListAdapterPlayers listAdapterPlayers;

    /**
     * Returns without touching the adapter when no game was loaded. Otherwise it copies the
     * players into a new list, adds them to the adapter's storage, and passes the same list to
     * setData, which sorts it.
     */
    private void reloadList(HalveItMpResultActivity.ListAdapterPlayers listAdapterPlayers) {
        if (halveItMp == null) {
            return;
        }
        listAdapterPlayers.clear();
        ArrayList<GameSpieler> sort = Lists.newArrayList();
        sort.addAll(
                halveItMp.getGameSpieler()
        );

        listAdapterPlayers.addAll(sort);
        listAdapterPlayers.setData(sort);
    }

    /**
     * Carries its own items list, which getCount and getView read. The adapter's internal list,
     * filled by addAll, is not used for display.
     */
    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler> {
        private ArrayList<GameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater;

        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

            mInflater = inflater;

        }


        /**
         * Sorts the given list in place, so the caller's list is reordered too, and then notifies
         * the ListView.
         */
        public void setData(ArrayList<GameSpieler> data) {
            items = data;
            Collections.sort(items, new GameSpielerResultComparator());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // assign the view we are converting to a local variable
            View v = convertView;

            // first check to see if the view is null. if so, we have to inflate it.
            // to inflate it basically means to render, or show, the view.
            if (v == null) {
                v = mInflater.inflate(R.layout.xgame_mp_result_row, null);
            }
            GameSpieler tmp = items.get(position);
            if (tmp != null) {


                TextView mp_player = v.findViewById(R.id.mp_player_name);
                TextView mp_rang = v.findViewById(R.id.mp_rang);
                TextView mp_sets = v.findViewById(R.id.mp_sets);
                TextView mp_legs = v.findViewById(R.id.mp_legs);


                mp_player.setText(tmp.getSpieler().getName());

                // Rank is the 1-based position in the sorted items, so the first sorted player
                // shows 1. Legs and sets won are computed per player by MultiPlayerHelper.
                setText(mp_rang, position + 1);
                setText(mp_legs, MultiPlayerHelper.getLegsWon(tmp));
                setText(mp_sets, MultiPlayerHelper.getSetsWon(tmp));

            }

            // the view must be returned to our activity
            return v;

        }

        private void setText(TextView tv, int i) {
            tv.setText(Integer.toString(i));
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
            // Both branches hand the game to restartHalveItMp, with false for OK and true for
            // rematch. Only rematch opens HalveItMpActivity; the host activity is finished in both
            // cases.
            if (id == R.id.btn_ok) {
                HalveItMpHelper.restartHalveItMp(halveItMp, false);
                getActivity().finish();
            } else if (id == R.id.btn_rematch) {
                HalveItMpHelper.restartHalveItMp(halveItMp, true);
                intent = new Intent(getActivity(), HalveItMpActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }
}

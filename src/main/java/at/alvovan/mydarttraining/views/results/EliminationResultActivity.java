/*
 * Shows the outcome of an elimination multiplayer game. The game is restored from serialized
 * storage, and the screen renders the winner and a ranked player list. Two buttons either close
 * the screen or save and start a rematch. The ranking comes from the first set's first leg, sorted
 * by EliminationSpielerResultComparator and held by an ArrayAdapter subclass whose own items list
 * drives row count and content. The restored game field is shared by onCreate, reloadList and the
 * button listener, so it must be loaded before any of them read it.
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

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.comparator.EliminationSpielerResultComparator;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.helper.mp.EliminationHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.EliminationActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class EliminationResultActivity extends MdtBaseActivity {

    Button btnOk, btnRematch;
    BtnListener btnListener = new BtnListener();

    public TextView tvWinner;

    public ListView listView;

    XGameMp game;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elimination_result);
        setAppBar();
        getSupportActionBar().setTitle(getString(R.string.elimination));

        // Restored first because the subtitle, the list and the winner text below all read from
        // it.
        game = Serializer.restoreEliminationResult(EliminationResultActivity.this);

        StringBuilder stringBuilder = new StringBuilder();
        // The subtitle is the target score and the checkout mode's toString joined by one space,
        // e.g. a target of 301 gives "301 " followed by the mode text.
        stringBuilder
                .append(game.getTargetScore())
                .append(" ")
                .append(game.getCheckoutModus().toString());
        getSupportActionBar().setSubtitle(stringBuilder.toString());

        AdView adView = findViewById(R.id.adViewEliminationResultBanner);
        // Premium users get the banner removed from its parent layout entirely rather than hidden;
        // everyone else loads a banner with the ad unit string resource.
        if (TrainingManager.isPremium()) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        } else {
            MyApp.loadBannerAd(this, adView, getString(R.string.banner_elimination_result));
        }


        listView = findViewById(R.id.listView);

        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.elimination_result_header, listView, false);

        // The header is added with null data and isSelectable false, so taps on it are not
        // reported as item clicks.
        listView.addHeaderView(viewGroup, null, false);

        listAdapterPlayers = new ListAdapterPlayers(this, R.layout.elimination_result_row);

        listView.setAdapter(listAdapterPlayers);

        reloadList(listAdapterPlayers);

        btnRematch = findViewById(R.id.btn_rematch);
        btnOk = findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = findViewById(R.id.tv_winner);

        String name = game.getSieger().getName();

        String s1 = getResources().getString(R.string.gewinnt);

        tvWinner.setText(name + " " + s1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    ListAdapterPlayers listAdapterPlayers;

    /**
     * Rebuilds the rows from the first leg of the first set. Its games are copied into a new list,
     * sorted, and handed to the adapter twice: once through addAll for ArrayAdapter's own storage,
     * and once through setData for the items list that getCount and getView read. clear() runs
     * first so a repeat call does not pile duplicates into the adapter's storage.
     */
    private void reloadList(ListAdapterPlayers listAdapterPlayers) {
        listAdapterPlayers.clear();
        ArrayList<XGameSpieler> sort = Lists.newArrayList();
        sort.addAll(
                ((XGameLeg) ((XGameMpSet) game.getSets().iterator().next()).getLegs().iterator().next()).getGames()
        );
        Collections.sort(sort, new EliminationSpielerResultComparator());
        listAdapterPlayers.addAll(sort);
        listAdapterPlayers.setData(sort);
    }

    /**
     * Keeps a separate items list beside ArrayAdapter's internal list. Because getCount is
     * overridden to use it, the rows follow setData rather than add or clear.
     */
    private class ListAdapterPlayers extends ArrayAdapter<XGameSpieler> {
        private ArrayList<XGameSpieler> items = Lists.newArrayList();

        public ListAdapterPlayers(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }


        public void setData(ArrayList<XGameSpieler> data) {
            items = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        /**
         * Reuses convertView when one is given and inflates the row layout otherwise. The rank
         * column is the 1-based position, so after sorting the first player shows 1 and the third
         * shows 3. A null entry leaves the row's fields unset.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // assign the view we are converting to a local variable
            View v = convertView;

            // first check to see if the view is null. if so, we have to inflate it.
            // to inflate it basically means to render, or show, the view.
            if (v == null) {
                LayoutInflater inflater = getLayoutInflater();
                v = inflater.inflate(R.layout.elimination_result_row, null);
            }
            XGameSpieler tmp = items.get(position);
            if (tmp != null) {


                TextView mp_player = v.findViewById(R.id.mp_player_name);
                TextView mp_rang = v.findViewById(R.id.mp_rang);
                TextView mp_score = v.findViewById(R.id.mp_score);

                mp_player.setText(tmp.getGameSpieler().getSpieler().getName());

                // The score column shows the player's game total from getGesamtScore.
                setText(mp_score, tmp.getXgame().getGesamtScore());
                setText(mp_rang, position + 1);

            }

            // the view must be returned to our activity
            return v;

        }

        private void setText(TextView tv, int i) {
            tv.setText(Integer.toString(i));
        }

        public ArrayList<XGameSpieler> getItems() {
            return items;
        }

    }


    private class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;

            int id = v.getId();
            // OK just closes the screen. Rematch builds a new game from the finished one and saves
            // it before EliminationActivity starts, then finishes this screen so that back does
            // not return to the old result.
            if (id == R.id.btn_ok) {
                finish();
            } else if (id == R.id.btn_rematch) {
                XGameMp newGame = EliminationHelper.rematch(game);
                Serializer.saveElimination(EliminationResultActivity.this, newGame);
                intent = new Intent(EliminationResultActivity.this, EliminationActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}

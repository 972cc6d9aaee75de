/*
 * Shows the final standings of a multiplayer Cricket game that is loaded by id from the DAO: a
 * ranked player list, a winner line, and buttons to leave or to start a rematch. onCreate loads
 * the game into currentCricketMpGame. The adapter rows, the button listener and the back handler
 * all read that field afterward, so it must be set before reloadList runs. Rows come from the
 * first leg of the first set and are sorted by CricketGameSpielerResultComparator. Every way out
 * of the screen calls TrainingManager.restartCricketMp on the same game before the activity ends.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.comparator.CricketGameSpielerResultComparator;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.dao.cricketmp.CricketMpDao;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.mp.CricketMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class CricketMpResultActivity extends MdtBaseActivity{
    public ListView listView;
    ListAdapterPlayers listAdapterPlayers;
    Button btnOk;
    Button btnRematch;
    public TextView tvWinner;
    CricketMp currentCricketMpGame;
    /**
     * One listener instance serves both buttons and tells them apart by view id in onClick.
     */
    BtnListener btnListener = new BtnListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cricket_mp_result);
        setAppBar();

        // Premium users get the banner removed from its parent layout, so it takes no space.
        // Everyone else gets a banner loaded with this screen's ad unit string.
        AdView adViewCricketMpResult = findViewById(R.id.adViewCricketMpResult);
        if (TrainingManager.isPremium()) {
            ViewGroup parent = (ViewGroup) adViewCricketMpResult.getParent();
            parent.removeView(adViewCricketMpResult);
        } else {
            MyApp.loadBannerAd(CricketMpResultActivity.this, adViewCricketMpResult, getString(R.string.banner_cricket_mp_result));
        }


        // A game must exist for this id, because its modus, winner and sets are dereferenced below
        // without a null check.
        long gameId = getGameId();
        currentCricketMpGame = new CricketMpDao().getById(gameId);

        listView = findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.cricket_mp_result_header, listView, false);
        // The header is added as non-selectable and before setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(header, null, false);
        // The adapter gets the application context, but its inflater is fetched through the
        // activity's getSystemService in the constructor.
        listAdapterPlayers = new ListAdapterPlayers(getApplication(), R.layout.cricket_mp_result_row);
        listView.setAdapter(listAdapterPlayers);
        reloadList(listAdapterPlayers);
        String modus = currentCricketMpGame.getModus().toString();
        getSupportActionBar().setTitle("Cricket - " + modus);
        btnRematch = findViewById(R.id.btn_rematch);
        btnOk = findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = findViewById(R.id.tv_winner);
        String winnerName = currentCricketMpGame.getSieger().getName();
        String gewinntAnzeige = getResources().getString(R.string.gewinnt);
        // The text is the winner's name, one space, then the localized "gewinnt" string.
        tvWinner.setText(winnerName + " " + gewinntAnzeige);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    private class BtnListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent myIntent;
            // The ids are matched against the two button ids. Any other view id falls through and
            // does nothing.
            switch (id) {
                case R.id.btn_ok:
                    // Ok restarts the game with false and closes this screen, returning to
                    // whatever lies below it on the back stack.
                    TrainingManager.restartCricketMp(currentCricketMpGame, false);
                    finish();
                    break;
                case R.id.btn_rematch:
                    // Rematch restarts with true, then opens the game screen class that
                    // MultiPlayerHelper picks for this game. It finishes this screen so the result
                    // does not stay on the back stack.
                    TrainingManager.restartCricketMp(currentCricketMpGame, true);


                    myIntent = new Intent(
                            CricketMpResultActivity.this,
                            MultiPlayerHelper.getClassForCricket(currentCricketMpGame));
                    startActivity(myIntent);
                    finish();
                    break;
            }

        }
    }

    /**
     * Keeps two lists: ArrayAdapter's own list, filled by addAll, and the items list set by
     * setData. getCount and getView read only items, so the display follows the sorted list.
     */
    private class ListAdapterPlayers extends ArrayAdapter<CricketGameSpieler>{
        private LayoutInflater mInflater;
        private ArrayList<CricketGameSpieler> items = Lists.newArrayList();

        public ListAdapterPlayers(Context context, int textViewResourceId){
            super(context, textViewResourceId);
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(ArrayList<CricketGameSpieler> items) {
            this.items = items;
            // Sorts the list it is given in place, so the caller's list is reordered as well.
            Collections.sort(this.items, new CricketGameSpielerResultComparator());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses convertView when the ListView offers one. A new row is inflated without a
            // parent.
            if (v == null) {
                v = mInflater.inflate(R.layout.cricket_mp_result_row, null);
            }
            CricketGameSpieler item = items.get(position);
            if (item != null) {

                TextView tvPlayerName = v.findViewById(R.id.mp_player_name);
                TextView tvPlayerRang = v.findViewById(R.id.mp_rang);
                TextView mpPunkte = v.findViewById(R.id.mp_punkte);
                TextView tvMpr = v.findViewById(R.id.mp_mpr);
                TextView tvMaxMpr = v.findViewById(R.id.mp_max_mpr);
                TextView tvGame = v.findViewById(R.id.mp_sets_legs);

                tvPlayerName.setText(item.getGameSpieler().getSpieler().getName());
                // The rank is the position in the sorted list plus one, so position 0 shows 1.
                // Tied players still get different ranks.
                setText(tvPlayerRang, position + 1);

                mpPunkte.setText(CricketMpHelper.getPunkte(item.getGameSpieler()).toString());
                tvMpr.setText(CalcHelper.getSchnitt(item.getMarks(), item.getRounds()).toString());
                int maxMpr = item.getMaxMpr();
                setText(tvMaxMpr, maxMpr);

                // With more than one set, the column shows sets and legs: for example, 2 sets and
                // 5 legs give "2/5". A single-set game shows only legs, for example "5".
                if (currentCricketMpGame.getBestOfSets() > 1) {
                    tvGame.setText(MultiPlayerHelper.getSetsWon(item.getGameSpieler()) + "/" + MultiPlayerHelper.getLegsWon(item.getGameSpieler()));
                } else {
                    tvGame.setText(MultiPlayerHelper.getLegsWon(item.getGameSpieler()) + "");
                }
            }

            return v;
        }

        private void setText(TextView t, int value) {
            t.setText(Integer.toString(value));
        }

        public ArrayList<CricketGameSpieler> getItems() {
            return items;
        }
    }

    private void reloadList(ListAdapterPlayers listAdapterPlayers1) {
        listAdapterPlayers1.clear();
        // A fresh list receives copies of the references, so the in-place sort in setData does not
        // reorder the game's own list.
        ArrayList<CricketGameSpieler> list = Lists.newArrayList();
        // Only the games of the first leg of the first set are listed. get(0) throws
        // IndexOutOfBoundsException if the game has no set or the set has no leg.
        list.addAll(currentCricketMpGame.getSets().get(0).getLegs().get(0).getGames());
        listAdapterPlayers1.addAll(list);
        // addAll has already copied the unsorted order into the base adapter, so only the items
        // list ends up in ranked order.
        listAdapterPlayers1.setData(list);
    }

    @Override
    public void onBackPressed() {
        // Back uses the one-argument restartCricketMp, then the default handling finishes the
        // activity.
        TrainingManager.restartCricketMp(currentCricketMpGame);
        super.onBackPressed();
    }
}

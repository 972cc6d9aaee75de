/*
 * Fragment that shows the final standings of a multiplayer X01 game. onCreateView removes the
 * banner ad for premium users and loads it for everyone else. It reads the game id from the host
 * activity's intent, loads that game through XGameMpDao, and fills a ListView whose adapter sorts
 * the players with XGameSpielerResultComparator, so a row's position is its rank. The winner line
 * adds the gewinnt text only when the winner's id is positive. One BtnListener serves both
 * buttons: rematch restarts the game and goes straight to an input screen, while OK restarts it
 * and opens the multiplayer X01 settings.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.comparator.XGameSpielerResultComparator;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerX01Settings;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class X01MpResultActivity extends Fragment {

    BtnListener btnListener = new BtnListener();
    XGameMp xGameMp;
    Button btnOk;
    Button btnRematch;
    public TextView tvWinner;
    public ListView listView;

    ListAdapterPlayers listAdapterPlayers;
    /**
     * Saved in onCreateView and reused by the adapter's constructor, so the adapter has to be
     * created after that assignment.
     */
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.x01_mp_result, container, false);

        AdView adaptiveAdView = v.findViewById(R.id.adViewX01MpResultBanner);
        if (TrainingManager.isPremium()) {
            ViewGroup parent = (ViewGroup) adaptiveAdView.getParent();
            parent.removeView(adaptiveAdView);
        } else {
            //nur relevant wenn nicht premium
            MyApp.loadBannerAd(requireActivity(), adaptiveAdView, getString(R.string.adViewX01MpResultBanner));
        }

        // The host activity must be started with a long extra named "gameId" that identifies a
        // stored game.
        Bundle extras = getActivity().getIntent().getExtras();
        //id des games
        long gameId = extras.getLong("gameId");

        //das game aus der db holen
        xGameMp = new XGameMpDao().getById(gameId);


        listView = v.findViewById(R.id.listView);
        //Daten laden
        ViewGroup header = (ViewGroup) inflater
                .inflate(R.layout.xgame_mp_result_header, listView, false);

        // Added as a header that cannot be selected, so ListView positions run one ahead of
        // adapter positions.
        listView.addHeaderView(header, null, false);

        listAdapterPlayers = new ListAdapterPlayers(inflater.getContext(), R.layout.xgame_mp_result_row);
        listView.setAdapter(listAdapterPlayers);

        // Must follow loading xGameMp, since it reads the players from it.
        reloadList(listAdapterPlayers);

        xGameMp.getStartScore();

        btnRematch = v.findViewById(R.id.btn_rematch);
        btnOk = v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(btnListener);
        btnRematch.setOnClickListener(btnListener);

        tvWinner = v.findViewById(R.id.tv_winner);
        StringBuilder sb = new StringBuilder();

        sb.append(xGameMp.getSieger().getName()).append(" ");

        // A winner id of zero or less shows only the name and a space, without the gewinnt text.
        if (xGameMp.getSieger().getId() > 0) {
            sb.append(getResources().getString(R.string.gewinnt));
        }
        tvWinner.setText(sb.toString());

        return v;
    }

    private void reloadList(X01MpResultActivity.ListAdapterPlayers listAdapterX01) {
        listAdapterX01.clear();
        // Copies the players into a new list, so the sort in setData reorders this copy and not
        // the game's own list.
        ArrayList<GameSpieler> items = Lists.newArrayList();
        items.addAll(xGameMp.getGameSpieler());
        // The ArrayAdapter's internal list gets the unsorted order, while getView and getCount
        // work from the sorted items field.
        listAdapterX01.addAll(items);
        listAdapterX01.setData(items);
    }

    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler> {
        private ArrayList<GameSpieler> items = Lists.newArrayList();
        private LayoutInflater mInflater;

        public ListAdapterPlayers(Context context, int resource) {
            super(context, resource);
            mInflater = inflater;
        }

        public void setData(ArrayList<GameSpieler> data) {
            items = data;
            // Sorts in place before refreshing, so index 0 holds the player the comparator ranks
            // first.
            Collections.sort(items, new XGameSpielerResultComparator());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            View row = convertView;
            // Reuses a recycled row when one is given and inflates a new one only when there is
            // none.
            if (row == null) {
                row = mInflater.inflate(R.layout.xgame_mp_result_row, null);
            }

            GameSpieler gameSpieler = items.get(postion);
            if (gameSpieler != null) {
                TextView playerName = row.findViewById(R.id.mp_player_name);
                TextView rang = row.findViewById(R.id.mp_rang);
                TextView sets = row.findViewById(R.id.mp_sets);
                TextView legs = row.findViewById(R.id.mp_legs);
                TextView points = row.findViewById(R.id.mp_points);

                playerName.setText(gameSpieler.getSpieler().getName());
                // Rank is the 1-based sorted position, e.g. position 0 shows 1; equal results
                // still get distinct numbers.
                setText(rang, postion + 1);
                setText(legs, MultiPlayerHelper.getLegsWon(gameSpieler));
                setText(sets, MultiPlayerHelper.getSetsWon(gameSpieler));
                // intValue drops any fractional part of the points before display.
                setText(points, MultiPlayerHelper.getPunkte(gameSpieler).intValue());

            }
            return row;
        }

        private void setText(TextView tv, int rang) {
            tv.setText(Integer.toString(rang));
        }

        public ArrayList<GameSpieler> getItems() {
            return items;
        }
    }


    private class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_rematch) {
                //game neu starten
                TrainingManager.restartXGameMp(xGameMp, true);
                //ohne input wieter zum game
                InputFormatEnum format = PreferenceHelper.getGlobalInputFormat();
                // Exactly two players select the two-player screen for the global input format;
                // any other count gets the general one.
                Class cls = xGameMp.getGameSpieler().size() == 2 ? MultiPlayerHelper.getClassForInputFormat2Players(format) : MultiPlayerHelper.getClassForInputFormat(format);

                Intent myIntent = new Intent(getActivity(), cls);
                // Both branches add the highscore flag only for highscore games, so the next
                // screen receives the mode.
                if (XGameMpHelper.isHighscore(xGameMp)) {
                    myIntent.putExtra("highscore", true);
                }
                startActivity(myIntent);
                // Finishing the host activity keeps back navigation from returning to this result.
                getActivity().finish();
            } else if (id == R.id.btn_ok) {
                //ok => weiter zu den settings
                TrainingManager.restartXGameMp(xGameMp, false);
                Intent myIntent = new Intent(getActivity(), MultiplayerX01Settings.class);
                if (XGameMpHelper.isHighscore(xGameMp)) {
                    myIntent.putExtra("highscore", true);
                }
                startActivity(myIntent);
                // As with rematch, the result screen is closed once the settings screen has been
                // started.
                getActivity().finish();
            }
        }

    }




}

/*
 * Shows the result of a finished Round the World multiplayer game, loaded by id through RtwMpDao
 * and drawn with the X01 multiplayer result layouts. A banner ad is shown unless the user is
 * premium. A copy of the players is sorted with GameSpielerResultComparator and listed below a
 * header row that cannot be selected, and the winner is named above. Both buttons call
 * restartRtwMp, and rematch uses the true variant and then opens RtwMpActivity. Both buttons
 * finish this screen, so back never returns to a finished result.
 */
package at.alvovan.mydarttraining.views.multiplayer.stats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.comparator.GameSpielerResultComparator;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.dao.rtwmp.RtwMpDao;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.mp.RtwMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwMpActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Result of a finished multiplayer Round the World game (intent extra "gameId"): the winner and
 * the players ranked by sets and legs won; OK closes it, rematch starts the same players again
 * (both replace the finished game with a new one).
 */
public class RtwMpStatsActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and used by both button handlers.
     */
    RtwMp rtwMp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x01_mp_result);
        setTitle(getString(R.string.game_over));

        AdView adView = findViewById(R.id.adViewX01MpResultBanner);
        if (TrainingManager.isPremium()) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        } else {
            MyApp.loadBannerAd(this, adView, getString(R.string.adViewX01MpResultBanner));
        }

        // getExtras must be non-null here; a missing "gameId" key reads as 0.
        rtwMp = new RtwMpDao().getById(getIntent().getExtras().getLong("gameId"));

        ListView listView = findViewById(R.id.listView);
        // The header is passed as not selectable. Adapter positions in getView do not count it, so
        // ranks still start at 1.
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.xgame_mp_result_header, listView, false), null, false);
        // Sorting a Guava copy leaves the order of the game's own player list unchanged.
        ArrayList<GameSpieler> players = Lists.newArrayList(rtwMp.getGameSpieler());
        Collections.sort(players, new GameSpielerResultComparator());
        listView.setAdapter(new ListAdapterPlayers(players));

        ((TextView) findViewById(R.id.tv_winner)).setText(rtwMp.getSieger().getName() + " " + getString(R.string.gewinnt));

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh game replaces the finished one, so the menu opens the settings again.
                RtwMpHelper.restartRtwMp(rtwMp);
                finish();
            }
        });
        findViewById(R.id.btn_rematch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rematch game is prepared before RtwMpActivity starts, and this screen is
                // then closed.
                RtwMpHelper.restartRtwMp(rtwMp, true);
                startActivity(new Intent(RtwMpStatsActivity.this, RtwMpActivity.class));
                finish();
            }
        });
    }

    /**
     * The adapter is an inner class so that getView can use the activity's layout inflater.
     */
    private class ListAdapterPlayers extends ArrayAdapter<GameSpieler> {

        ListAdapterPlayers(ArrayList<GameSpieler> players) {
            super(RtwMpStatsActivity.this, R.layout.xgame_mp_result_row, players);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused and only filled again; a new row is inflated only when none
            // is passed.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.xgame_mp_result_row, parent, false);
            }
            // getItem indexes the sorted copy, so position 0 is the best-ranked player. Sets and
            // legs won are computed anew each time the row is drawn.
            GameSpieler gs = getItem(position);
            ((TextView) v.findViewById(R.id.mp_player_name)).setText(gs.getSpieler().getName());
            // Rank is the position in the sorted order.
            ((TextView) v.findViewById(R.id.mp_rang)).setText(Integer.toString(position + 1));
            ((TextView) v.findViewById(R.id.mp_sets)).setText(Integer.toString(MultiPlayerHelper.getSetsWon(gs)));
            ((TextView) v.findViewById(R.id.mp_legs)).setText(Integer.toString(MultiPlayerHelper.getLegsWon(gs)));
            return v;
        }
    }
}

/*
 * Shows the Killer game handed over through TrainingManager instead of loading it by id. onCreate
 * copies the players of that game's current leg, sorts the copy by rank and lists it under a
 * header, with the winner's name above. Ok closes the screen; rematch restarts the current Killer
 * game through KillerMpHelper and opens KillerActivity.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.killer.Killer;
import at.alvovan.mydarttraining.base.multiplayer.killer.KillerGameSpieler;
import at.alvovan.mydarttraining.helper.mp.KillerMpHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.KillerActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Result of a finished Killer game (the one KillerActivity hands over with
 * TrainingManager.setStatsKiller): the winner and the players by rank with lives and kills; offers
 * a rematch.
 */
public class KillerResultActivity extends MdtBaseActivity {

    /**
     * Set from TrainingManager in onCreate and read only there.
     */
    Killer game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.killer_result);
        setAppBar();
        getSupportActionBar().setTitle(getString(R.string.menu_killer));

        // TrainingManager.setStatsKiller must have run before this screen opens, as the game is
        // used below without a null check.
        game = TrainingManager.getStatsKiller();

        ListView listView = findViewById(R.id.listView);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.killer_result_header, listView, false);
        // The header is added before setAdapter and cannot be selected; ListView positions shift
        // by one, while the adapter's positions stay zero-based.
        listView.addHeaderView(header, null, false);

        // The rank is set for every player: 1 for the winner, the others by the order they went out.
        ArrayList<KillerGameSpieler> players = Lists.newArrayList(game.getActLeg().getGames());
        // Ascending by rank, e.g. ranks 3, 1, 2 become 1, 2, 3, so the winner is the first row.
        Collections.sort(players, new Comparator<KillerGameSpieler>() {
            @Override
            public int compare(KillerGameSpieler a, KillerGameSpieler b) {
                return Integer.compare(a.getRang(), b.getRang());
            }
        });
        listView.setAdapter(new ListAdapterPlayers(this, players));

        TextView tvWinner = findViewById(R.id.tv_winner);
        tvWinner.setText(game.getSieger().getName() + " " + getString(R.string.gewinnt));

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_rematch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same players again, the next one in the order begins.
                KillerMpHelper.restartKillerGame(TrainingManager.getCurrentKiller(), true);
                // After the restart the game screen opens and the result closes, so back does not
                // return to it.
                startActivity(new Intent(KillerResultActivity.this, KillerActivity.class));
                finish();
            }
        });
    }

    /**
     * Rows show the rank, player name, remaining lives and kills of each leg player.
     */
    private class ListAdapterPlayers extends ArrayAdapter<KillerGameSpieler> {

        ListAdapterPlayers(Context context, ArrayList<KillerGameSpieler> players) {
            super(context, R.layout.killer_result_row, players);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is refilled in full, so no stale values remain.
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.killer_result_row, parent, false);
            }
            KillerGameSpieler spieler = getItem(position);
            ((TextView) v.findViewById(R.id.mp_rang)).setText(Integer.toString(spieler.getRang()));
            ((TextView) v.findViewById(R.id.mp_player_name)).setText(spieler.getGameSpieler().getSpieler().getName());
            ((TextView) v.findViewById(R.id.mp_player_lives)).setText(Integer.toString(spieler.getLives()));
            ((TextView) v.findViewById(R.id.mp_player_kills)).setText(Integer.toString(spieler.getKills()));
            return v;
        }
    }
}

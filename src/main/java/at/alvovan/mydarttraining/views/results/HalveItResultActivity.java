/*
 * Loads one Halve It game by id and fills the result screen directly from it, with no service
 * layer. onCreate counts the scoring rounds and queries the DAO twice more for the best scores of
 * the same Halve It setup. It lists the rounds through an inner adapter that reads the game's
 * round list. The stored game is kept in a field so the again button can start a new game of the
 * same setup.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.games.HalveItGameRound;
import at.alvovan.mydarttraining.dao.HalveItGameDao;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.settings.HalveItMenueActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Result screen for one Halve It game, read by the id passed in the "gameId" extra: the final
 * score, the rounds that scored, today's and the all-time best game of the same target set, and
 * each round with its target and the change of the total it brought.
 */
public class HalveItResultActivity extends MdtBaseActivity {

    /**
     * Held for the click handler; set once in onCreate.
     */
    HalveItGame halveItGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.halve_it_result);
        setAppBar();

        long gameId = getIntent().getExtras().getLong("gameId", 0);
        halveItGame = new HalveItGameDao().getById(gameId);
        long halveItId = halveItGame.getHalveIt().getId();
        getSupportActionBar().setTitle(halveItGame.getHalveIt().getBezeichnung());

        // Counts the rounds whose isHit is true; with 3 hits out of 5 rounds the line reads "3/5",
        // and with no rounds "0/0".
        int hits = 0;
        for (HalveItGameRound round : halveItGame.getGameRounds()) {
            if (round.isHit()) {
                hits++;
            }
        }
        ((TextView) findViewById(R.id.halve_it_result_score)).setText(getString(R.string.halve_it_score) + ": " + halveItGame.getScore());
        ((TextView) findViewById(R.id.halve_it_result_hits)).setText(getString(R.string.halve_it_rounds_scored) + ": " + hits + "/" + halveItGame.getGameRounds().size());

        // The game itself is already stored, so it takes part in both bests.
        HalveItGame bestGameToday = new HalveItGameDao().getBestGame(Calendar.getInstance(), halveItId);
        // This query covers all days, while the one above with Calendar.getInstance() covers
        // today. A missing game shows as "0", so the text ends in today/all-time, for example
        // "85/120".
        HalveItGame bestGame = new HalveItGameDao().getBestGame(halveItId);
        ((TextView) findViewById(R.id.halve_it_best)).setText(getString(R.string.highscore_best)
                + (bestGameToday == null ? "0" : bestGameToday.getScore()) + "/" + (bestGame == null ? "0" : bestGame.getScore()));

        ListView lv = findViewById(R.id.lv_halve_it_result);
        // The adapter gets the game's own round list, so the rows follow its order.
        lv.setAdapter(new ListAdapterRounds(this, halveItGame.getGameRounds()));

        Button btnAgain = findViewById(R.id.result_again);
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startNewGame gets the same Halve It setup, and the result closes so back does
                // not return to it.
                HalveItMenueActivity.startNewGame(HalveItResultActivity.this, halveItGame.getHalveIt());
                finish();
            }
        });
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated share menu.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * One row per played round: its number, its target and the points it added, or the points a
     * round without score took away by halving.
     */
    private class ListAdapterRounds extends ArrayAdapter<HalveItGameRound> {

        /**
         * Backed by the game's round list itself, with no copy.
         */
        ListAdapterRounds(Context context, List<HalveItGameRound> rounds) {
            super(context, R.layout.halve_it_result_row, rounds);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every text field is set below, so no value from its
            // earlier round remains.
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.halve_it_result_row, parent, false);
            }
            HalveItGameRound round = getItem(position);
            ((TextView) v.findViewById(R.id.tv_round)).setText(Integer.toString(round.getRundenNr()));
            ((TextView) v.findViewById(R.id.tv_target)).setText(round.getTargetEnum().getBezeichnung());
            // A hit shows "+" and the score, e.g. "+40"; any other round shows the halved label
            // followed by its stored score in brackets.
            String score = round.isHit() ? "+" + round.getScore() : getString(R.string.halve_it_halved) + " (" + round.getScore() + ")";
            ((TextView) v.findViewById(R.id.tv_punkte)).setText(score);
            return v;
        }
    }
}

/*
 * Builds the statistics menu as a plain list. It shows one row per GameStatsTabActivity.Game
 * constant, in declaration order, followed by two fixed rows for the training diary and the custom
 * statistics. The click listener maps a position back to its target by comparing it with the
 * number of game rows.
 */
package at.alvovan.mydarttraining.views.stats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics menu: one row per game whose stored games can be listed (opens
 * {@link GameStatsTabActivity}), then the training diary and the custom statistics settings.
 */
public class StatsListsActivity extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_list_activity);
        setAppBar();
        getSupportActionBar().setTitle(R.string.statslists_title);

        // Kept final so the click listener can index it. Because it comes from the same values()
        // call that builds the names, position i always means games[i].
        final GameStatsTabActivity.Game[] games = GameStatsTabActivity.Game.values();
        List<String> names = new ArrayList<>();
        for (GameStatsTabActivity.Game game : games) {
            names.add(getString(game.getTitleResId()));
        }
        // The two fixed rows come after all game rows, at positions games.length and games.length
        // + 1.
        names.add(getString(R.string.trainingsdiary));
        names.add(getString(R.string.custom_stats));

        ListView lv = findViewById(R.id.lv_stats);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Example with the twelve current constants: positions 0 to 11 open a game's tabs,
                // 12 opens the diary settings and 13 opens the custom statistics settings.
                if (position < games.length) {
                    intent = new Intent(StatsListsActivity.this, GameStatsTabActivity.class);
                    // Sends the constant's name(), which GameStatsTabActivity turns back into the
                    // constant with valueOf.
                    intent.putExtra(GameStatsTabActivity.EXTRA_GAME, games[position].name());
                } else if (position == games.length) {
                    intent = new Intent(StatsListsActivity.this, PlayTimeStatsSettings.class);
                } else {
                    intent = new Intent(StatsListsActivity.this, CustomStatsSettings.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

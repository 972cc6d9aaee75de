/*
 * The LEAGUE extra picks the title, the list that is loaded and which add screen opens. The list
 * is read in onResume, so leagues or tournaments added elsewhere show on return. A tap passes the
 * tapped Turnier's id as tournament_id to X01CpuTournamentTabActivity.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

/**
 * The saved CPU leagues (extra LEAGUE true) or CPU tournaments: a tap opens one, the add button
 * creates a new one.
 */
public class X01CpuTurnierListActivity extends MdtBaseActivity {

    public static final String LEAGUE = "league";

    private boolean league;
    private ListView lv;
    /**
     * Kept in the same order as the names shown, so a list position is also an index here.
     */
    private List<Turnier> turniere = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x01_cpu_turnier_list);
        setAppBar();
        league = getIntent().getBooleanExtra(LEAGUE, false);
        String title = getString(league ? R.string.cpu_league : R.string.cpu_tournament);
        getSupportActionBar().setTitle(title);

        lv = findViewById(R.id.lv_turniere);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, X01CpuTournamentTabActivity.class);
            // The key tournament_id must match the one X01CpuTournamentTabActivity reads.
            intent.putExtra("tournament_id", turniere.get(position).getId());
            startActivity(intent);
        });

        Button btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(v -> {
            Intent intent;
            if (league) {
                intent = new Intent(this, AddX01CpuLeague.class);
                // Leagues open AddX01CpuLeague with a title extra; tournaments open the tabbed add
                // screen without extras.
                intent.putExtra("title", getString(R.string.new_cpu_league));
            } else {
                intent = new Intent(this, AddX01CpuTournamentTabActivity.class);
            }
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        turniere = league ? TurnierHelper.getAllX01VsCpuLeagues() : TurnierHelper.getAllX01VsCpuTournaments();
        List<String> names = new ArrayList<>();
        for (Turnier turnier : turniere) {
            names.add(turnier.getName());
        }
        // A new adapter each time replaces the old list with the names just loaded.
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, names));
    }
}

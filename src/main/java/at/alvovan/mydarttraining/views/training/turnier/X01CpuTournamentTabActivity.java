/*
 * Loads the tournament by the id extra through TurnierDao. Serializer then copies it into the
 * league slot, or into the tournament slot when its mode is SINGLE_KO. The same knockout flag
 * picks the fragments of the two tabs. The save comes before the ViewPager is set up, because the
 * tournament fragments shown here restore the tournament from that slot.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

/**
 * One CPU league or tournament (extra "tournament_id", the int id): a summary tab with the next own
 * game and a table tab with every player's averages. The tournament is read from the database and
 * saved as the open league or, for a knockout tournament, the open tournament, which the tabs read.
 */
public class X01CpuTournamentTabActivity extends MdtBaseActivity {

    /**
     * Set in onCreate before the adapter exists; getItem reads it to choose between tournament and
     * league fragments.
     */
    private boolean knockout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x01mp_stats);
        setAppBar();

        // A missing extra gives id 0.
        Turnier turnier = new TurnierDao().getById(getIntent().getIntExtra("tournament_id", 0));
        knockout = TurnierModus.SINGLE_KO == turnier.getTurnierModus();
        if (knockout) {
            Serializer.saveX01CpuTournament(MyApp.getAppContext(), turnier);
        } else {
            Serializer.saveX01CpuLeague(MyApp.getAppContext(), turnier);
        }
        getSupportActionBar().setTitle(turnier.getName());

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            // Only the shown tab's fragment reaches resumed; the other stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            if (knockout) {
                // Both pairs share the same titles; only the fragment classes differ, so summary
                // and table read the matching saved slot.
                return position == 0 ? new X01CpuTournamentSummaryFragment() : new X01CpuTournamentStatsAvgFragment();
            }
            return position == 0 ? new X01CpuLeagueSummaryFragment() : new X01CpuLeagueStatsAvgFragment();
        }

        @Override
        public int getCount() {
            // Two tabs in both modes.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.turnier_summary_tab : R.string.turnier_table_tab);
        }
    }
}

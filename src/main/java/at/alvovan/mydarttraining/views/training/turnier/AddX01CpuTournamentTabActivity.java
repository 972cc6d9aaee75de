/*
 * Reuses the activity_x01mp_stats layout for its ViewPager and TabLayout and fills two tabs
 * through the inner TabAdapter. Position 0 is AddX01CpuTournament; every other position is
 * AddX01CpuTournamentDistance.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

/**
 * New CPU tournament: the settings tab (name, profile, CPU level, players; saves it) and the tab
 * with the distance of each knockout round.
 */
public class AddX01CpuTournamentTabActivity extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x01mp_stats);
        setAppBar();
        getSupportActionBar().setTitle(R.string.new_cpu_tournament);

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            // Only the shown tab's fragment is resumed; the other stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps created fragments and calls this only for a missing
            // position, so a new instance is returned each time.
            return position == 0 ? new AddX01CpuTournament() : new AddX01CpuTournamentDistance();
        }

        @Override
        public int getCount() {
            // Two positions, matching the two branches of getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.turnier_settings_tab : R.string.turnier_distance_tab);
        }
    }
}

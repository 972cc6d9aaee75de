/*
 * Shows the Halve It result as the single tab of the compact stats layout. The toolbar becomes the
 * action bar before the pager is set up. The adapter creates the result fragment for its only
 * position and gives it no arguments. The tab strip takes its one title, the game-over string,
 * from the adapter.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.results.HalveItMpResultActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Stats screen of a finished multiplayer Halve It game (intent extra "gameId"): the result tab,
 * HalveItMpResultActivity, which reads the game id from this activity's intent.
 */
public class HalveItMpStatsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpxgame_stats_compact);
        setTitle(getString(R.string.game_over));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
            // state; with one page, that is always this page.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for the position yet, so a new instance here does not replace one already shown.
            return new HalveItMpResultActivity();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.game_over);
        }
    }
}

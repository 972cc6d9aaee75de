/*
 * Shows the Shanghai result as the single tab of the compact stats layout. onCreate reads the game
 * id once. The anonymous pager adapter captures that id, so every fragment it creates carries it
 * as the "gameId" argument. The tab strip is linked after the adapter is set and takes the
 * game-over title from it.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.results.ShanghaiMpResultActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Result of a finished multiplayer Shanghai game (id in the extra "gameId"): one tab with the
 * standings.
 */
public class ShanghaiMpStatsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpxgame_stats_compact);
        setTitle(getString(R.string.game_over));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The id is 0 when the extra is absent and is passed on unchanged.
        final long gameId = getIntent().getLongExtra("gameId", 0);
        ViewPager pager = findViewById(R.id.container);
        // The one-argument FragmentPagerAdapter constructor resumes off-screen pages too, which
        // makes no difference with a single page.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ShanghaiMpResultActivity fragment = new ShanghaiMpResultActivity();
                // The id travels as an argument, not a constructor parameter, because the fragment
                // manager recreates fragments through the no-argument constructor and restores
                // only their saved arguments.
                Bundle args = new Bundle();
                args.putLong("gameId", gameId);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.game_over);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
    }
}

/*
 * Template for the multiplayer statistics screens: a subclass supplies how its game is loaded and
 * which fragments to show, and this class builds the tabs. onCreate loads the game once and
 * flattens its sets and legs into two parallel lists, one of leg ids and one of tab titles. Only
 * after that does it install the pager, whose adapter reads both lists at position minus one. The
 * options menu inflates the share menu.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.MpSet;
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed statistics of a finished multiplayer game (extra "gameId"): tab 0 shows the overall
 * result (argument "gameId"), each later tab one leg (argument "legId"), in set and leg order,
 * titled "Set s / Leg l".
 */
public abstract class MpLegTabsStatsActivity extends AppCompatActivity {

    private MultiPlayerGame<? extends MpSet<? extends Leg>, ?, ?> game;

    /**
     * Parallel to legTitles: index i of both lists describes tab i + 1.
     */
    private final List<Long> legIds = new ArrayList<>();

    private final List<String> legTitles = new ArrayList<>();

    /** The stored game of the id. */
    protected abstract MultiPlayerGame<? extends MpSet<? extends Leg>, ?, ?> loadGame(long gameId);

    protected abstract Fragment newResultFragment();

    protected abstract Fragment newLegFragment();

    /** The screen's title. */
    protected String getStatsTitle() {
        return getString(R.string.game_over);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpxgame_stats_compact);
        setTitle(getStatsTitle());
        // The game has to be loaded before the loops and the adapter, since both read it.
        game = loadGame(getIntent().getLongExtra("gameId", 0));
        for (MpSet<? extends Leg> set : game.getSets()) {
            for (Leg leg : set.getLegs()) {
                legIds.add((long) leg.getId());
                // Example: two sets with three and two legs give five leg tabs after the result
                // tab, titled "Set 1 / Leg 1" through "Set 2 / Leg 2".
                legTitles.add("Set " + set.getSetNummer() + " / Leg " + leg.getLegNummer());
            }
        }
        setSupportActionBar(findViewById(R.id.toolbar));
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            // The one-argument constructor keeps the older behaviour: off-screen pages are resumed
            // too and learn their visibility through setUserVisibleHint.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            Fragment fragment;
            if (position == 0) {
                fragment = newResultFragment();
                args.putLong("gameId", game.getId());
            } else {
                fragment = newLegFragment();
                // Position 1 maps to legIds index 0, because the result tab takes position 0.
                args.putLong("legId", legIds.get(position - 1));
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // One more than the legs for the result tab, so a game without legs still shows that
            // tab.
            return legIds.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.game_over) : legTitles.get(position - 1);
        }
    }
}

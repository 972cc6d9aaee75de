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
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpSet;
import at.alvovan.mydarttraining.dao.cricketscoringmp.CricketScoringMpDao;
import at.alvovan.mydarttraining.views.results.CricketScoringMpGameDetailFragment;
import at.alvovan.mydarttraining.views.results.CricketScoringMpResultActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of a finished multiplayer Cricket Scoring game (extra "gameId"): tab 0 shows the
 * result, each later tab one leg, in set and leg order.
 */
public class CricketScoringMpStatsActivity extends AppCompatActivity {

    private CricketScoringMp scoringMp;

    private final List<Leg> legs = new ArrayList<>();

    private final List<String> legTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpxgame_stats_compact);
        setTitle(getString(R.string.game_over));
        scoringMp = new CricketScoringMpDao().getById(getIntent().getLongExtra("gameId", 0));
        for (CricketScoringMpSet set : scoringMp.getSets()) {
            for (Leg leg : set.getLegs()) {
                legs.add(leg);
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
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            Fragment fragment;
            if (position == 0) {
                fragment = new CricketScoringMpResultActivity();
                args.putLong("gameId", scoringMp.getId());
            } else {
                fragment = new CricketScoringMpGameDetailFragment();
                args.putLong("legId", legs.get(position - 1).getId());
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return legs.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.game_over);
            }
            return legTitles.get(position - 1);
        }
    }
}

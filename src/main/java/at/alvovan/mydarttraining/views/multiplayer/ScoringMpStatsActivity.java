package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpSet;
import at.alvovan.mydarttraining.dao.scoringmp.ScoringMpDao;
import at.alvovan.mydarttraining.views.results.ScoringMpResultActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Statistics of a finished multiplayer Scoring game: tab 0 shows the overall
 * result and each later tab shows one leg, in set and leg order.
 */
public class ScoringMpStatsActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private ScoringMp scoringMp;

    private Map<Integer, String> tabNameMap = Maps.newHashMap();
    private Map<Integer, Bundle> tabBundleMap = Maps.newHashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpxgame_stats_compact);

        setTitle(getString(R.string.game_over));

        // ScoringMpActivity passes the id of the stored game as "gameId".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            long gameId = extras.getLong("gameId");
            if (gameId > 0) {
                scoringMp = new ScoringMpDao().getById(gameId);
            }
        }
        // Tab keys start at 1 because position 0 is reserved for the result tab.
        int iterator = 1;
        for (ScoringMpSet set : scoringMp.getSets()) {
            for (Leg leg : set.getLegs()) {
                Bundle bundle = new Bundle();
                int setNumber = set.getSetNummer();
                int legNumber = leg.getLegNummer();
                // Only the leg id is passed on. ScoringMpGameDetailFragment reads it under
                // "legId".
                bundle.putLong("legId", leg.getId());
                tabBundleMap.put(iterator, bundle);
                tabNameMap.put(iterator, "Set " + setNumber + " / Leg " + legNumber);
                iterator++;
            }
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One tab for the result plus one per leg.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the result tab. Every other position maps directly to a key in
            // tabBundleMap.
            switch (position) {

                case 0:
                    ScoringMpResultActivity resultFragment = new ScoringMpResultActivity();
                    Bundle args = new Bundle();
                    args.putLong("gameId", scoringMp.getId());
                    resultFragment.setArguments(args);
                    return resultFragment;
            }
            ScoringMpGameDetailFragment detailFragment = new ScoringMpGameDetailFragment();
            detailFragment.setArguments(tabBundleMap.get(position));
            return detailFragment;
        }

        @Override
        public int getCount() {
            // One extra page for the result tab.
            return tabNameMap.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.game_over);
            }
            // Positions 1 and up match the keys filled in onCreate.
            return tabNameMap.get(position);
        }
    }

}

package at.alvovan.mydarttraining.views.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.ChallengeGameDetailFragment;
import at.alvovan.mydarttraining.views.training.settings.ChallengeModeSettings;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Activity für die Statistik des Challenge Modes
 */
public class ChallengeModeStatsActivity extends MdtBaseActivity {

    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link androidx.fragment.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Tab 0 is the game over overview, tabs 1 to n are one per challenge game; both maps share
     * these keys so the adapter can look up title and arguments by position.
     */
    private Map<Integer, String> tabNameMap = Maps.newHashMap();
    private Map<Integer, Bundle> tabBundleMap = Maps.newHashMap();

    protected Challenge challenge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x01mp_stats);
        setTitle(getString(R.string.title_challenge_mode_stats));


        // isStats comes from the intent extras and defaults to false when there are no extras or
        // no such key; it is passed on to every tab.
        boolean showBack = false;

        if (getIntent().getExtras() != null) {
            showBack = getIntent().getExtras().getBoolean("isStats", false);
        }

        challenge = TrainingManager.getStatsChallenge();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isStats", showBack);

        tabBundleMap.put(0, bundle);
        tabNameMap.put(0, "Game Over");

        // Without a challenge the screen is closed before the pager is built, so the tab maps are
        // never read.
        if (this.challenge == null) {
            finish();
            return;
        }

        // Tab positions are counted here and not taken from the leg number, so positions stay 0 to
        // n without gaps even if leg numbers do not start at 1 or have gaps.
        int legNr = 1;

        for (final ChallengeGame game : challenge.getChallengeGames()) {
            bundle = new Bundle();
            bundle.putBoolean("isStats", showBack);
            bundle.putInt("legNr", game.getLegNummer());

            tabBundleMap.put(legNr, bundle);
            tabNameMap.put(legNr, "Leg " + game.getLegNummer());
            legNr++;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);


    }

    protected String getScreenName() {
        return "ChallengeGameResultActivity";
    }

    @Override
    public void onBackPressed() {
        // Back opens the settings screen before finishing this one, so the user returns to the
        // challenge settings and not to the finished game.
        startActivity(new Intent(this, getSettingsClass()));
        super.onBackPressed();
    }

    /**
     * Subclasses can override this to return to their own settings screen on back.
     */
    protected Class<?> getSettingsClass() {
        return ChallengeModeSettings.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            ChallengeGameDetailFragment fragment = new ChallengeGameDetailFragment();
            // Every tab uses the same fragment type; the arguments decide which one shows: no
            // legNr means the overview, otherwise the leg with that number.
            fragment.setArguments(tabBundleMap.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count is the map size, so it is the number of challenge games plus one for
            // the overview.
            return tabNameMap.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNameMap.get(position);
        }
    }


}

/*
 * Sets the toolbar as action bar and shows the current profile as subtitle. It then fills a
 * ViewPager with three tab fragments through the inner TabAdapter, which TabLayout turns into
 * tabs. Position, fragment and title stay in step because getItem and getPageTitle use the same
 * switch over 0, 1 and the rest.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.ProfileOverviewFragment;
import at.alvovan.mydarttraining.views.stats.MultiplayerGameMenu;
import at.alvovan.mydarttraining.views.stats.TrainingMenu;

import com.google.android.material.tabs.TabLayout;

/**
 * The game menus and the profiles as tabs: training games, multiplayer games, profiles. The
 * subtitle names the current profile.
 */
public class TrainingTabMenu extends MdtBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_tab_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        // The action bar exists only after setSupportActionBar, so the subtitle is set after it.
        setCurrentProfileText();

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows the current profile's name as subtitle.
     */
    public void setCurrentProfileText() {
        Profile profile = TrainingManager.getCurrentProfile();
        if (profile != null) {
            getSupportActionBar().setSubtitle(getString(R.string.current_profile, profile.getName()));
        } else {
            // Without a current profile the subtitle is cleared, so a name shown earlier does not
            // stay.
            getSupportActionBar().setSubtitle(null);
        }
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            // Only the visible tab's fragment is resumed; the others stay started, so per-tab work
            // done in onResume runs only when that tab is shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment for a position is not
            // already kept, so each call must return a new instance.
            switch (position) {
                case 0:
                    return new TrainingMenu();
                case 1:
                    return new MultiplayerGameMenu();
                default:
                    return new ProfileOverviewFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases of getItem and getPageTitle; positions 2 and above fall to the
            // profiles tab.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_training);
                case 1:
                    return getString(R.string.tab_multiplayer);
                default:
                    return getString(R.string.tab_profiles);
            }
        }
    }
}

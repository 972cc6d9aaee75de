/*
 * Shows the statistics of one game as swipeable tabs. onCreate reads the game name from the intent
 * and sets the toolbar title. addTabs then fills the two parallel lists titles and fragments
 * through addTab. TabAdapter serves both lists to the ViewPager, and TabLayout takes its tab
 * labels from the adapter's page titles. The lists must be filled before the adapter is set,
 * because the pager reads their size as soon as it has an adapter.
 */
package at.alvovan.mydarttraining.views.stats;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ScoringStats;
import at.alvovan.mydarttraining.enums.TargetSegment;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.lastgames.X01MpGamesFragment;
import at.alvovan.mydarttraining.views.stats.a1drill.A1DrillGamesFragment;
import at.alvovan.mydarttraining.views.stats.cricket.CricketGamesFragment;
import at.alvovan.mydarttraining.views.stats.custom_scoring.CustomScoringGamesFragment;
import at.alvovan.mydarttraining.views.stats.helper.CricketStatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.RtwScoringStatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.ScoringStatsHelper;
import at.alvovan.mydarttraining.views.stats.rtw.Street82GamesFragment;
import at.alvovan.mydarttraining.views.stats.rtwscoring.RtwScoringStatsFragement;
import at.alvovan.mydarttraining.views.stats.scoring.ScoringGamesFragment;
import at.alvovan.mydarttraining.views.stats.scoring.ScoringStatsFragement;
import at.alvovan.mydarttraining.views.stats.shanghai.ShanghaiGamesFragment;
import at.alvovan.mydarttraining.views.stats.shanghai.ShanghaiStatsFragement;
import at.alvovan.mydarttraining.views.stats.xgame.ChallengeGamesFragement;
import at.alvovan.mydarttraining.views.stats.xgame.CpuGamesFragement;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics of one game as tabs: the list of its last stored games (one tab per target
 * segment for Round the World), for Shanghai also its statistics by days, months and years, and
 * for the scoring games their statistics of today, the last 7 days and all days. The game comes as
 * the name of a {@link Game} in EXTRA_GAME.
 */
public class GameStatsTabActivity extends MdtBaseActivity {

    /**
     * Intent extra key. Its value must be the name() of a Game constant; StatsListsActivity sends
     * it that way.
     */
    public static final String EXTRA_GAME = "game";

    /**
     * The games whose stored games can be listed, with their title.
     */
    public enum Game {
        /**
         * The declaration order is also the row order of the StatsListsActivity menu, which lists
         * values() and maps a clicked position back to a constant by index.
         */
        RTW(R.string.round_the_world),
        A1_DRILL(R.string.a1_drill),
        STREET_82(R.string.street_82),
        SCORING(R.string.statslists_scoring),
        RTW_SCORING(R.string.statslists_rtw_scoring),
        CRICKET_SCORING(R.string.statslists_cricket_scoring),
        CRICKET(R.string.statslists_cricket),
        CUSTOM_SCORING(R.string.statslists_custom_scoring),
        SHANGHAI(R.string.statslists_shanghai),
        CHALLENGE(R.string.statslists_challenge),
        CPU(R.string.statslists_cpu),
        X01_MP(R.string.statslists_x01mp);

        /**
         * The string resource used both for this activity's toolbar title and for the menu row.
         */
        private final int titleResId;

        Game(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    /**
     * Index i of titles labels fragment i. Only addTab appends to these lists, so they always have
     * the same length, and that length is the adapter's page count.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x01mp_stats);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enum.valueOf throws IllegalArgumentException for a string that names no constant and
        // NullPointerException when the extra is missing.
        Game game = Game.valueOf(getIntent().getStringExtra(EXTRA_GAME));
        // setSupportActionBar must run first; without it getSupportActionBar has no bar to return.
        getSupportActionBar().setTitle(game.getTitleResId());
        // The tabs are built before the adapter below is created, so the pager sees the full count
        // at once.
        addTabs(game);

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per page and labels it from TabAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addTabs(Game game) {
        // The common label for the tabs that list stored games.
        String games = getString(R.string.statslists_games);
        switch (game) {
            case RTW:
                // Round the World gets three list tabs, labelled with the enum names in the order
                // Single, Double, Triple, each with a fragment filtered to its segment.
                for (TargetSegment segment : new TargetSegment[]{TargetSegment.Single, TargetSegment.Double, TargetSegment.Triple}) {
                    addTab(segment.name(), RtwGamesFragment.getInstance(segment));
                }
                break;
            case A1_DRILL:
                addTab(games, A1DrillGamesFragment.getInstance());
                break;
            case STREET_82:
                addTab(games, new Street82GamesFragment());
                break;
            case SCORING:
                // The scoring list filters by the target of the last scoring training.
                addTab(games, ScoringGamesFragment.getInstance(PreferenceHelper.getScoringTarget()));
                // The three periods are used as elements 0, 1 and 2: today, the last 7 days and
                // all days. The array must have at least three elements.
                ScoringStats[] scoring = ScoringStatsHelper.getPeriods(PreferenceHelper.getScoringTarget());
                addTab(getString(R.string.statslists_stats), ScoringStatsFragement.getInstance(scoring[0], scoring[1], scoring[2]));
                break;
            case RTW_SCORING:
                // Both scoring variants produce CricketStats periods and share one stats tab built
                // by addScoringStatsTab.
                addScoringStatsTab(RtwScoringStatsHelper.getPeriods());
                break;
            case CRICKET_SCORING:
                // The rows of RTW scoring fit: a cricket scoring game has 63 darts (7 targets, 9 each).
                addScoringStatsTab(CricketStatsHelper.getPeriods());
                break;
            case CRICKET:
                addTab(games, CricketGamesFragment.getInstance(30));
                break;
            case CUSTOM_SCORING:
                addTab(games, new CustomScoringGamesFragment());
                break;
            case SHANGHAI:
                addTab(games, new ShanghaiGamesFragment());
                // The stats fragment's modes: 1 the last three training days, 3 months, 4 years.
                addShanghaiStatsTab(R.string.shanghai_stats_days, 1);
                addShanghaiStatsTab(R.string.shanghai_stats_months, 3);
                addShanghaiStatsTab(R.string.shanghai_stats_years, 4);
                break;
            case CHALLENGE:
                addTab(games, ChallengeGamesFragement.getInstance(999));
                break;
            case CPU:
                Bundle args = new Bundle();
                args.putInt("score", 999);
                CpuGamesFragement cpu = new CpuGamesFragement();
                cpu.setArguments(args);
                addTab(games, cpu);
                break;
            // Covers X01_MP, and also any constant added later without its own case, which would
            // then show the X01 multiplayer list.
            default:
                addTab(games, X01MpGamesFragment.getInstance());
                break;
        }
    }

    /**
     * The mode reaches ShanghaiStatsFragement only through its arguments bundle under the key
     * "mode". Arguments are kept by the fragment framework when the fragment is recreated.
     */
    private void addShanghaiStatsTab(int titleResId, int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        ShanghaiStatsFragement stats = new ShanghaiStatsFragement();
        stats.setArguments(args);
        addTab(getString(titleResId), stats);
    }

    /**
     * periods needs at least three elements. Elements 0, 1 and 2 are passed in that order as
     * today, the last 7 days and all days.
     */
    private void addScoringStatsTab(CricketStats[] periods) {
        addTab(getString(R.string.statslists_stats), RtwScoringStatsFragement.getInstance(periods[0], periods[1], periods[2]));
    }

    /**
     * The single place that grows both lists, which keeps title and fragment at the same index.
     */
    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            // With this behaviour only the visible page is resumed; the other pages are held in
            // the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment. FragmentPagerAdapter asks for it only when no
            // fragment for that position is already in the fragment manager. After the activity is
            // recreated, the restored fragment is used and the new instance is never shown.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

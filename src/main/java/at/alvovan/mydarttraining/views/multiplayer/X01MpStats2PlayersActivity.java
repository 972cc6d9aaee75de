/*
 * Builds a tabbed statistics screen for one multiplayer X01 game where each tab carries up to
 * three player ids. onCreate loads the game, resolves the player ids, and fills two maps keyed by
 * tab position with a title and an argument bundle: a Game tab at 1, one tab per set from 2 when
 * more than one set is needed to win, then one tab per leg. SectionsPagerAdapter reads those maps
 * when pages are requested, so they must be complete before the ViewPager gets the adapter.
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
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.views.results.X01MpResultActivity;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;

import java.util.Map;

public class X01MpStats2PlayersActivity extends AppCompatActivity {


    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private Tracker mTracker;
    /**
     * Both maps use the same keys, which run without gaps from 1, so their size plus one equals
     * the page count.
     */
    private Map<Integer, String> tabNameMap = Maps.newHashMap();
    private Map<Integer, Bundle> tabBundleMap = Maps.newHashMap();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x01mp_stats);
        setTitle(getString(R.string.title_x01mp_stats));

        Long gameId=getIntent().getExtras().getLong("gameId");
        XGameMpDao x01MpDao = new XGameMpDao();
        XGameMp statsXGameMp = x01MpDao.getById(gameId);

        // Position 0 is the result page and 1 is the Game tab, so set and leg tabs start at 2.
        int tabIndex=2;

        // Counts players with start number 0, so if start numbers are unset the first three
        // players in list order fill slots 1, 2 and 3; otherwise start numbers 1 to 3 choose the
        // slot.
        int counter=0;
        long spielerId1=0;
        long spielerId2=0;
        long spielerId3=0;
        for(GameSpieler gs:statsXGameMp.getGameSpieler()){
            if(gs.getStartNummer()==0){
                counter++;
            }
            if(gs.getStartNummer()==1||counter==1){
                Spieler spieler1=gs.getSpieler();
                if(spieler1!=null){
                    spielerId1=spieler1.getId();
                }else{
                    // A game player without a Spieler fills slot 1 with -1.
                    spielerId1=-1;
                }
            }
            if(gs.getStartNummer()==2||counter==2){
                spielerId2=gs.getSpieler().getId();
            }

            if(gs.getStartNummer()==3||counter==3){
                spielerId3=gs.getSpieler().getId();
            }
        }


        //Game Tab
        Bundle tabBundle = new Bundle();
        tabBundle.putLong("spielerId1", spielerId1);
        tabBundle.putLong("spielerId2", spielerId2);
        tabBundle.putLong("spielerId3", spielerId3);
        // Every bundle carries all three player ids and the game id; mode and the optional setId
        // or legId tell which part of the game the tab covers.
        tabBundle.putString("mode", "game");
        tabBundle.putLong("gameId",statsXGameMp.getId());
        tabBundleMap.put(1, tabBundle);
        tabNameMap.put(1,"Game");

        //Set Tabs for Game (if more than 1)
        if(statsXGameMp.getWinningSets()>1) {
            // Set tabs are added only when winning the game needs more than one set.
            for (XGameMpSet set : statsXGameMp.getSets()) {
                Bundle setBundle = new Bundle();
                setBundle.putLong("spielerId1", spielerId1);
                setBundle.putLong("spielerId2", spielerId2);
                setBundle.putLong("spielerId3", spielerId3);
                setBundle.putString("mode", "set");
                setBundle.putLong("setId", set.getId());
                setBundle.putLong("gameId", statsXGameMp.getId());

                int setNummer = set.getSetNummer();

                tabBundleMap.put(tabIndex, setBundle);
                tabNameMap.put(tabIndex, "Set " + setNummer);
                tabIndex++;
            }
        }



        //Leg für Filter
        for(XGameMpSet set:statsXGameMp.getSets()) {
            // Leg tabs continue the same index after the set tabs, ordered by set and then by leg;
            // for example one set of three legs with one winning set gives keys 1 to 4 and five
            // pages.
            for(XGameLeg leg:set.getLegs()){
                Bundle bundle = new Bundle();
                bundle.putString("mode","leg");
                bundle.putLong("legId",leg.getId());
                bundle.putLong("spielerId1", spielerId1);
                bundle.putLong("spielerId2", spielerId2);
                bundle.putLong("spielerId3", spielerId3);
                bundle.putLong("gameId",statsXGameMp.getId());
                int setNummer = set.getSetNummer();
                int legNummer = leg.getLegNummer();
                tabBundleMap.put(tabIndex, bundle);
                tabNameMap.put(tabIndex,"Set "+setNummer+" / Leg "+legNummer);
                tabIndex++;
            }
        }



        // Set up the action bar.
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
            Fragment fragment;
            // Page 0 gets the game result fragment without arguments; every other page gets the
            // bundle stored under its own position.
            if(position==0) {
                fragment = new X01MpResultActivity();
            }else {
                fragment = new X01MpGameDetail2PlayerFragment();
                fragment.setArguments(tabBundleMap.get(position));
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // One extra page for the result fragment at position 0.
            return tabNameMap.size()+1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.game_over);
                default:
                    return tabNameMap.get(position);

            }

        }
    }
}

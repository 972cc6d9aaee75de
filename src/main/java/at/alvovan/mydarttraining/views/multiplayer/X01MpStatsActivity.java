/*
 * Builds a tabbed statistics screen for one multiplayer X01 game with per-player filters. onCreate
 * loads the game and fills two maps keyed by tab position with a title and an argument bundle: one
 * tab per player, then per player and set when more than one set is needed to win, then per player
 * and leg. Position 0 shows the game result and position 1 the whole-game detail, so the map keys
 * start at 2. SectionsPagerAdapter creates an X01MpGameDetailFragment for every page after the
 * first from these maps.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;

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
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.results.X01MpResultActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;

import java.util.Map;

public class X01MpStatsActivity extends MdtBaseActivity {

    /**
     * Loaded once in onCreate; the adapter reads its id for the whole-game page at position 1.
     */
    XGameMp statsXGameMp;
	/**
	 * The {@link FragmentPagerAdapter} that will provide
	 * fragments for each of the sections.
	 */
    private SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager mViewPager;

    /**
     * Keys run without gaps from 2, which is why getCount adds 2 to the map size.
     */
    private Map<Integer, String> tabNameMap = Maps.newHashMap();
    private Map<Integer, Bundle> tabBundleMap = Maps.newHashMap();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x01mp_stats);
		setTitle(getString(R.string.title_x01mp_stats));

        Long gameId = getIntent().getExtras().getLong("gameId");
        XGameMpDao x01MpDao = new XGameMpDao();
        statsXGameMp = x01MpDao.getById(gameId);


        int tabIndex=2;


        for(GameSpieler gs:statsXGameMp.getGameSpieler()){
            Bundle bundle = new Bundle();
            // A game player with no Spieler gets a placeholder named Unknown with id -1, set on
            // the game object itself so the set and leg loops below find it too.
            if(gs.getSpieler()==null){
                Spieler spieler = new Spieler("Unknown");
                spieler.setId(-1L);
                gs.setSpieler(spieler);
            }
            bundle.putLong("spielerId", gs.getSpieler().getId());
            bundle.putLong("gameId",statsXGameMp.getId());
            String name = gs.getSpieler().getName();
            tabBundleMap.put(tabIndex, bundle);
            tabNameMap.put(tabIndex,name);
            tabIndex++;
        }

        //Set für Filter
        if(statsXGameMp.getWinningSets()>1) {
            // Player-and-set tabs are added only when winning needs more than one set, grouped by
            // player and then by set.
            for (GameSpieler gs : statsXGameMp.getGameSpieler()) {
                for (XGameMpSet set : statsXGameMp.getSets()) {
                    Bundle setBundle = new Bundle();
                    setBundle.putLong("spielerId", gs.getSpieler().getId());
                    setBundle.putLong("setId", set.getId());
                    setBundle.putLong("gameId", statsXGameMp.getId());

                    String spielerName = gs.getSpieler().getName();
                    int setNummer = set.getSetNummer();

                    tabBundleMap.put(tabIndex, setBundle);
                    tabNameMap.put(tabIndex, spielerName + " / Set " + setNummer);
                    tabIndex++;
                }
            }
        }


        //Leg für Filter
        for(GameSpieler gs:statsXGameMp.getGameSpieler()){
            for(XGameMpSet set:statsXGameMp.getSets()) {
                for(XGameLeg leg:set.getLegs()){
                    for(XGameSpieler g:leg.getGames()) {
                        // A leg tab is added for a player only where one of the leg's entries
                        // holds the same Spieler object, matched by reference with ==.
                        if (g.getGameSpieler().getSpieler() == gs.getSpieler()) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("spielerId", gs.getSpieler().getId());
                            bundle.putLong("legId", leg.getId());
                            bundle.putLong("gameId", statsXGameMp.getId());

                            String spielerName = gs.getSpieler().getName();
                            int setNummer = set.getSetNummer();
                            int legNummer = leg.getLegNummer();
                            tabBundleMap.put(tabIndex, bundle);
                            tabNameMap.put(tabIndex, spielerName + " / Set " + setNummer + " / Leg " + legNummer);
                            tabIndex++;
                        }
                    }

                }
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

		public SectionsPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
            Fragment fragment;
            if(position==0) {
                fragment=new X01MpResultActivity();
            }else if(position==1) {
                fragment = new X01MpGameDetailFragment();
                // Only gameId is passed, so the fragment reads player, leg and set as 0 and shows
                // whole-game stats with the winner row.
                Bundle args = new Bundle();
                args.putLong("gameId", statsXGameMp.getId());
                fragment.setArguments(args);

            }else{
                // Bundles here always carry a non-zero spielerId, so these pages leave out the
                // winner row; setId or legId narrows them further when present.
                fragment = new X01MpGameDetailFragment();
                fragment.setArguments(tabBundleMap.get(position));
            }
            return fragment;
		}

		@Override
		public int getCount() {
			// Two fixed pages, the result and the whole-game detail, come before the mapped tabs.
			return tabNameMap.size()+2;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			switch (position) {
				case 0:
					return getString(R.string.game_over);
                case 1:
                    return getString(R.string.x01mp_result);
				default:
                    return tabNameMap.get(position);

			}

		}
	}
}

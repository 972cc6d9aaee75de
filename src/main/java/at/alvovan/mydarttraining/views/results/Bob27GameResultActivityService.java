/*
 * Provides the Bob 27 result screen with three Bob27Stats objects: one for a single game looked up
 * by id, plus the best-today and today results from Bob27StatsHelper. It also supplies the entry
 * list, the again-button class and a localized title. Each stats method saves the profile filter,
 * sets it to "0" for its query and restores it before returning. The single-game method also sets
 * the stats player id to 0.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.Bob27Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.Bob27Dao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.Bob27ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.Bob27StatsHelper;
import at.alvovan.mydarttraining.views.training.games.Bob27Activity;

/**
 * Bob 27 Klasse fuer die Erstellung des Game - Result
 */
public class Bob27GameResultActivityService extends GameResultActivityService<Bob27Stats> {


    /**
     * Bob 27 Statistik fuer das Spiel
     */
    @Override
    public Bob27Stats initStatsC1(final long gameId) {
        // The player id is set to 0 before the query and, unlike the profile filter, is not put
        // back, so it stays 0 for later stats reads.
        PreferenceHelper.setStatsSpielerId(0L);
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");


        // With gameId 7 this becomes " b.id =7", which limits Bob27Dao.getStatistik to that one
        // game.
        final String where = " b.id =" + gameId;

        final Bob27Dao bob27Dao = new Bob27Dao();
        final Bob27Stats statistikSpiel = bob27Dao.getStatistik(where);

        PreferenceHelper.setProfileFilter(profileFilter);
        return statistikSpiel;
    }

    /**
     * Beste Tages Statistik
     */
    @Override
    public Bob27Stats initStatsC2(long gameId) {
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // gameId is ignored here and in initStatsC3; both results come only from Bob27StatsHelper
        // under filter "0".
        final Bob27Stats bestToday = Bob27StatsHelper.getBestToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return bestToday;
    }

    /**
     * Tages Statistik
     */
    @Override
    public Bob27Stats initStatsC3(long gameId) {
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        final Bob27Stats stats = Bob27StatsHelper.getToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return stats;
    }

    /**
     * Statistiken in die Liste schreiben
     */
    @Override
    public void fillEntryList(ResultEntryList entrySpiel, Bob27Stats stats1, Bob27Stats bestToday, Bob27Stats today) {
        Bob27ResultEntryHelper.addAllStats(entrySpiel, stats1, bestToday, today);
    }


    /**
     * Intent fuer Again Button
     */
    @Override
    public Class getAgainIntentClass() {
        return Bob27Activity.class;
    }

    /**
     * Titel der ResultActivity
     */
    @Override
    public String getTitle() {
        // The title is the localized game-over string, read through the application context, plus
        // " Bob 27", so only the game name stays fixed across languages.
        return MyApp.getAppContext().getString(R.string.game_over) + " Bob 27";
    }
}

/*
 * Provides the Catch40 result screen with three Catch40Stats objects. They cover the finished
 * game, the best game found for the current date in the configured Catch40 mode, and element 0 of
 * Catch40StatsHelper.getLastDays(1). It also supplies the entry list, the again-button class and a
 * fixed title. Each stats method sets the stats player id to 0 and switches the profile filter to
 * "0" around its query. The filter is restored before returning, but the player id is not.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.Catch40Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.Catch40Dao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.Catch40ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.Catch40StatsHelper;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;

import java.util.Calendar;

/**
 * Catch40 Klasse fuer die Erstellung des Game - Result
 */
public class Catch40ResultActivityService extends GameResultActivityService<Catch40Stats> {


    /**
     * Erstellt die Statistik fuer das Spiel
     */
    @Override
    public Catch40Stats initStatsC1(final long gameId) {
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");
        PreferenceHelper.setStatsSpielerId(0L);


        // With gameId 15 this gives " c.id =15", restricting Catch40Dao.getStatistik to that
        // single game.
        final String where = " c.id =" + gameId;

        final Catch40Dao catch40Service = new Catch40Dao();
        final Catch40Stats statistikSpiel = catch40Service.getStatistik(where);

        PreferenceHelper.setProfileFilter(profileFilter);
        return statistikSpiel;
    }

    /**
     * Erstellt die Statistik fuer das beste Spiel von heute
     */
    @Override
    public Catch40Stats initStatsC2(long gameId) {
        PreferenceHelper.setStatsSpielerId(0L);
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");


        // gameId is not used here. The best game is looked up for Calendar.getInstance(), the
        // current date and time, in the mode from PreferenceHelper.getCatch40Modus, and its id
        // becomes the text for the where clause.
        final String gameIdString = String.valueOf(new Catch40Dao().getBestGameForDate(Calendar.getInstance(), false, PreferenceHelper.getCatch40Modus()).getId());
        // Uses the same " c.id =" form as initStatsC1, so the best game is loaded exactly like a
        // single finished game; if the game just played is the best one, both results match.
        String where = " c.id =" + gameIdString;

        final Catch40Stats statistikSpiel = new Catch40Dao().getStatistik(where);

        PreferenceHelper.setProfileFilter(profileFilter);
        return statistikSpiel;


    }

    /**
     * Erstellt die Statistik fuer heute
     */
    @Override
    public Catch40Stats initStatsC3(long gameId) {
        PreferenceHelper.setStatsSpielerId(0L);
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");


        // Asks for a one-day array and takes element 0; gameId plays no part in this result.
        final Catch40Stats stats = Catch40StatsHelper.getLastDays(1)[0];


        PreferenceHelper.setProfileFilter(profileFilter);
        return stats;
    }

    /**
     * Statistiken in die Liste fuellen
     */
    @Override
    public void fillEntryList(ResultEntryList entrySpiel, Catch40Stats stats1, Catch40Stats bestToday, Catch40Stats today) {
        Catch40ResultEntryHelper.addAllStats(entrySpiel, stats1, bestToday, today);
    }


    /**
     * Klasse zum Again starten
     */
    @Override
    public Class getAgainIntentClass() {
        return Catch40Activity.class;
    }

    /**
     * Titel der ResultActivity
     */
    @Override
    public String getTitle() {
        return "Game Over - Catch40";
    }

}

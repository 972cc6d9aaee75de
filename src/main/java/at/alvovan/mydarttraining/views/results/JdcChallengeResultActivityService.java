/*
 * Provides the JDC challenge columns for GameResultActivity: the stored game, today's best and
 * today's totals. Each is read with the stats profile filter set to "0" for the query and restored
 * after it. fillEntryList and the title come from shared helpers and string resources.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.JdcChallengeStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.JdcChallengeDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.JdcChallengeResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.JdcChallengeStatsHelper;
import at.alvovan.mydarttraining.views.training.games.JdcChallengeActivity;

/**
 * JDC challenge: the result of a stored game (mode 1), beside the best game of today and today.
 */
public class JdcChallengeResultActivityService extends GameResultActivityService<JdcChallengeStats> {

    /**
     * Statistics of the game
     */
    @Override
    public JdcChallengeStats initStatsC1(final long gameId) {
        // The JDC statistics read their own player id; the game screen stores games of player 0.
        PreferenceHelper.setJdcStatsSpielerId(0L);
        // The current filter is saved here and put back below, so the user's setting is the same
        // once the result screen has loaded; the player id set above is not restored.
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // The condition selects the single row whose jdc.id equals gameId, e.g. " jdc.id =42".
        final JdcChallengeStats statistikSpiel = new JdcChallengeDao().getStatistik(" jdc.id =" + gameId);

        PreferenceHelper.setProfileFilter(profileFilter);
        return statistikSpiel;
    }

    /**
     * Statistics of the best game of today
     */
    @Override
    public JdcChallengeStats initStatsC2(long gameId) {
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Same save, set and restore of the filter as in initStatsC1, without setting the player
        // id.
        final JdcChallengeStats bestToday = JdcChallengeStatsHelper.getBestToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return bestToday;
    }

    /**
     * Statistics of today
     */
    @Override
    public JdcChallengeStats initStatsC3(long gameId) {
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        final JdcChallengeStats today = JdcChallengeStatsHelper.getToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return today;
    }

    @Override
    public void fillEntryList(ResultEntryList entrySpiel, JdcChallengeStats stats1, JdcChallengeStats bestToday, JdcChallengeStats today) {
        // Passes the three columns on in the order game, best today, today.
        JdcChallengeResultEntryHelper.addAllStats(entrySpiel, stats1, bestToday, today);
    }

    /**
     * "Again" starts a new game: the game screen restarted the challenge before opening the result.
     */
    @Override
    public Class getAgainIntentClass() {
        return JdcChallengeActivity.class;
    }

    @Override
    public String getTitle() {
        // Two resource strings joined by a space, read from the application context since a
        // service has no activity of its own.
        return MyApp.getAppContext().getString(R.string.game_over) + " " + MyApp.getAppContext().getString(R.string.title_jdc_challenge);
    }
}

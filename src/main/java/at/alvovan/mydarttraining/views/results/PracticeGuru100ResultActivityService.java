/*
 * Supplies GameResultActivity with the Practice Guru 100 columns: the stored game, today's best
 * and today's totals. Each column query runs with the stats profile filter set to "0", and the
 * saved filter is put back afterwards; the first query also sets the stats player id. Clicking
 * again makes sure a game exists before the game screen is returned.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.stats.PracticeGuru100Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.PracticeGuru100ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.PracticeGuru100StatsHelper;
import at.alvovan.mydarttraining.views.training.games.PracticeGuru100Activity;

/**
 * Practice Guru 100: the result of a stored game (mode 14), beside the best game of today and
 * today.
 */
public class PracticeGuru100ResultActivityService extends GameResultActivityService<PracticeGuru100Stats> {

    /**
     * Statistics of the game
     */
    @Override
    public PracticeGuru100Stats initStatsC1(final long gameId) {
        // The player id is set to 0 before the query and stays so afterwards; C2 and C3 do not set
        // it.
        PreferenceHelper.setStatsSpielerId(0L);
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Selects the row whose pcg.id equals gameId, e.g. " pcg.id =7".
        final PracticeGuru100Stats statistikSpiel = new PracticeGuru100Dao().getStatistik(" pcg.id =" + gameId);

        PreferenceHelper.setProfileFilter(profileFilter);
        return statistikSpiel;
    }

    /**
     * Statistics of the best game of today
     */
    @Override
    public PracticeGuru100Stats initStatsC2(long gameId) {
        // Saved here and restored after the helper call, so the user's filter is unchanged once
        // the column is read.
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        final PracticeGuru100Stats bestToday = PracticeGuru100StatsHelper.getBestToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return bestToday;
    }

    /**
     * Statistics of today
     */
    @Override
    public PracticeGuru100Stats initStatsC3(long gameId) {
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        final PracticeGuru100Stats today = PracticeGuru100StatsHelper.getToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return today;
    }

    @Override
    public void fillEntryList(ResultEntryList entrySpiel, PracticeGuru100Stats stats1, PracticeGuru100Stats bestToday, PracticeGuru100Stats today) {
        // Passes the columns on in the order game, best today, today.
        PracticeGuru100ResultEntryHelper.addAllStats(entrySpiel, stats1, bestToday, today);
    }

    /**
     * The game screen, with a new game saved first as the menu row does.
     */
    @Override
    public Class getAgainIntentClass() {
        // Runs each time again is clicked, before GameResultActivity starts the returned class.
        TrainingManager.startPracticeGuru100IfNone();
        return PracticeGuru100Activity.class;
    }

    @Override
    public String getTitle() {
        // Read through the application context because a service holds no activity.
        return MyApp.getAppContext().getString(R.string.game_over) + " " + MyApp.getAppContext().getString(R.string.title_practice_guru100);
    }
}

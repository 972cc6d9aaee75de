/*
 * Supplies the three statistics columns, the replay target and the title of the single-player
 * Cricket Scoring result screen. Each column query sets the profile filter to "0", runs the DAO or
 * helper, labels the result and then restores the saved filter.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.CricketScoringDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.CricketScoringResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.CricketStatsHelper;
import at.alvovan.mydarttraining.views.training.games.CricketScoringActivity;

import java.util.Calendar;

public class CricketScoringResultActivityService extends GameResultActivityService<CricketStats> {
    @Override
    public CricketStats initStatsC1(long gameId) {
        // Saved so the profile filter can be put back after the query.
        String backupProfilFilter = StatsHelper.getProfileFilter();

        PreferenceHelper.setProfileFilter("0");
        // Only the profile filter is restored at the end. The stats player id stays 0 after this
        // call.
        PreferenceHelper.setStatsSpielerId(0);

        // This is the filter fragment for the DAO query: gameId 42 gives " cs.id =42".
        String filter = " cs.id =" + gameId;

        CricketScoringDao scoringDao = new CricketScoringDao();
        CricketStats statistik = scoringDao.getStatistik(filter);
        statistik.setBezeichnung("Aktuell");

        PreferenceHelper.setProfileFilter(backupProfilFilter);
        return statistik;
    }

    @Override
    public CricketStats initStatsC2(long gameId) {
        String profileBackup = StatsHelper.getProfileFilter();

        PreferenceHelper.setProfileFilter("0");

        // Column two ignores gameId and uses the best game found for the current date and time.
        // Its getId() is dereferenced, so a game must be returned.
        String filter = " cs.id =" + new CricketScoringDao().getBestGameForDate(Calendar.getInstance(), false).getId();

        CricketScoringDao scoringDao = new CricketScoringDao();
        CricketStats statsBest = scoringDao.getStatistik(filter);
        statsBest.setBezeichnung("Best");
        PreferenceHelper.setProfileFilter(profileBackup);

        return statsBest;
    }

    @Override
    public CricketStats initStatsC3(long gameId) {
        // The player id is set before the helper runs and is left at 0 afterward.
        PreferenceHelper.setStatsSpielerId(0);
        String profileBackup = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Column three holds today's statistics from CricketStatsHelper, labelled "Heute".
        CricketStats statsBest = CricketStatsHelper.getToday();
        statsBest.setBezeichnung("Heute");
        PreferenceHelper.setProfileFilter(profileBackup);

        return statsBest;
    }

    @Override
    public void fillEntryList(ResultEntryList resultListEntries, CricketStats statsC1, CricketStats statsC2, CricketStats statsC3) {
        CricketScoringResultEntryHelper.addAllStats(resultListEntries, statsC1, statsC2, statsC3);
    }

    @Override
    public Class getAgainIntentClass() {
        // Playing again opens CricketScoringActivity.
        return CricketScoringActivity.class;
    }

    @Override
    public String getTitle() {
        return "Game Over - Cricket - Scoring";
    }
}

/*
 * Supplies the three statistics columns, the replay target and the title of the Custom Scoring
 * result screen. The columns are this game, the best game with the same name, and today. Each
 * column sets the profile filter to "0" around its query and restores the saved value afterward.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.base.stats.CustomScoringStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.CustomScoringDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.CustomScoringResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.CustomScoringStatsHelper;
import at.alvovan.mydarttraining.views.training.settings.CustomScoringSettings;

public class CustomScoringResultActivityService extends GameResultActivityService<CustomScoringStats> {
    @Override
    public CustomScoringStats initStatsC1(long gameId) {
        String backupProfilFilter = StatsHelper.getProfileFilter();

        PreferenceHelper.setProfileFilter("0");
        // Only the profile filter is restored below. The stats player id stays 0.
        PreferenceHelper.setStatsSpielerId(0);

        // For example, gameId 42 gives " cs.id =42".
        String filter = " cs.id =" + gameId;

        CustomScoringDao scoringDao = new CustomScoringDao();
        CustomScoringStats statistik = scoringDao.getStatistik(filter);
        statistik.setBezeichnung("Aktuell");

        PreferenceHelper.setProfileFilter(backupProfilFilter);
        return statistik;
    }

    @Override
    public CustomScoringStats initStatsC2(long gameId) {
        String backupProfilFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        CustomScoringDao scoringDao = new CustomScoringDao();
        // The finished game is loaded only for its name, which selects the best game to compare
        // against.
        CustomScoring gameResult = scoringDao.getById(gameId);
        // If no game is found, an empty name is passed to getBestGame instead.
        CustomScoring bestGame = scoringDao.getBestGame(gameResult!=null ? gameResult.getName() : "");

        // Without a best game, the filter becomes " cs.id =0". With a best game whose id is 7, it
        // becomes " cs.id =7".
        String filter = " cs.id =" + (bestGame!=null ? bestGame.getId() : 0L);
        CustomScoringStats statistik = scoringDao.getStatistik(filter);
        statistik.setBezeichnung("Best");

        PreferenceHelper.setProfileFilter(backupProfilFilter);
        return statistik;
    }

    @Override
    public CustomScoringStats initStatsC3(long gameId) {
        // The player id is set to 0 before the helper runs and stays 0 afterward.
        PreferenceHelper.setStatsSpielerId(0);
        String profileBackup = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // getLastDays(1) returns an array, and its first element becomes today's column, so the
        // array must not be empty.
        CustomScoringStats statsBest = CustomScoringStatsHelper.getLastDays(1)[0];
        statsBest.setBezeichnung("Heute");
        PreferenceHelper.setProfileFilter(profileBackup);

        return statsBest;
    }

    @Override
    public void fillEntryList(ResultEntryList resultListEntries, CustomScoringStats statsC1, CustomScoringStats statsC2, CustomScoringStats statsC3) {
        CustomScoringResultEntryHelper.addAllStats(resultListEntries, statsC1, statsC2, statsC3);
    }

    @Override
    public Class getAgainIntentClass() {
        // Playing again opens the Custom Scoring settings screen rather than a game screen.
        return CustomScoringSettings.class;
    }

    @Override
    public String getTitle() {
        return "Game Over - CustomScoring - Scoring";
    }
}

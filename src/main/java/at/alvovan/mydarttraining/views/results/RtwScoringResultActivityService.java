/*
 * Supplies three CricketStats columns for the single-player RTW scoring result: the current game
 * ("Aktuell"), the best game for the current date ("Best") and today's totals ("Heute"). The
 * columns go to RtwScoringResultEntryHelper. Each method sets the profile filter to "0" for its
 * query and then restores the saved value. No fields are shared between the methods.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.RtwScoringDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.RtwScoringResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.RtwScoringStatsHelper;
import at.alvovan.mydarttraining.views.training.games.RtwScoringActivity;

import java.util.Calendar;

public class RtwScoringResultActivityService extends GameResultActivityService<CricketStats> {

    @Override
    public CricketStats initStatsC1(long gameId) {
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // The stats player id is set to 0 and not restored.
        PreferenceHelper.setStatsSpielerId(0);

        // A query fragment that limits the statistics to this game's id.
        String filter = " cs.id =" + gameId;
        CricketStats c1 =  new RtwScoringDao().getStatistik(filter);
        c1.setBezeichnung("Aktuell");

        PreferenceHelper.setProfileFilter(profileFilter);
        return c1;
    }

    @Override
    public CricketStats initStatsC2(long gameId) {
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Looks for the best game on the current date. When none exists the id falls back to 0,
        // and the query below filters on that id.
        RtwScoring besterGame = new RtwScoringDao().getBestGameForDate(Calendar.getInstance(), false);
        long skId = besterGame == null ? 0 : besterGame.getId();

        String filter = " cs.id =" + skId;
        CricketStats c2 =  new RtwScoringDao().getStatistik(filter);
        c2.setBezeichnung("Best");

        PreferenceHelper.setProfileFilter(profileFilter);
        return c2;
    }

    @Override
    public CricketStats initStatsC3(long gameId) {
        PreferenceHelper.setStatsSpielerId(0);
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Today's figures come from RtwScoringStatsHelper instead of an id filter, so this column
        // does not depend on gameId.
        CricketStats c3 =   RtwScoringStatsHelper.getToday();
        c3.setBezeichnung("Heute");

        PreferenceHelper.setProfileFilter(profileFilter);

        return c3;
    }

    @Override
    public void fillEntryList(ResultEntryList resultList, CricketStats c1, CricketStats c2, CricketStats c3) {
        RtwScoringResultEntryHelper.addAllStats(resultList, c1,c2,c3);
    }

    @Override
    public Class getAgainIntentClass() {
        // "Again" opens the RTW scoring game directly, not a settings screen.
        return RtwScoringActivity.class;
    }

    @Override
    public String getTitle() {
        return "Game Over - RTW - Scoring";
    }
}

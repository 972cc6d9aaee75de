/*
 * Street 82 counterpart of the Shanghai result service, building three TargetStats sets for the
 * generic result screen. The first comes from a DAO query limited to the finished game, and the
 * other two come from today's best and today's statistics helpers. Each loader swaps the stored
 * profile filter for "0" while it queries and restores the saved value afterwards. Unlike the
 * Shanghai version, it leaves the stats player id as it is.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.DartTargetDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.Street82ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.Street82StatsHelper;
import at.alvovan.mydarttraining.views.training.games.Street82Activity;

public class StreetGameResultActivityService extends GameResultActivityService<TargetStats> {


    public StreetGameResultActivityService() {
    }

    @Override
    public TargetStats initStatsC1(long gameId) {
        //ich will die statistik von allen spielen
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Condition on the rtw alias passed to the DAO's Street 82 statistics query, e.g. gameId 7
        // gives " rtw.id =7".
        String filter = " rtw.id =" + gameId;
        DartTargetDao dao = new DartTargetDao();
        TargetStats statistik = dao.getStatistikStreet82(filter);

        PreferenceHelper.setProfileFilter(profileFilter);

        return statistik;
    }

    @Override
    public TargetStats initStatsC2(long gameId) {

        //ich will die statistik von allen spielen
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // No game id is used; the helper alone decides which of today's games is best.
        TargetStats statistik = Street82StatsHelper.getBestToday();

        PreferenceHelper.setProfileFilter(profileFilter);

        return statistik;
    }

    @Override
    public TargetStats initStatsC3(long skip) {

        //ich will die statistik von allen spielen
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        TargetStats statistik2 = Street82StatsHelper.getToday();

        PreferenceHelper.setProfileFilter(profileFilter);

        return statistik2;
    }

    @Override
    public void fillEntryList(ResultEntryList resultEntryList, TargetStats current, TargetStats best, TargetStats last) {
        Street82ResultEntryHelper.addAllStats(resultEntryList, current, best, last);
    }

    @Override
    public Class getAgainIntentClass() {
        // Unlike Shanghai, the again action opens the Street 82 game activity directly, with no
        // settings screen first.
        return Street82Activity.class;
    }

    @Override
    public String getTitle() {
        return "Street 82";
    }
}

/*
 * Supplies the Shanghai result screen with three statistics sets and its screen details through
 * the generic GameResultActivityService base. Each loader first sets the stats player id to 0 and
 * swaps the stored profile filter for "0". It then runs its query and puts the saved filter back,
 * so the user's own filter is unchanged once the screen has loaded. The first set comes from a DAO
 * query limited to the finished game. The second and third come from helper calls for today's best
 * and today's statistics, and fillEntryList passes all three to one helper that builds the rows.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ShanghaiStats;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.ShanghaiResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.ShanghaiStatsHelper;
import at.alvovan.mydarttraining.views.training.settings.ShanghaiSettings;

public class ShanghaiResultActivityService extends GameResultActivityService<ShanghaiStats> {

    @Override
    public ShanghaiStats initStatsC1(long gameId) {
        //ich will die statistik von allen spielen
        PreferenceHelper.setStatsSpielerId(0);
        // Read before the override so it can be restored after the query; all three loaders repeat
        // this save, override and restore sequence.
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // SQL condition on the sh alias that limits the statistics to this one game, e.g. gameId
        // 42 gives " sh.id =42".
        String filter = " sh.id =" + gameId;
        ShanghaiDao dao = new ShanghaiDao();
        ShanghaiStats statistik = dao.getStatistik(filter);

        PreferenceHelper.setProfileFilter(profileFilter);

        return statistik;
    }

    @Override
    public ShanghaiStats initStatsC2(long gameId) {
        //ich will die statistik von allen spielen
        PreferenceHelper.setStatsSpielerId(0);
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        String filter = " sh.id =" + gameId;
        ShanghaiStats statistik = ShanghaiStatsHelper.getBestToday();

        PreferenceHelper.setProfileFilter(profileFilter);

        return statistik;
    }

    @Override
    public ShanghaiStats initStatsC3(long gameId) {
        //ich will die statistik von allen spielen
        PreferenceHelper.setStatsSpielerId(0);
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // gameId plays no part here; the result depends only on what the helper treats as today.
        ShanghaiStats statistik2 = ShanghaiStatsHelper.getToday();

        PreferenceHelper.setProfileFilter(profileFilter);

        return statistik2;
    }

    @Override
    public void fillEntryList(ResultEntryList resultEntryList, ShanghaiStats c1, ShanghaiStats c2, ShanghaiStats c3) {
        ShanghaiResultEntryHelper.addAllStats(resultEntryList, c1, c2, c3);
    }

    @Override
    public Class getAgainIntentClass() {
        // The again action leads to the Shanghai settings screen rather than straight into a game.
        return ShanghaiSettings.class;
    }

    @Override
    public String getTitle() {
        return "Shanghai";
    }
}

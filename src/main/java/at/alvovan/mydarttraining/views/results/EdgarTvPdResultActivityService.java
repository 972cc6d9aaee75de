/*
 * Builds the three statistics columns for the Edgar TV practice drill result: the finished game,
 * the best game of today and today's games, each labelled from a string resource. Every query runs
 * with the profile filter preference switched to "0", and the previous value is put back
 * afterwards so the user's saved filter survives the result screen.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.EdgarTvPDDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.EdgarTvPdResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.EdgarTvPdStatsHelper;
import at.alvovan.mydarttraining.views.training.games.EdgarTvPdActivity;

public class EdgarTvPdResultActivityService extends GameResultActivityService<TargetStats> {

    /**
     * Besides the profile filter, both stats player ids are set to 0 here and are not restored.
     * The DAO query is then narrowed to the finished game, so gameId 42 gives the fragment "
     * rtw.id =42".
     */
    @Override
    public TargetStats initStatsC1(long gameId) {
        PreferenceHelper.setStatsSpielerId(0);
        PreferenceHelper.setJdcStatsSpielerId(0);
        String oldFilter = StatsHelper.getProfileFilter();

        PreferenceHelper.setProfileFilter("0");

        String filter = " rtw.id =" + gameId;
        TargetStats tmp = new EdgarTvPDDao().getStatistik(filter);
        // Restored before the label is set, so the "0" filter is only in force for the single
        // query above.
        PreferenceHelper.setProfileFilter(oldFilter);
        tmp.setBezeichnung(MyApp.getAppContext().getString(R.string.current_game));
        return tmp;
    }

    @Override
    public TargetStats initStatsC2(long gameId) {
        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");
        TargetStats tmp = EdgarTvPdStatsHelper.getBestToday();
        PreferenceHelper.setProfileFilter(oldFilter);
        tmp.setBezeichnung(MyApp.getAppContext().getString(R.string.best_today));
        return tmp;
    }

    @Override
    public TargetStats initStatsC3(long gameId) {
        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");
        TargetStats tmp = EdgarTvPdStatsHelper.getToday();
        PreferenceHelper.setProfileFilter(oldFilter);
        tmp.setBezeichnung(MyApp.getAppContext().getString(R.string.today));
        return tmp;
    }

    @Override
    public void fillEntryList(ResultEntryList lvStats, TargetStats s1, TargetStats s2, TargetStats s3) {
        EdgarTvPdResultEntryHelper.addAllStats(lvStats, s1, s2, s3);
    }

    @Override
    public Class getAgainIntentClass() {
        // A rematch opens the drill activity directly, with no menu in between.
        return  EdgarTvPdActivity.class;
    }


    @Override
    public String getTitle() {
        return "Edgar TV Practice Drill";
    }

}

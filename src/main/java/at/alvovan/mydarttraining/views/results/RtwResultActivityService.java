/*
 * Supplies the three stat columns for the Round the World result screen: the current game, the
 * best comparable game, and one day of target stats for the segment. The columns are passed to
 * RtwResultEntryHelper. initStatsC1 loads the game into the rtw field, which C2 and C3 read for
 * segment, mode and date, so C1 must run first. Each method saves the profile filter, sets it to
 * "0" for its query and restores it afterward.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.RtwResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.RtwStatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.TargetStatsHelper;
import at.alvovan.mydarttraining.views.training.settings.RtwMenueActivity;

public class RtwResultActivityService extends GameResultActivityService<TargetStats> {
    /**
     * Filled by initStatsC1 and read by the other two column methods.
     */
    RoundTheWorld rtw;

    @Override
    public TargetStats initStatsC1(long gameId) {
        // Both stats player ids are set to 0 and, unlike the profile filter, are not restored.
        PreferenceHelper.setStatsSpielerId(0);
        PreferenceHelper.setJdcStatsSpielerId(0);
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        RoundTheWorldDao rtwDao = new RoundTheWorldDao();
        rtw = rtwDao.getById(gameId);

        // A query fragment that limits the stats to this one game's id.
        String filter = " rtw.id =" + gameId;
        TargetStats c1 = RtwStatsHelper.getForId(filter,rtw.getSegment());

        PreferenceHelper.setProfileFilter(profileFilter);
        return c1;
    }

    @Override
    public TargetStats initStatsC2(long gameId) {
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        TargetStats c2;

        // The best game is looked up by the current game's segment, mode and date. Its id then
        // becomes the filter, the same way C1 filters on gameId.
        long besterHdiId = new RoundTheWorldDao().getBestGame(rtw.getSegment(), rtw.getModus(), rtw.getDate()).getId();
        String filter = " rtw.id =" + besterHdiId;
        c2 = RtwStatsHelper.getForId(filter,rtw.getSegment());

        PreferenceHelper.setProfileFilter(profileFilter);
        return c2;
    }

    @Override
    public TargetStats initStatsC3(long gameId) {
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Requests target stats for one day on this segment and takes the first element of the
        // returned array.
        TargetStats c3 = TargetStatsHelper.getLastDays(rtw.getSegment(), 1, "","", true, false)[0];

        PreferenceHelper.setProfileFilter(profileFilter);
        return c3;

    }

    @Override
    public void fillEntryList(ResultEntryList resultList, TargetStats c1, TargetStats c2, TargetStats c3) {
        RtwResultEntryHelper.addTargetStats(resultList,c1,c2,c3);
    }

    @Override
    public Class getAgainIntentClass() {
        // "Again" leads back to the Round the World settings screen rather than straight into a
        // game.
        return RtwMenueActivity.class;    }

    @Override
    public String getTitle() {
        return "Round the World";
    }
}

/*
 * Supplies the three finish-statistics columns for the Finishing50 result screen, drawn from
 * OneOrTen games: the finished game, today's best game and the latest day's totals. Each column
 * sets the stats player id to 0 and the profile filter preference to "0" before querying. It
 * restores the saved filter afterwards but leaves the player id at 0. The DAO and game type come
 * from protected hooks, and a rematch first creates a fresh OneOrTen game through TrainingManager.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.enums.GameTypeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.FinishStatsResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.Finishing50StatsHelper;
import at.alvovan.mydarttraining.views.training.games.OneOrTenActivity;

import java.util.Calendar;

public class Finishing50ResultActivityService extends GameResultActivityService<X01FinishStatsList> {

    /**
     * Returns a new DAO on every call, so each query in a column uses its own instance.
     */
    protected OneOrTenDao getDao() {
        return new OneOrTenDao();
    }

    @Override
    public X01FinishStatsList initStatsC1(long gameId) {
        PreferenceHelper.setStatsSpielerId(0);
        String oldFilter = StatsHelper.getProfileFilter();

        PreferenceHelper.setProfileFilter("0");

        OneOrTen myGame = getDao().getById(gameId);

        // Unlike the Game121 filters, this fragment begins with " and"; gameId 15 gives " and a.id
        // =15".
        String filter = " and a.id =" + gameId;
        X01FinishStatsList finishStats = getDao().getStatistik(filter);

        PreferenceHelper.setProfileFilter(oldFilter);

        return finishStats;
    }

    @Override
    public X01FinishStatsList initStatsC2(long gameId) {

        PreferenceHelper.setStatsSpielerId(0);
        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        OneOrTen bestFinishOn = getDao().getBestGameForDate(Calendar.getInstance(), false);
        // When no best game is found for today, the id falls back to 0L, giving the fragment " and
        // a.id =0".
        String filter = " and a.id =" + (bestFinishOn != null ? bestFinishOn.getId() : 0L);
        X01FinishStatsList finishStats = getDao().getStatistik(filter);
        PreferenceHelper.setProfileFilter(oldFilter);
        return finishStats;
    }


    @Override
    public X01FinishStatsList initStatsC3(long gameId) {

        PreferenceHelper.setStatsSpielerId(0);

        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // Asks for the last 1 day for this game type and takes element 0 of the returned array.
        X01FinishStatsList lastDays = Finishing50StatsHelper.getLastDays(1, getGameType())[0];

        PreferenceHelper.setProfileFilter(oldFilter);

        return lastDays;
    }


    /**
     * Protected so a subclass can point the last-days column at another game type.
     */
    protected GameTypeEnum getGameType() {
        return GameTypeEnum.ONE_OR_TEN;
    }

    @Override
    public void fillEntryList(ResultEntryList lvStats, X01FinishStatsList s1, X01FinishStatsList s2, X01FinishStatsList s3) {
        FinishStatsResultEntryHelper.addAllDefaultStats(lvStats, s1, s2, s3);
    }

    @Override
    public Class getAgainIntentClass() {
        // This has a side effect: every call starts a new OneOrTen game before the activity class
        // is returned.
        TrainingManager.newOneOrTen();
        return OneOrTenActivity.class;
    }


    @Override
    public String getTitle() {
        return "Game Over - Finishing50";
    }

}

/*
 * Builds the three statistics columns for the Game 121 result screen: the finished game, today's
 * games and this month's games. Each column is limited to the finished game's maxDarts setting so
 * the columns compare like with like. Each query swaps the profile filter preference to "0" and
 * restores the previous value once the stats are loaded. The finished game is read through the dao
 * field, and the statistics come from a fresh Game121Dao each time.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.base.stats.Game121Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.Game121Dao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.Game121ResultEntryHelper;
import at.alvovan.mydarttraining.views.training.settings.Game121MenueActivity;

import java.util.Calendar;

public class Game121GameResultActivityService extends GameResultActivityService<Game121Stats> {
    /**
     * Reused across the three column calls to look up the finished game and read its maxDarts.
     */
    private Game121Dao dao;

    public Game121GameResultActivityService() {
        dao = new Game121Dao();
    }


    @Override
    public Game121Stats initStatsC1(long resultGameId) {
        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");
        Game121 myGame = dao.getById(resultGameId);
        // The game must exist, since its maxDarts is read here. For game 7 with maxDarts 9 the
        // fragment is " where a.id =7 and maxDarts=9".
        String filter = " where a.id =" + resultGameId + " and maxDarts=" + myGame.getMaxDarts();

        Game121Stats stats = new Game121Dao().getStatistik(filter);
        PreferenceHelper.setProfileFilter(oldFilter);
        stats.setBezeichnung(MyApp.getAppContext().getString(R.string.current_game));
        return stats;
    }

    @Override
    public Game121Stats initStatsC2(long gameId) {
        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");
        Game121 myGame = dao.getById(gameId);
        // The created_at day, formatted by SQLite strftime as year-month-day, is compared with
        // today's date from AbstractDao.getDate, so the two formats must match.
        String filter = " where  strftime('%Y-%m-%d', a.created_at)='" + AbstractDao.getDate(Calendar.getInstance()) + "'" + " and maxDarts=" + myGame.getMaxDarts();

        Game121Stats stats = new Game121Dao().getStatistik(filter);
        PreferenceHelper.setProfileFilter(oldFilter);
        stats.setBezeichnung(MyApp.getAppContext().getString(R.string.today));
        return stats;
    }

    @Override
    public Game121Stats initStatsC3(long gameId) {
        String oldFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");
        Game121 myGame = dao.getById(gameId);
        // Same as the today column but at month granularity, using '%Y-%m' against
        // AbstractDao.getMonth.
        String filter = " where  strftime('%Y-%m', a.created_at)='" + AbstractDao.getMonth(Calendar.getInstance()) + "'" + " and maxDarts=" + myGame.getMaxDarts();

        Game121Stats stats = new Game121Dao().getStatistik(filter);
        PreferenceHelper.setProfileFilter(oldFilter);
        stats.setBezeichnung(MyApp.getAppContext().getString(R.string.monat));
        return stats;
    }

    @Override
    public void fillEntryList(ResultEntryList lvStats, Game121Stats s1, Game121Stats s2, Game121Stats s3) {
        Game121ResultEntryHelper.addGame121Stats(lvStats, s1, s2, s3);
    }

    @Override
    public String getTitle() {
        return "Game 121";
    }


    @Override
    public Class getAgainIntentClass() {
        // A rematch goes back to the settings menu rather than starting a game directly.
        return Game121MenueActivity.class;
    }


}

/*
 * Supplies the A1 Drill result screen with its data: three TargetStats objects (the finished game,
 * the best result today and the whole of today), the entry list filled from them, the activity
 * class for the again button and the title. Each stats method reads the current profile filter
 * through StatsHelper and sets it to "0" through PreferenceHelper. It then runs its query and
 * writes the saved value back before returning, so "0" is in force only while that query runs.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.TargetStats;
import at.alvovan.mydarttraining.dao.DartTargetDao;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.StatsHelper;
import at.alvovan.mydarttraining.views.stats.helper.A1DrillResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.A1DrillStatsHelper;
import at.alvovan.mydarttraining.views.training.games.A1DrillActivity;

/**
 * A1 Drill Klasse fuer die Erstellung des Game - Result
 */
public class A1DrillGameResultActivityService extends GameResultActivityService<TargetStats> {


    /**
     * Statistik fuer den Spielmodus Zwei von Drei
     */
    @Override
    public TargetStats initStatsC1(final long gameId) {
        // The saved value is written back once the query has run; the query in between sees the
        // filter "0".
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");


        // With gameId 42 this gives " rtw.id =42 and modus='ZWEI_VON_DREI'", which limits the
        // query to that one game in that mode; the id is concatenated into the SQL text as a
        // number.
        final String where = " rtw.id =" + gameId + " and modus='ZWEI_VON_DREI'";

        final DartTargetDao stats = new DartTargetDao();
        final TargetStats statistikSpiel = stats.getStatistikSingles(where, true);

        PreferenceHelper.setProfileFilter(profileFilter);
        return statistikSpiel;
    }

    /**
     * Beste Tages Statistik
     */
    @Override
    public TargetStats initStatsC2(long gameId) {
        final String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        // gameId is not used here or in initStatsC3; both results come entirely from
        // A1DrillStatsHelper under filter "0".
        final TargetStats bestToday = A1DrillStatsHelper.getBestToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return bestToday;
    }

    /**
     * Tages Statistik
     */
    @Override
    public TargetStats initStatsC3(long gameId) {
        String profileFilter = StatsHelper.getProfileFilter();
        PreferenceHelper.setProfileFilter("0");

        final TargetStats stats = A1DrillStatsHelper.getToday();

        PreferenceHelper.setProfileFilter(profileFilter);
        return stats;
    }

    /**
     * A1 Drill Statistiken in die Liste schreiben
     */
    @Override
    public void fillEntryList(ResultEntryList entrySpiel, TargetStats stats1, TargetStats bestToday, TargetStats today) {
        // The three objects are handed on unchanged and in the same order: game first, then best
        // today, then today.
        A1DrillResultEntryHelper.addA1DrillStats(entrySpiel, stats1, bestToday, today);
    }


    /**
     * Intent fuer Again Button
     */
    @Override
    public Class getAgainIntentClass() {
        return A1DrillActivity.class;
    }

    /**
     * Titel der ResultActivity
     */
    @Override
    public String getTitle() {
        return "A1 Drill";
    }
}

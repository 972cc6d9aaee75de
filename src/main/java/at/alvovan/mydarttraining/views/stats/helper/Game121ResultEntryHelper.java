/*
 * Writes the Game 121 comparison of three Game121Stats columns: caption, games, checkouts,
 * attempts and accuracy. It then passes the three score maps to Finishing50ResultEntryHelper for
 * its per-score rows. Resource strings are read directly from MyApp's context.
 */
package at.alvovan.mydarttraining.views.stats.helper;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.Game121Stats;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.myApp.MyApp;

import static at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper.addResultEntry;

/**
 * Builds the three-column rows of the Game 121 result; each column is captioned with its stats'
 * Bezeichnung. The finish rows are those of Finishing 50, since Game121Stats is a OneOrTenStats.
 */
public class Game121ResultEntryHelper {

    private Game121ResultEntryHelper() {
    }

    public static void addGame121Stats(ResultEntryList resultList, Game121Stats first, Game121Stats second, Game121Stats third) {
        addResultEntry(resultList, "", first.getBezeichnung(), second.getBezeichnung(), third.getBezeichnung());

        // Mode 0 leaves the games count unmarked.
        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.games),
                first.getGames(), second.getGames(), third.getGames(), 0);

        // Mode 1 equals HIGHER_IS_BETTER, so the most checkouts are marked.
        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.c40_finishes_made),
                first.getCheckouts(), second.getCheckouts(), third.getCheckouts(), 1);

        // Attempts are also compared with mode 1, so the highest count is marked.
        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.attemps),
                first.getAttemps(), second.getAttemps(), third.getAttemps(), 1);

        addResultEntry(resultList, MyApp.getAppContext().getString(R.string.accuracy),
                first.getAccuracy(), second.getAccuracy(), third.getAccuracy(), 1);

        // The attempt rows come before the percentage rows because of the order of these two
        // calls.
        Finishing50ResultEntryHelper.addAttemps(resultList, first.getScoreStatsMap(), second.getScoreStatsMap(), third.getScoreStatsMap());
        Finishing50ResultEntryHelper.addScoresPct(resultList, first.getScoreStatsMap(), second.getScoreStatsMap(), third.getScoreStatsMap());
    }
}

/*
 * Contract between GameResultActivity and one kind of game, typed by T, the stats object that all
 * three columns share and fillEntryList reads.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;

/**
 * What GameResultActivity needs from one kind of game: three stats columns for a stored game
 * (this game, and two to compare it with), the rows built from them, the screen "again" opens and
 * the title. The columns are read in the order C1, C2, C3, so a service may keep what C1 loaded.
 */
public abstract class GameResultActivityService<T> {

    public abstract T initStatsC1(long gameId);

    public abstract T initStatsC2(long gameId);

    public abstract T initStatsC3(long gameId);

    public abstract void fillEntryList(ResultEntryList resultEntryList, T c1, T c2, T c3);

    /**
     * Called when "again" is clicked, so an implementation may prepare the next game here before
     * returning its screen.
     */
    public abstract Class getAgainIntentClass();

    public abstract String getTitle();
}

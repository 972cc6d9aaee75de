/*
 * Adds game count, highest dart limit and play time to the inherited per-score finish map;
 * checkouts, attempts and accuracy still come from OneOrTenStats, summed over that map on each
 * call, so these three fields never feed into them.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * Game 121 statistics: the finish scores as in OneOrTenStats, plus games, the highest dart limit
 * and the play time.
 */
public class Game121Stats extends OneOrTenStats {

    private int games;
    private int maxDarts;
    private long time;

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getMaxDarts() {
        return maxDarts;
    }

    public void setMaxDarts(int maxDarts) {
        this.maxDarts = maxDarts;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

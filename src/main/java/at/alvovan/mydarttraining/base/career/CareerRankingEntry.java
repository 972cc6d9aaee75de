/*
 * Holds one player's figures for an order of merit. The figures are fixed at construction, and
 * only the rank changes afterwards, through setRank.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * One row of an order of merit: the player's prize money, titles, finals and the latest season
 * with a placement.
 */
public class CareerRankingEntry {

    private final CareerPlayer player;
    private final long prizeMoney;
    private final int titles;
    private final int finals;
    private final int bestRecentSeason;
    /**
     * Stays 0 until setRank is called, so read it only after the ranking has been assigned.
     */
    private int rank;

    public CareerRankingEntry(CareerPlayer player, long prizeMoney, int titles, int finals,
                              int bestRecentSeason) {
        this.player = player;
        this.prizeMoney = prizeMoney;
        this.titles = titles;
        this.finals = finals;
        this.bestRecentSeason = bestRecentSeason;
    }

    public CareerPlayer getPlayer() {
        return player;
    }

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public int getTitles() {
        return titles;
    }

    public int getFinals() {
        return finals;
    }

    public int getBestRecentSeason() {
        return bestRecentSeason;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}

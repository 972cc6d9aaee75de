/*
 * Adds a table rank to the season stats of one career player.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * Season stats of one career player with the player's place in the stats table.
 */
public class CareerPlayerSeasonStats extends CareerSeasonStats {

    private int rank;

    public CareerPlayerSeasonStats(CareerPlayer player) {
        // Assigns the player field inherited from CareerSeasonStats; rank stays 0 until setRank is
        // called.
        this.player = player;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}

/*
 * Carries a player's X01 totals to whatever reads them. The fields are package-private and have no
 * setters, so only code in this package fills them, and the getters only read.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * X01 totals of a player over a set of tournaments. Every field is a sum except highCheckout,
 * which is the highest checkout. The player is null for the human-only totals.
 */
public class CareerSeasonStats {

    CareerPlayer player;

    int tournaments;
    int matches;
    int wins;
    int losses;
    int legsWon;
    int legsLost;
    int darts;
    int score;
    int plus60;
    int plus80;
    int plus100;
    int plus120;
    int plus140;
    int plus160;
    int plus180;
    /**
     * Holds a maximum, so combining totals must take the larger value instead of adding.
     */
    int highCheckout;

    public CareerPlayer getPlayer() {
        return player;
    }

    public int getTournaments() {
        return tournaments;
    }

    public int getMatches() {
        return matches;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getLegsWon() {
        return legsWon;
    }

    public int getLegsLost() {
        return legsLost;
    }

    /**
     * Three-dart average, points per dart times three; 0 without darts.
     */
    public double getAverage() {
        // Multiplying by 3.0 first makes the division floating point; for example 501 points in 15
        // darts give 501 * 3.0 / 15 = 100.2, and zero darts return 0 instead of dividing by zero.
        return darts == 0 ? 0 : score * 3.0 / darts;
    }

    public int getPlus60() {
        return plus60;
    }

    public int getPlus80() {
        return plus80;
    }

    public int getPlus100() {
        return plus100;
    }

    public int getPlus120() {
        return plus120;
    }

    public int getPlus140() {
        return plus140;
    }

    public int getPlus160() {
        return plus160;
    }

    public int getPlus180() {
        return plus180;
    }

    public int getHighCheckout() {
        return highCheckout;
    }
}

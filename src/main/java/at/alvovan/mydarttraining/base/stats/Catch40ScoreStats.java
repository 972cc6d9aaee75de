/*
 * Plain holder of the Catch 40 counts for one finish score. It is the value type of the per-score
 * map in Catch40Stats.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * Catch 40 results for one finish score.
 */
public class Catch40ScoreStats {

    /**
     * The finish score these counts belong to.
     */
    private int score;
    private int games;
    /**
     * Amateur games and their best points in maxPunkteAmateur are kept apart from games; there is
     * no classic best here.
     */
    private int gamesAmateur;
    private int checkouts;
    private int checkoutDarts;
    private int maxPunkteAmateur;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getGamesAmateur() {
        return gamesAmateur;
    }

    public void setGamesAmateur(int gamesAmateur) {
        this.gamesAmateur = gamesAmateur;
    }

    public int getCheckouts() {
        return checkouts;
    }

    public void setCheckouts(int checkouts) {
        this.checkouts = checkouts;
    }

    public int getCheckoutDarts() {
        return checkoutDarts;
    }

    public void setCheckoutDarts(int checkoutDarts) {
        this.checkoutDarts = checkoutDarts;
    }

    public int getMaxPunkteAmateur() {
        return maxPunkteAmateur;
    }

    public void setMaxPunkteAmateur(int maxPunkteAmateur) {
        this.maxPunkteAmateur = maxPunkteAmateur;
    }
}

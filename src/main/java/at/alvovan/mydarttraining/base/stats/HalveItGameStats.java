/*
 * Plain value holder for one Halve It layout, identified by halveItId with name for display;
 * games, gesamtScore and bestGame are set by callers and are not derived from each other here.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * Totals of the games played on one Halve It layout.
 */
public class HalveItGameStats {

    private long halveItId;
    private String name;
    private int games;
    /**
     * A total over all games, kept apart from bestGame, which holds a single game's value.
     */
    private int gesamtScore;
    private int bestGame;

    public long getHalveItId() {
        return halveItId;
    }

    public void setHalveItId(long halveItId) {
        this.halveItId = halveItId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getGesamtScore() {
        return gesamtScore;
    }

    public void setGesamtScore(int gesamtScore) {
        this.gesamtScore = gesamtScore;
    }

    public int getBestGame() {
        return bestGame;
    }

    public void setBestGame(int bestGame) {
        this.bestGame = bestGame;
    }
}

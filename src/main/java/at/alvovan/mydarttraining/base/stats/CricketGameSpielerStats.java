/*
 * Plain holder of one player's multiplayer cricket totals, filled entirely through setters. It
 * keeps overall games and wins, then games, wins and rounds for each of the three modi Standart,
 * CutThroat and NoScore.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * Totals of one player over multiplayer cricket games, split by cricket modus; the rounds
 * per modus count only games this player won.
 */
public class CricketGameSpielerStats {

    /**
     * Stored on its own, not summed from the three per-modus game counts.
     */
    private int gamesGesamt;
    private int gamesStandart;
    private int gamesCutThroat;
    private int gamesNoScore;
    /**
     * marks and rounds carry no modus split.
     */
    private int marks;
    private int rounds;
    /**
     * Also stored on its own; nothing here ties it to siegeStandart plus siegeCutThroat plus
     * siegeNoScore.
     */
    private int siege;
    private int siegeStandart;
    private int siegeCutThroat;
    private int siegeNoScore;
    /**
     * Each Runden field pairs with the Siege field of the same modus, since both cover only won
     * games. Dividing one by the other gives rounds per won game; for example, rundenStandart 45
     * over siegeStandart 3 is 15.
     */
    private int rundenStandart;
    private int rundenCutThroat;
    private int rundenNoScore;

    public int getGamesGesamt() {
        return gamesGesamt;
    }

    public void setGamesGesamt(int gamesGesamt) {
        this.gamesGesamt = gamesGesamt;
    }

    public int getGamesStandart() {
        return gamesStandart;
    }

    public void setGamesStandart(int gamesStandart) {
        this.gamesStandart = gamesStandart;
    }

    public int getGamesCutThroat() {
        return gamesCutThroat;
    }

    public void setGamesCutThroat(int gamesCutThroat) {
        this.gamesCutThroat = gamesCutThroat;
    }

    public int getGamesNoScore() {
        return gamesNoScore;
    }

    public void setGamesNoScore(int gamesNoScore) {
        this.gamesNoScore = gamesNoScore;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getSiege() {
        return siege;
    }

    public void setSiege(int siege) {
        this.siege = siege;
    }

    public int getSiegeStandart() {
        return siegeStandart;
    }

    public void setSiegeStandart(int siegeStandart) {
        this.siegeStandart = siegeStandart;
    }

    public int getSiegeCutThroat() {
        return siegeCutThroat;
    }

    public void setSiegeCutThroat(int siegeCutThroat) {
        this.siegeCutThroat = siegeCutThroat;
    }

    public int getSiegeNoScore() {
        return siegeNoScore;
    }

    public void setSiegeNoScore(int siegeNoScore) {
        this.siegeNoScore = siegeNoScore;
    }

    public int getRundenStandart() {
        return rundenStandart;
    }

    public void setRundenStandart(int rundenStandart) {
        this.rundenStandart = rundenStandart;
    }

    public int getRundenCutThroat() {
        return rundenCutThroat;
    }

    public void setRundenCutThroat(int rundenCutThroat) {
        this.rundenCutThroat = rundenCutThroat;
    }

    public int getRundenNoScore() {
        return rundenNoScore;
    }

    public void setRundenNoScore(int rundenNoScore) {
        this.rundenNoScore = rundenNoScore;
    }
}

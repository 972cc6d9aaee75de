/*
 * Tracks a finishing drill as a list of Finish entries, where versuche is both the number of
 * attempts done and the index of the current finish. addCheckout and addMiss close the current
 * finish, advance versuche and append the next finish through addNextFinish, which stops once
 * versuche reaches rounds; undo drops that appended finish and reopens the previous one. Example
 * with start 41, increment 10 and three rounds: a checkout gives 51, a miss then gives 50, and a
 * checkout then ends the game with no fourth finish.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.GameTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * One or Ten (Finishing 50): a number of attempts (rounds) of one visit each at a finish. The first
 * finish is the start score; a checkout raises the next finish by the increment (ten by default), a
 * miss lowers it by one.
 */
public class OneOrTen extends Entity {

    public static final int DARTS_PER_ATTEMPT = 3;

    private GameTypeEnum gameType = GameTypeEnum.ONE_OR_TEN;
    private int increment;
    private int rounds;
    /**
     * Attempts completed; also the index into finishes of the current attempt.
     */
    private int versuche;
    private int checkouts;
    /** the finishes played, followed by the current one while attempts are left */
    private List<Finish> finishes = new ArrayList<>();

    public OneOrTen() {
    }

    public OneOrTen(int startScore, int rounds, int increment) {
        this.rounds = rounds;
        this.increment = increment;
        // With zero or negative rounds no finish is created, so getCurrentFinish returns null from
        // the start and every input is ignored.
        if (rounds > 0) {
            finishes.add(new Finish(startScore, DARTS_PER_ATTEMPT));
        }
    }

    /**
     * The finish of the current attempt, or null when all rounds are played.
     */
    public Finish getCurrentFinish() {
        if (versuche < finishes.size()) {
            return finishes.get(versuche);
        }
        return null;
    }

    public void addCheckout() {
        Finish finish = getCurrentFinish();
        if (finish == null) {
            return;
        }
        finish.setCheckout(true);
        finish.setDarts(DARTS_PER_ATTEMPT);
        checkouts++;
        // versuche must grow before addNextFinish, whose check against rounds decides whether
        // another finish follows.
        versuche++;
        addNextFinish(finish.getScore() + increment);
    }

    public void addMiss() {
        Finish finish = getCurrentFinish();
        if (finish == null) {
            return;
        }
        finish.setCheckout(false);
        finish.setDarts(DARTS_PER_ATTEMPT);
        versuche++;
        addNextFinish(finish.getScore() - 1);
    }

    /**
     * Adds the finish of the next attempt while attempts are left.
     */
    protected void addNextFinish(int score) {
        if (versuche < rounds) {
            finishes.add(new Finish(score, DARTS_PER_ATTEMPT));
        }
    }

    /**
     * Takes back the last attempt; its finish becomes the current one again.
     */
    public void undo() {
        if (versuche == 0) {
            return;
        }
        // A pending next finish exists only while attempts were left; after the last attempt
        // nothing was appended, so nothing is removed.
        if (finishes.size() > versuche) {
            finishes.remove(finishes.size() - 1);
        }
        versuche--;
        Finish finish = finishes.get(versuche);
        if (finish.isCheckout()) {
            checkouts--;
        }
        finish.setCheckout(false);
        finish.setDarts(0);
    }

    public List<Finish> getFinishes() {
        return finishes;
    }

    public GameTypeEnum getGameType() {
        return gameType;
    }

    public void setGameType(GameTypeEnum gameType) {
        this.gameType = gameType;
    }

    public int getRounds() {
        return rounds;
    }

    public int getVersuche() {
        return versuche;
    }

    public void setVersuche(int versuche) {
        this.versuche = versuche;
    }

    public int getCheckouts() {
        return checkouts;
    }

    public void setCheckouts(int checkouts) {
        this.checkouts = checkouts;
    }
}

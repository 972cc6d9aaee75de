/*
 * Keeps a Catch 40 game as a list of finishes plus a counter of how many are played. addCheckout
 * and addMiss fill the current finish and move on, undo steps back, and punkte and checkouts are
 * kept in step with the filled finishes.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.Catch40ModusEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Catch 40: the 40 finishes from 61 to 100, in order, with at most 6 darts each. A checkout with
 * 2 darts scores 3 points, with 3 darts 2 points and with 4 to 6 darts 1 point; a miss scores
 * nothing.
 */
public class Catch40 extends Entity {

    public static final int FIRST_FINISH = 61;
    public static final int LAST_FINISH = 100;
    public static final int MAX_DARTS = 6;

    private Catch40ModusEnum modus;
    private int punkte;
    private int checkouts;
    private List<Finish> finishes = new ArrayList<>();
    /** number of finishes played so far, which is also the index of the current finish */
    private int played;

    public Catch40() {
    }

    /**
     * @param newGame true to lay out the 40 finishes of a new game; false for a game whose finishes
     *                are loaded afterwards
     */
    public Catch40(boolean newGame, Catch40ModusEnum modus) {
        this.modus = modus;
        if (newGame) {
            // Scores 61 to 100 give 40 finishes, each allowing MAX_DARTS darts.
            for (int score = FIRST_FINISH; score <= LAST_FINISH; score++) {
                finishes.add(new Finish(score, MAX_DARTS));
            }
        }
    }

    /**
     * The finish to play next, or null when all are played.
     */
    public Finish getCurrentFinish() {
        if (played < finishes.size()) {
            return finishes.get(played);
        }
        return null;
    }

    /**
     * Records a checkout of the current finish with the given darts and moves on.
     */
    public void addCheckout(int darts) {
        Finish finish = getCurrentFinish();
        // Once all finishes are played, calls do nothing.
        if (finish == null) {
            return;
        }
        // Example: 2 darts score 3, 3 darts 2 and 5 darts 1; more than 6 darts still mark a
        // checkout but score 0.
        int points = getPointsForDarts(darts);
        finish.setCheckout(true);
        finish.setDarts(darts);
        finish.setPunkte(points);
        checkouts++;
        punkte += points;
        played++;
    }

    /**
     * Records a miss (all 6 darts used) of the current finish and moves on.
     */
    public void addMiss() {
        Finish finish = getCurrentFinish();
        if (finish == null) {
            return;
        }
        finish.setCheckout(false);
        finish.setDarts(MAX_DARTS);
        finish.setPunkte(0);
        played++;
    }

    /**
     * Takes back the last played finish, which becomes the current one again.
     */
    public void undo() {
        if (played == 0) {
            return;
        }
        played--;
        Finish finish = finishes.get(played);
        // Only checkouts added to punkte and checkouts, so a miss is taken back without touching
        // them.
        if (finish.isCheckout()) {
            checkouts--;
            punkte -= finish.getPunkte();
        }
        finish.setCheckout(false);
        // Setting darts to 0 makes the finish look unplayed again.
        finish.setDarts(0);
        finish.setPunkte(0);
    }

    static int getPointsForDarts(int darts) {
        // One or zero darts also score 3, since only the upper bound is tested.
        if (darts <= 2) {
            return 3;
        } else if (darts == 3) {
            return 2;
        } else if (darts <= MAX_DARTS) {
            return 1;
        }
        return 0;
    }

    public List<Finish> getFinishes() {
        return finishes;
    }

    public Catch40ModusEnum getModus() {
        return modus;
    }

    public void setModus(Catch40ModusEnum modus) {
        this.modus = modus;
    }

    public int getPunkte() {
        return punkte;
    }

    /**
     * Setting punkte or checkouts directly bypasses the counting above, so they match the finishes
     * only if the caller keeps them consistent.
     */
    public void setPunkte(int punkte) {
        this.punkte = punkte;
    }

    public int getCheckouts() {
        return checkouts;
    }

    public void setCheckouts(int checkouts) {
        this.checkouts = checkouts;
    }
}

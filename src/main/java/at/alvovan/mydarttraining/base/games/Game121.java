/*
 * Plays 121: the list of finishes holds every attempt made plus, while rounds remain, the pending
 * next one. versuche indexes the current attempt, so getCurrentFinish is finishes[versuche].
 * addCheckout and addMiss close it, step versuche and append the next finish; undo reverses this
 * by dropping the pending finish. getSafeHouse scans the closed attempts each time instead of
 * storing the safe house.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.Game121SafeHouseEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 121: a number of attempts (rounds) to check out a finish with at most maxDarts darts. The first
 * finish is the start score. A checkout raises the next finish by the increment; a miss goes back
 * to the safe house. A finish checked with at most 3 (or 6, by safeHouseModus) darts becomes the
 * safe house; before any, the safe house is the start score.
 */
public class Game121 extends Entity {

    private int startScore;
    private int increment;
    private int maxDarts;
    private int rounds;
    private Game121SafeHouseEnum safeHouseModus;
    private int versuche;
    private int checkouts;
    /** the finishes played, followed by the current one while attempts are left */
    private List<Finish> finishes = new ArrayList<>();

    public Game121() {
    }

    public Game121(int startScore, int maxDarts, int rounds, int increment, Game121SafeHouseEnum safeHouseModus) {
        this.startScore = startScore;
        this.maxDarts = maxDarts;
        this.rounds = rounds;
        this.increment = increment;
        this.safeHouseModus = safeHouseModus;
        // With 0 rounds no finish exists, so every later call finds no current finish and does
        // nothing.
        if (rounds > 0) {
            finishes.add(new Finish(startScore, maxDarts));
        }
    }

    /**
     * The finish of the current attempt, or null when all rounds are played.
     */
    public Finish getCurrentFinish() {
        // After the last round versuche equals the list size, which gives null.
        if (versuche < finishes.size()) {
            return finishes.get(versuche);
        }
        return null;
    }

    public void addCheckout(int darts) {
        Finish finish = getCurrentFinish();
        if (finish == null) {
            return;
        }
        finish.setCheckout(true);
        finish.setDarts(darts);
        checkouts++;
        // versuche is raised before addNextFinish so its round check counts this attempt.
        versuche++;
        addNextFinish(finish.getScore() + increment);
    }

    public void addMiss() {
        Finish finish = getCurrentFinish();
        if (finish == null) {
            return;
        }
        finish.setCheckout(false);
        // A miss records all allowed darts as used.
        finish.setDarts(maxDarts);
        versuche++;
        // The scan now includes the missed finish, but it is not a checkout, so it cannot become
        // the safe house.
        addNextFinish(getSafeHouse());
    }

    private void addNextFinish(int score) {
        // With rounds 3, start 121, increment 1 and a 3-dart safe house: checkout in 3 darts adds
        // 122, a miss adds 121 again, and after the third attempt nothing is added.
        if (versuche < rounds) {
            finishes.add(new Finish(score, maxDarts));
        }
    }

    /**
     * The score a miss falls back to: the last finish checked within the safe house darts, or the
     * start score.
     */
    public int getSafeHouse() {
        int safeHouse = startScore;
        // Later qualifying checkouts overwrite earlier ones, so the last one wins.
        for (int i = 0; i < versuche && i < finishes.size(); i++) {
            Finish finish = finishes.get(i);
            if (finish.isCheckout() && finish.getDarts() <= getSafeHouseDarts()) {
                safeHouse = finish.getScore();
            }
        }
        return safeHouse;
    }

    private int getSafeHouseDarts() {
        // Any other mode, null included, gives 0 darts, so no checkout using at least one dart
        // qualifies.
        if (Game121SafeHouseEnum.CHECK_WITH_3_DARTS == safeHouseModus) {
            return 3;
        } else if (Game121SafeHouseEnum.CHECK_WITH_6_DARTS == safeHouseModus) {
            return 6;
        }
        return 0;
    }

    /**
     * Takes back the last attempt; its finish becomes the current one again.
     */
    public void undo() {
        if (versuche == 0) {
            return;
        }
        // Only a pending next finish exists past versuche; once all rounds are played there is
        // none to drop.
        if (finishes.size() > versuche) {
            finishes.remove(finishes.size() - 1);
        }
        versuche--;
        // The reopened attempt is cleared so it reads as unplayed.
        Finish finish = finishes.get(versuche);
        if (finish.isCheckout()) {
            checkouts--;
        }
        finish.setCheckout(false);
        finish.setDarts(0);
    }

    /**
     * Checkout rate of the attempts so far, e.g. "(25%)" for 1 of 4.
     */
    public String getQuote() {
        BigDecimal pct = BigDecimal.ZERO;
        if (versuche > 0) {
            // 2 of 3 gives 200 / 3 = 66.67, rounded half up at 0 places to 67, shown as "(67%)".
            pct = new BigDecimal(checkouts * 100).divide(new BigDecimal(versuche), 0, RoundingMode.HALF_UP);
        }
        return "(" + pct + "%)";
    }

    public List<Finish> getFinishes() {
        return finishes;
    }

    public int getMaxDarts() {
        return maxDarts;
    }

    public void setMaxDarts(int maxDarts) {
        this.maxDarts = maxDarts;
    }

    public int getRounds() {
        return rounds;
    }

    public Game121SafeHouseEnum getSafeHouseModus() {
        return safeHouseModus;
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

/*
 * Holds a Practice Guru 57 game as one ordered list of rounds and derives its statistics by
 * filtering that list by class: PracticeGuruAufnahme entries are scoring visits,
 * PracticeGuru100Finish entries are finish attempts. Entries of any other Entity type are kept but
 * counted by none of the getters. minScore, startFinish and lastFinish are only stored here and
 * enter no calculation.
 */
package at.alvovan.mydarttraining.base.games;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * Practice Guru 57: the rounds hold scoring visits (PracticeGuruAufnahme) and finish attempts
 * (PracticeGuru100Finish) in the order played.
 */
public class PracticeGuru57 extends Entity implements Serializable {

    private int spielerId;
    private int minScore;
    private int startFinish;
    private int lastFinish;
    /**
     * Typed as Entity so both kinds share one list in play order.
     */
    private List<Entity> rounds = Lists.newArrayList();

    public List<Entity> getRounds() {
        return rounds;
    }

    public int getAnzahlAufnahmen() {
        return Iterables.size(Iterables.filter(rounds, PracticeGuruAufnahme.class));
    }

    /**
     * Points of all scoring visits.
     */
    public int getGesamtScore() {
        int score = 0;
        for (PracticeGuruAufnahme aufnahme : Iterables.filter(rounds, PracticeGuruAufnahme.class)) {
            score += aufnahme.getScore();
        }
        return score;
    }

    public int getFinishVersuche() {
        return Iterables.size(Iterables.filter(rounds, PracticeGuru100Finish.class));
    }

    /**
     * Counts only checked-out attempts, while getFinishVersuche counts all of them, so the two
     * give a checkout rate such as 3 of 8.
     */
    public int getFinishMade() {
        int made = 0;
        for (PracticeGuru100Finish finish : Iterables.filter(rounds, PracticeGuru100Finish.class)) {
            if (finish.isCheckout()) {
                made++;
            }
        }
        return made;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public int getStartFinish() {
        return startFinish;
    }

    public void setStartFinish(int startFinish) {
        this.startFinish = startFinish;
    }

    public int getLastFinish() {
        return lastFinish;
    }

    public void setLastFinish(int lastFinish) {
        this.lastFinish = lastFinish;
    }
}

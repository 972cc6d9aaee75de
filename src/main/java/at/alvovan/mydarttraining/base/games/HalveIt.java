/*
 * Defines a Halve It layout as an ordered list of rounds whose round numbers always run 1, 2, 3
 * when added and removed through the methods here. Changing the returned list directly skips that
 * numbering.
 */
package at.alvovan.mydarttraining.base.games;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Halve It layout: its name, the score a game starts with and the rounds in order, each with the
 * target to hit.
 */
public class HalveIt extends Entity implements Serializable {

    private String bezeichnung;
    private int startScore;
    private ArrayList<HalveItRound> rounds = Lists.newArrayList();

    /**
     * Appends the round as the last one; it gets the next round number.
     */
    public void addRound(HalveItRound round) {
        // A layout with 2 rounds gives the new round number 3.
        round.setRundenNr(rounds.size() + 1);
        rounds.add(round);
    }

    /**
     * Removes the round; the rounds after it move up one number.
     */
    public void removeRound(HalveItRound round) {
        // Matches by identity, since neither HalveItRound nor Entity overrides equals.
        if (rounds.remove(round)) {
            for (HalveItRound r : rounds) {
                // Removing round 2 of 4 turns rounds 3 and 4 into 2 and 3.
                if (r.getRundenNr() > round.getRundenNr()) {
                    r.setRundenNr(r.getRundenNr() - 1);
                }
            }
        }
    }

    public ArrayList<HalveItRound> getRounds() {
        return rounds;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }
}

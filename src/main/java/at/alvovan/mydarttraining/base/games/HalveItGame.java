/*
 * Keeps a played Halve It game: its layout, running score and the rounds played, which the caller
 * appends to the returned list in order.
 */
package at.alvovan.mydarttraining.base.games;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A played Halve It game: the layout, the running score and one game round per layout round
 * played so far. spielerId 0 is the training player.
 */
public class HalveItGame extends Entity implements Serializable {

    private HalveIt halveIt;
    private int score;
    private int spielerId;
    /**
     * Handed out live; entries are added through the getter.
     */
    private ArrayList<HalveItGameRound> gameRounds = Lists.newArrayList();

    public ArrayList<HalveItGameRound> getGameRounds() {
        return gameRounds;
    }

    public HalveIt getHalveIt() {
        return halveIt;
    }

    public void setHalveIt(HalveIt halveIt) {
        this.halveIt = halveIt;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSpielerId() {
        return spielerId;
    }

    public void setSpielerId(int spielerId) {
        this.spielerId = spielerId;
    }
}

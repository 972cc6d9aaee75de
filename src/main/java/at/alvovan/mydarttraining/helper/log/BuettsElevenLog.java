/*
 * A plain serializable record of one turn, filled through setters and addHit, with an ordering by
 * the leg's running round so that a list of logs can be sorted and the newest turn found at its
 * end.
 */
package at.alvovan.mydarttraining.helper.log;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One finished turn of a Bütts Eleven leg: the player, the running round of the leg, the player's
 * own round, and the targets hit, so undo can give them back. Logs sort by round.
 */
public class BuettsElevenLog implements Comparable<BuettsElevenLog>, Serializable {

    private Spieler spieler;
    private int round;
    private int spielerRound;
    /**
     * Starts empty and is never replaced. getHits hands out this same list, so any change a caller
     * makes lands in the log.
     */
    private List<TargetEnum> hits = new ArrayList<TargetEnum>();

    public void addHit(TargetEnum target) {
        hits.add(target);
    }

    public List<TargetEnum> getHits() {
        return hits;
    }

    public Spieler getSpieler() {
        return spieler;
    }

    public void setSpieler(Spieler spieler) {
        this.spieler = spieler;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getSpielerRound() {
        return spielerRound;
    }

    public void setSpielerRound(int spielerRound) {
        this.spielerRound = spielerRound;
    }

    @Override
    public int compareTo(BuettsElevenLog other) {
        // Only round is compared, so two logs of the same round compare as equal whatever their
        // player.
        return Integer.compare(round, other.getRound());
    }
}

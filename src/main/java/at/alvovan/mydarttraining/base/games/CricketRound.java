/*
 * Holds one numbered round and the marks per target entered in it; the caller fills the returned
 * map directly.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.CricketTargetEnum;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

/**
 * One round (visit) of a cricket or killer player: its 1-based number and the marks per target
 * entered in it.
 */
public class CricketRound implements Serializable {

    private int rundenNummer;

    /**
     * Linked map so targets read back in the order their marks were entered.
     */
    private Map<CricketTargetEnum, Integer> hits = Maps.newLinkedHashMap();

    /**
     * Leaves the round number at 0.
     */
    public CricketRound() {
    }

    public CricketRound(int rundenNummer) {
        this.rundenNummer = rundenNummer;
    }

    public int getRundenNummer() {
        return rundenNummer;
    }

    public Map<CricketTargetEnum, Integer> getHits() {
        return hits;
    }
}

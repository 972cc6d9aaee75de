/*
 * Bundles the two player lists the European Tour draw uses; the constructor keeps the given lists
 * themselves, not copies, so later changes to them show in the field.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.List;

/**
 * The 48 players of a European Tour event: the 16 seeds who enter in the last 32 and the 32
 * players of the last 64 (24 ranked direct qualifiers, then the 8 qualifier winners). The draw
 * needs only these two lists; the full lists of direct qualifiers and qualifier winners are
 * handed in as well but not kept.
 */
public class EuropeanTourField {

    /**
     * The factory takes the order of this list as the seeding order, so its first entry gets
     * seeding position 1.
     */
    private final ArrayList<CareerPlayer> seeds;
    private final List<CareerPlayer> round64Players;

    public EuropeanTourField(ArrayList<CareerPlayer> seeds, List<CareerPlayer> round64Players,
                             ArrayList<CareerPlayer> directQualifiers,
                             ArrayList<CareerPlayer> qualifierWinners) {
        this.seeds = seeds;
        this.round64Players = round64Players;
    }

    public List<CareerPlayer> getSeeds() {
        return seeds;
    }

    public List<CareerPlayer> getRound64Players() {
        return round64Players;
    }
}

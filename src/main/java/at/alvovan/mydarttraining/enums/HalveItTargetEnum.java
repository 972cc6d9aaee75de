/*
 * Lists the Halve It round targets with their label, hit limit and point multiplier.
 */
package at.alvovan.mydarttraining.enums;

import java.util.EnumSet;

/**
 * Target of a Halve It round, stored by name. A target with max hits above 0 is entered as a hit
 * count (at most maxHits) that is multiplied by the multiplikator; the others are entered or
 * counted as a score.
 */
public enum HalveItTargetEnum {
    /**
     * Entered as hits, at most 9, each worth 15 points, so a round of three triples scores 9 × 15
     * = 135.
     */
    _15("15", 9, 15),
    /**
     * A maxHits of 0 marks the targets that are entered as a score rather than as a hit count.
     */
    Scoring("Scoring", 0, 0),
    ANY_DOUBLE("Any double", 0, 0),
    ANY_TRIPLE("Any triple", 0, 0),
    _3_COLORS("3 colors", 0, 0),
    _3_ADJACENT("3 adjacent", 0, 0),
    HURDLES("Hurdles", 0, 0),
    STRAIGHT("Straight", 0, 0),
    LINE("Line", 0, 0),
    WHITE("White", 0, 0),
    BLACK("Black", 0, 0),
    RED("Red", 0, 0),
    GREEN("Green", 0, 0),
    CUSTOM("Custom", 0, 0);

    private final String bezeichnung;
    private final int maxHits;
    private final int multiplikator;

    HalveItTargetEnum(String bezeichnung, int maxHits, int multiplikator) {
        this.bezeichnung = bezeichnung;
        this.maxHits = maxHits;
        this.multiplikator = multiplikator;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public int getMaxHits() {
        return maxHits;
    }

    public int getMultiplikator() {
        return multiplikator;
    }

    /**
     * Targets on one number, where each dart in the segment counts its marks (single 1, double 2,
     * triple 3), so three darts give at most 9 hits.
     */
    public static EnumSet<HalveItTargetEnum> getSegmentTargets() {
        // A new mutable EnumSet is built on each call; _15 is the only segment target.
        return EnumSet.of(_15);
    }
}

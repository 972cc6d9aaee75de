/*
 * Reuses Round the World unchanged; only the subclass type tells it apart.
 */
package at.alvovan.mydarttraining.base.games;

import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.enums.RtwSortEnum;
import at.alvovan.mydarttraining.enums.TargetSegment;

/**
 * Edgar TV PD: played like Round the World, stored in its own table (edgarTvPD) and serialized
 * under its own name.
 */
public class EdgarTvPD extends RoundTheWorld {

    /**
     * Leaves every setting to RoundTheWorld's no-arg constructor.
     */
    public EdgarTvPD() {
    }

    public EdgarTvPD(RtwModusEnum modus, TargetSegment segment, RtwSortEnum sortEnum) {
        super(modus, segment, sortEnum);
    }
}

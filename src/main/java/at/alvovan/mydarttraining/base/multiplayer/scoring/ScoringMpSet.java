/*
 * Binds MpSet to ScoringMpLeg; both constructors hand straight to the base, the second with a set
 * number.
 */
package at.alvovan.mydarttraining.base.multiplayer.scoring;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class ScoringMpSet extends MpSet<ScoringMpLeg> {

    public ScoringMpSet() {
        super();
    }

    public ScoringMpSet(int setNummer) {
        super(setNummer);
    }
}

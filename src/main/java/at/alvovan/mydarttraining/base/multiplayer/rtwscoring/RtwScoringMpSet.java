/*
 * Binds MpSet to RtwScoringMpLeg; both constructors hand straight to the base, the second with a
 * set number.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtwscoring;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class RtwScoringMpSet extends MpSet<RtwScoringMpLeg> {

    public RtwScoringMpSet() {
        super();
    }

    public RtwScoringMpSet(int setNummer) {
        super(setNummer);
    }
}

/*
 * Binds MpSet to HalveItMpLeg; both constructors hand straight to the base, the second with a set
 * number.
 */
package at.alvovan.mydarttraining.base.multiplayer.halveit;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class HalveItMpSet extends MpSet<HalveItMpLeg> {

    public HalveItMpSet() {
        super();
    }

    public HalveItMpSet(int setNummer) {
        super(setNummer);
    }
}

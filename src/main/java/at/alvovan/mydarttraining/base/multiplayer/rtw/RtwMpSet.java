/*
 * Binds the generic MpSet to RtwMpLeg legs; both constructors pass through to MpSet.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtw;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

/**
 * Set of RTW legs.
 */
public class RtwMpSet extends MpSet<RtwMpLeg> {

    public RtwMpSet() {
        super();
    }

    public RtwMpSet(int setNummer) {
        super(setNummer);
    }
}

/*
 * Binds MpSet to ShanghaiMpLeg; both constructors hand straight to the base, the second with a set
 * number.
 */
package at.alvovan.mydarttraining.base.multiplayer.shanghai;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class ShanghaiMpSet extends MpSet<ShanghaiMpLeg> {

    public ShanghaiMpSet() {
        super();
    }

    public ShanghaiMpSet(int setNummer) {
        super(setNummer);
    }
}

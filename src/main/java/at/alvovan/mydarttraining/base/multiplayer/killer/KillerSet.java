/*
 * Binds MpSet to KillerLeg; both constructors hand straight to the base, the second with a set
 * number.
 */
package at.alvovan.mydarttraining.base.multiplayer.killer;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class KillerSet extends MpSet<KillerLeg> {

    public KillerSet() {
        super();
    }

    public KillerSet(int setNummer) {
        super(setNummer);
    }
}

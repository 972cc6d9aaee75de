/*
 * A set of x01 legs for a multiplayer match, numbered through the second constructor.
 */
package at.alvovan.mydarttraining.base.multiplayer.x01;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class XGameMpSet extends MpSet<XGameLeg> {
    public XGameMpSet() {
    }

    public XGameMpSet(int setNummer) {
        super(setNummer);

    }
}

/*
 * Binds MpSet to JdcChallengeMpLeg; both constructors hand straight to the base, the second with a
 * set number.
 */
package at.alvovan.mydarttraining.base.multiplayer.jdc;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class JdcChallengeMpSet extends MpSet<JdcChallengeMpLeg> {

    public JdcChallengeMpSet() {
        super();
    }

    public JdcChallengeMpSet(int setNummer) {
        super(setNummer);
    }
}

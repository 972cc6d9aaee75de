/*
 * Binds Leg to JdcChallengeGameSpieler; both constructors hand straight to the base, the second
 * with a leg number.
 */
package at.alvovan.mydarttraining.base.multiplayer.jdc;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class JdcChallengeMpLeg extends Leg<JdcChallengeGameSpieler> {

    public JdcChallengeMpLeg() {
        super();
    }

    public JdcChallengeMpLeg(int legNummer) {
        super(legNummer);
    }
}

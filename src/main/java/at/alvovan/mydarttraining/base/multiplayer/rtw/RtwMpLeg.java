/*
 * Binds the generic Leg to RtwGameSpieler participants; both constructors only pass through to
 * Leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtw;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

/**
 * Leg of a multiplayer RTW match.
 */
public class RtwMpLeg extends Leg<RtwGameSpieler> {

    public RtwMpLeg() {
        super();
    }

    public RtwMpLeg(int legNummer) {
        super(legNummer);
    }
}

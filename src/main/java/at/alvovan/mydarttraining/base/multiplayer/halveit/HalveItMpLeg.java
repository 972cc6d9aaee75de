/*
 * Binds Leg to HalveItGameSpieler; both constructors hand straight to the base, the second with a
 * leg number.
 */
package at.alvovan.mydarttraining.base.multiplayer.halveit;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class HalveItMpLeg extends Leg<HalveItGameSpieler> {

    public HalveItMpLeg() {
        super();
    }

    public HalveItMpLeg(int legNummer) {
        super(legNummer);
    }
}

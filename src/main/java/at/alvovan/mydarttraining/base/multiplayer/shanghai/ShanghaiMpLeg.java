/*
 * Binds Leg to ShanghaiGameSpieler; both constructors hand straight to the base, the second with a
 * leg number.
 */
package at.alvovan.mydarttraining.base.multiplayer.shanghai;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class ShanghaiMpLeg extends Leg<ShanghaiGameSpieler> {

    public ShanghaiMpLeg() {
        super();
    }

    public ShanghaiMpLeg(int legNummer) {
        super(legNummer);
    }
}

/*
 * Binds Leg to XGameSpieler; both constructors hand straight to the base, the second with a leg
 * number.
 */
package at.alvovan.mydarttraining.base.multiplayer.x01;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class XGameLeg extends Leg<XGameSpieler> {

    public XGameLeg() {
        super();
    }

    public XGameLeg(int legNummer) {
        super(legNummer);
    }
}

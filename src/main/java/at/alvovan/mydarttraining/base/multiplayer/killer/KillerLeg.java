/*
 * Binds Leg to KillerGameSpieler; both constructors hand straight to the base, the second with a
 * leg number.
 */
package at.alvovan.mydarttraining.base.multiplayer.killer;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class KillerLeg extends Leg<KillerGameSpieler> {

    public KillerLeg() {
        super();
    }

    public KillerLeg(int legNummer) {
        super(legNummer);
    }
}

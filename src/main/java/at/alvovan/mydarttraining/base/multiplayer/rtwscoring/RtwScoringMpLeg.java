/*
 * Binds Leg to RtwScoringGameSpieler; both constructors hand straight to the base, the second with
 * a leg number.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtwscoring;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class RtwScoringMpLeg extends Leg<RtwScoringGameSpieler> {

    public RtwScoringMpLeg() {
        super();
    }

    public RtwScoringMpLeg(int legNummer) {
        super(legNummer);
    }
}

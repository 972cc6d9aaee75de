/*
 * Binds Leg to ScoringGameSpieler; both constructors hand straight to the base, the second with a
 * leg number.
 */
package at.alvovan.mydarttraining.base.multiplayer.scoring;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class ScoringMpLeg extends Leg<ScoringGameSpieler> {

    public ScoringMpLeg() {
        super();
    }

    public ScoringMpLeg(int legNummer) {
        super(legNummer);
    }
}

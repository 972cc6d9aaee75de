/*
 * Binds the generic Leg to PracticeGuru100GameSpieler participants; both constructors only pass
 * through to Leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.practiceguru100;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

/**
 * Leg of a multiplayer Practice Guru 100 match.
 */
public class PracticeGuru100MpLeg extends Leg<PracticeGuru100GameSpieler> {

    public PracticeGuru100MpLeg() {
        super();
    }

    public PracticeGuru100MpLeg(int legNummer) {
        super(legNummer);
    }
}

/*
 * Binds the generic MpSet to PracticeGuru100MpLeg legs, passing the optional set number through to
 * MpSet.
 */
package at.alvovan.mydarttraining.base.multiplayer.practiceguru100;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

/**
 * Set of Practice Guru 100 legs.
 */
public class PracticeGuru100MpSet extends MpSet<PracticeGuru100MpLeg> {

    public PracticeGuru100MpSet() {
        super();
    }

    public PracticeGuru100MpSet(int setNummer) {
        super(setNummer);
    }
}

package at.alvovan.mydarttraining.base.multiplayer.practiceguru100;

import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

/**
 * Multiplayer Practice Guru 100, with one PracticeGuru100 per player.
 */
public class PracticeGuru100Mp extends MultiPlayerGame<PracticeGuru100MpSet, PracticeGuru100MpLeg, PracticeGuru100GameSpieler> {

    @Override
    protected PracticeGuru100MpSet getNewSet() {
        return new PracticeGuru100MpSet();
    }

    @Override
    protected PracticeGuru100MpLeg getNewLeg() {
        return new PracticeGuru100MpLeg();
    }

    @Override
    protected PracticeGuru100GameSpieler getNewMPGameSpieler() {
        return new PracticeGuru100GameSpieler();
    }

    @Override
    protected void setSpecificForMpGameSpieler(PracticeGuru100GameSpieler mpGS) {
        mpGS.setPracticeGuru100(new PracticeGuru100());
        mpGS.getPracticeGuru100().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
    }
}

/*
 * Supplies the Practice Guru 100 set, leg and participant types to the generic MultiPlayerGame and
 * gives each new participant its own game.
 */
package at.alvovan.mydarttraining.base.multiplayer.practiceguru100;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.helper.PracticeGuru100Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Multiplayer Practice Guru 100, with one PracticeGuru100 per player, each with the rounds of a
 * new game on the stored target.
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
        // The target preference is read when this participant is created, so the participant keeps
        // the target stored at that moment.
        mpGS.setPracticeGuru100(PracticeGuru100Helper.newPracticeGuru100(PreferenceHelper.getPracticeGuruTarget()));
        // Requires gameSpieler and its Spieler to be set before this hook runs. The new game is
        // tagged with that player's id.
        mpGS.getPracticeGuru100().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
    }
}

/*
 * Supplies the RTW set, leg and participant types to the generic MultiPlayerGame and gives each
 * new participant its own RoundTheWorld.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtw;

import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * Multiplayer Round the World, with one RoundTheWorld per player. Mode, segment and order come
 * from the preferences the settings screen writes.
 */
public class RtwMp extends MultiPlayerGame<RtwMpSet, RtwMpLeg, RtwGameSpieler> {

    @Override
    protected RtwMpSet getNewSet() {
        return new RtwMpSet();
    }

    @Override
    protected RtwMpLeg getNewLeg() {
        return new RtwMpLeg();
    }

    @Override
    protected RtwGameSpieler getNewMPGameSpieler() {
        return new RtwGameSpieler();
    }

    @Override
    protected void setSpecificForMpGameSpieler(RtwGameSpieler mpGS) {
        // All three preferences are read when the participant is created and are passed to the
        // RoundTheWorld constructor.
        mpGS.setRtw(new RoundTheWorld(PreferenceHelper.getRtwModus(), PreferenceHelper.getRtwTargetSegment(), PreferenceHelper.getRtwSort()));
        // Requires gameSpieler and its Spieler to be set first. The game carries that player's id.
        mpGS.getRtw().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
    }
}

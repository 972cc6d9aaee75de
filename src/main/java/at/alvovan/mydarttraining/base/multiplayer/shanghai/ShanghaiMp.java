/*
 * Multiplayer container for Shanghai that overrides the base class's protected methods that create
 * empty sets, legs and player wrappers. It also holds its own modus and end flag.
 */
package at.alvovan.mydarttraining.base.multiplayer.shanghai;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

public class ShanghaiMp extends MultiPlayerGame<ShanghaiMpSet, ShanghaiMpLeg, ShanghaiGameSpieler> {

    private boolean isEndAtShanghai;
    private ShanghaiModeEnum modus;


    @Override
    protected ShanghaiMpSet getNewSet() {
        return new ShanghaiMpSet();
    }

    @Override
    protected ShanghaiMpLeg getNewLeg() {
        return new ShanghaiMpLeg();
    }

    @Override
    protected ShanghaiGameSpieler getNewMPGameSpieler() {
        return new ShanghaiGameSpieler();
    }

    /**
     * Mode and end flag come from PreferenceHelper at call time, not from this object's modus or
     * isEndAtShanghai fields, so setting those fields does not change what players get.
     */
    @Override
    protected void setSpecificForMpGameSpieler(ShanghaiGameSpieler mpGS) {
        mpGS.setShanghai(new Shanghai(PreferenceHelper.getShanghaiMode(), PreferenceHelper.isEndAtShanghai()));
        mpGS.getShanghai().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
    }


    public boolean isEndAtShanghai() {
        return isEndAtShanghai;
    }

    public void setEndAtShanghai(boolean endAtShanghai) {
        isEndAtShanghai = endAtShanghai;
    }

    public ShanghaiModeEnum getModus() {
        return modus;
    }

    public void setModus(ShanghaiModeEnum modus) {
        this.modus = modus;
    }


}

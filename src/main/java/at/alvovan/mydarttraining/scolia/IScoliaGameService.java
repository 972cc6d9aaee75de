package at.alvovan.mydarttraining.scolia;

import at.alvovan.mydarttraining.enums.TargetEnum;

/**
 * A game screen that takes its darts from a Scolia board. The calls arrive on the UI thread.
 */
public interface IScoliaGameService {

    /**
     * The board status stored in the preferences has changed.
     */
    void setBoardStatus();

    /**
     * The darts were taken out of the board: the visit is over.
     */
    void doTakeoutFinished();

    /**
     * One dart was detected on the board; sector is the board's text for it.
     */
    void doScoliaGameSpecific(TargetEnum target, String sector);
}

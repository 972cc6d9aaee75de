package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Multiplayer service bound to the Shanghai types.
 */
public class ShanghaiService extends MultiplayerService<ShanghaiMp, ShanghaiMpSet, ShanghaiMpLeg, ShanghaiGameSpieler> {

}

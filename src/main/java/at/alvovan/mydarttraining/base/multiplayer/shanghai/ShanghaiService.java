/*
 * Binds MultiplayerService to the Shanghai types; adds no members of its own.
 */
package at.alvovan.mydarttraining.base.multiplayer.shanghai;

import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;

public class ShanghaiService extends MultiplayerService<ShanghaiMp, ShanghaiMpSet, ShanghaiMpLeg, ShanghaiGameSpieler> {

}

package at.alvovan.mydarttraining.base.multiplayer.rtw;

import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;

/**
 * Multiplayer service bound to the RTW types.
 */
public class RtwMpService extends MultiplayerService<RtwMp, RtwMpSet, RtwMpLeg, RtwGameSpieler> {
}

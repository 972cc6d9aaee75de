package at.alvovan.mydarttraining.base.multiplayer.practiceguru100;

import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;

/**
 * Multiplayer service bound to the Practice Guru 100 types.
 */
public class PracticeGuru100MpService extends MultiplayerService<PracticeGuru100Mp, PracticeGuru100MpSet, PracticeGuru100MpLeg, PracticeGuru100GameSpieler> {
}

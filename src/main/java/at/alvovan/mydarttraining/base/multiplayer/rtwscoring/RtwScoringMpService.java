/*
 * Binds MultiplayerService to the RtwScoring types; adds no members of its own.
 */
package at.alvovan.mydarttraining.base.multiplayer.rtwscoring;

import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;

public class RtwScoringMpService extends MultiplayerService<RtwScoringMp, RtwScoringMpSet, RtwScoringMpLeg, RtwScoringGameSpieler> {
}

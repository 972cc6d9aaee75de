/*
 * Binds MultiplayerService to the Scoring types; adds no members.
 */
package at.alvovan.mydarttraining.base.multiplayer.scoring;

import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;

public class ScoringMpService extends MultiplayerService<ScoringMp, ScoringMpSet, ScoringMpLeg, ScoringGameSpieler> {
}

package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Multiplayer service bound to the scoring types.
 */
public class ScoringMpService extends MultiplayerService<ScoringMp, ScoringMpSet, ScoringMpLeg, ScoringGameSpieler> {
}

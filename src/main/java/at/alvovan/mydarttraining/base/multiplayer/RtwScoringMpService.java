package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Multiplayer service bound to the RTW scoring types.
 */
public class RtwScoringMpService extends MultiplayerService<RtwScoringMp, RtwScoringMpSet, RtwScoringMpLeg, RtwScoringGameSpieler> {
}

/*
 * Binds the generic multiplayer service to the four cricket-scoring types without adding any
 * behavior.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricketscoring;

import at.alvovan.mydarttraining.base.multiplayer.MultiplayerService;

public class CricketScoringMpService extends MultiplayerService<CricketScoringMp, CricketScoringMpSet, CricketScoringMpLeg, CricketScoringGameSpieler>
{
}

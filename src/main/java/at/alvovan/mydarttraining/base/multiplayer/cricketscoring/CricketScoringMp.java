/*
 * Runs a multiplayer cricket-scoring game by giving the generic base the concrete set, leg and
 * player types.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricketscoring;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;

import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;

public class CricketScoringMp extends MultiPlayerGame<CricketScoringMpSet, CricketScoringMpLeg, CricketScoringGameSpieler>
{
	@Override
	protected CricketScoringMpSet getNewSet()
	{
		return new CricketScoringMpSet();
	}

	@Override
	protected CricketScoringMpLeg getNewLeg()
	{
		return new CricketScoringMpLeg();
	}

	@Override
	protected CricketScoringGameSpieler getNewMPGameSpieler()
	{
		return new CricketScoringGameSpieler();
	}

	@Override
	protected void setSpecificForMpGameSpieler(CricketScoringGameSpieler mpGS)
	{
		// Each player gets a fresh CricketScoring created with true and tagged with that player's
		// id. The player's GameSpieler and its Spieler must therefore be set before this hook
		// runs.
		mpGS.setCricketScoring(new CricketScoring(true));
		mpGS.getCricketScoring().setSpielerId(mpGS.getGameSpieler().getSpieler().getId());
	}

}

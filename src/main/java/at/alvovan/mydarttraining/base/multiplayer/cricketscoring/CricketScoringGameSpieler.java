/*
 * Ties one player to a multiplayer cricket-scoring leg and to that player's own CricketScoring,
 * which supplies the round count. Players sort ascending by the start number of their last leg.
 * This ordering needs a GameSpieler on both sides.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricketscoring;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;

import java.io.Serializable;

public class CricketScoringGameSpieler extends Entity implements Comparable<CricketScoringGameSpieler>, Serializable, IMpGameSpieler<CricketScoringMpLeg>
{
	
	@Override
	public int compareTo(CricketScoringGameSpieler another)
	{
		Integer g = Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg());
		Integer u = Integer.valueOf(another.getGameSpieler().getStartNummerLastLeg());
		return g.compareTo(u);
	}
	
	private CricketScoringMpLeg leg;
	
	private CricketScoring scoring;
	
	private GameSpieler gameSpieler;
	
	public CricketScoringGameSpieler()
	{
	}
	
	public CricketScoringGameSpieler(GameSpieler gameSpieler)
	{
		this.gameSpieler = gameSpieler;
	}
	
	@Override
	public GameSpieler getGameSpieler()
	{
		return gameSpieler;
	}
	
	@Override
	public CricketScoringMpLeg getLeg()
	{
		return leg;
	}
	
	@Override
	public void setLeg(CricketScoringMpLeg leg)
	{
		this.leg = leg;
	}

	@Override
	public void setGameSpieler(GameSpieler gameSpieler)
	{
		this.gameSpieler = gameSpieler;
	}


	public CricketScoring getCricketScoring()
	{
		return scoring;
	}

	/**
	 * returns the round of this player
	 */
	public int getRound() {
		// Three throws make a round, and integer division drops a partial one, so 7 throws give
		// round 2. A CricketScoring must be set before this is called.
		return scoring.getAnzahlWuerfe()/3;
	}
	
	public void setCricketScoring(CricketScoring scoring)
	{
		this.scoring = scoring;
	}

}

/*
 * Set type holding cricket-scoring legs; both constructors only pass through to the base set.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricketscoring;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class CricketScoringMpSet extends MpSet<CricketScoringMpLeg>
{
	public CricketScoringMpSet()
	{
		super();
	}
	
	public CricketScoringMpSet(int setNummer)
	{
		super(setNummer);
	}

}

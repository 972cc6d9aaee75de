/*
 * Set type for multiplayer cricket legs that adds nothing beyond the base set's constructors.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricket;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class CricketMpSet extends MpSet<CricketLeg>
{

	public CricketMpSet()
	{
		super();
	}

	public CricketMpSet(int setNummer)
	{
		super(setNummer);
	}

}

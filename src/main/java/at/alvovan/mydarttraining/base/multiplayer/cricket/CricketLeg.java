/*
 * Leg type for multiplayer cricket, typed to CricketGameSpieler, with no state of its own.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricket;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class CricketLeg extends Leg<CricketGameSpieler>
{

	public CricketLeg()
	{

	}

	public CricketLeg(int legNummer)
	{
		super(legNummer);

	}
}

/*
 * Leg type for multiplayer cricket scoring, typed to CricketScoringGameSpieler; it passes its leg
 * number to the base class.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricketscoring;

import at.alvovan.mydarttraining.base.multiplayer.Leg;

public class CricketScoringMpLeg extends Leg<CricketScoringGameSpieler>
{
	public CricketScoringMpLeg()
	{
		super();
	}

	public CricketScoringMpLeg(int legNummer)
	{
		super(legNummer);
	}
	
}

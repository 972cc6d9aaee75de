package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Leg that holds cricket scoring participants.
 */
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

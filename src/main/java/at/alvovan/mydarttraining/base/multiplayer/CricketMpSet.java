package at.alvovan.mydarttraining.base.multiplayer;

/**
 * Set of cricket legs.
 */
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

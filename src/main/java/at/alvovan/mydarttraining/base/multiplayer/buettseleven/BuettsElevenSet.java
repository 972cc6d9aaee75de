/*
 * Set type for this variant that adds only a stored long id to what the base set holds. Both
 * constructors defer to the base class.
 */
package at.alvovan.mydarttraining.base.multiplayer.buettseleven;

import at.alvovan.mydarttraining.base.multiplayer.MpSet;

public class BuettsElevenSet extends MpSet<BuettsElevenLeg>
{

	public BuettsElevenSet()
	{
		super();
	}

	public BuettsElevenSet(int setNummer)
	{
		super(setNummer);
	}

	private long buettsElevenId;

	public long getBuettsElevenId()
	{
		return buettsElevenId;
	}

	public void setBuettsElevenId(long buetts)
	{
		this.buettsElevenId = buetts;
	}
}

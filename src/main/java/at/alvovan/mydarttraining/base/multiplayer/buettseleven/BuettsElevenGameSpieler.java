/*
 * Fills the per-player interface for this variant without storing anything: every getter returns
 * null and both setters ignore their argument.
 */
package at.alvovan.mydarttraining.base.multiplayer.buettseleven;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

class BuettsElevenGameSpieler implements IMpGameSpieler<BuettsElevenLeg>
{

	@Override
	public GameSpieler getGameSpieler()
	{
		return null;
	}

	@Override
	public BuettsElevenLeg getLeg()
	{
		return null;
	}

	@Override
	public void setGameSpieler(GameSpieler gameSpieler)
	{
	}

	@Override
	public void setLeg(BuettsElevenLeg leg)
	{
	}

}

/*
 * Links one player of a multiplayer Halve It game to that player's HalveItGame, the current leg
 * and the shared GameSpieler record. It only stores these references. Players sort ascending by
 * the start number of their last leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.halveit;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.HalveItGame;

import java.io.Serializable;

public class HalveItGameSpieler extends Entity implements Comparable<HalveItGameSpieler>, Serializable, IMpGameSpieler<HalveItMpLeg>
{

	@Override
	public int compareTo(HalveItGameSpieler un)
	{
		// Both sides need a GameSpieler. The boxed comparison returns a sign rather than a
		// difference, so start numbers 2 and 1 put the other player first.
		Integer g = Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg());
		Integer u = Integer.valueOf(un.getGameSpieler().getStartNummerLastLeg());
		return g.compareTo(u);
	}

	private HalveItGame game;

	private HalveItMpLeg leg;

	private GameSpieler gameSpieler;

	public HalveItGameSpieler()
	{

	}

	public HalveItGameSpieler(GameSpieler gs)
	{
		this.gameSpieler = gs;
	}

	@Override
	public GameSpieler getGameSpieler()
	{
		return gameSpieler;
	}

	@Override
	public void setGameSpieler(GameSpieler gameSpieler)
	{
		this.gameSpieler = gameSpieler;
	}

	@Override
	public HalveItMpLeg getLeg()
	{
		return leg;
	}

	@Override
	public void setLeg(HalveItMpLeg leg)
	{
		this.leg = leg;
	}

	public HalveItGame getGame()
	{
		return game;
	}

	public void setGame(HalveItGame game)
	{
		this.game = game;
	}

}

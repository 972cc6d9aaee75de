/*
 * Serves as the two-player container for this game variant. Its three factory methods give the
 * generic multiplayer base the concrete set, leg and per-player types. It also keeps both players,
 * the start numbers each had in the last set and leg, and a finished flag. The hook for per-player
 * setup leaves the new object unchanged.
 */
package at.alvovan.mydarttraining.base.multiplayer.buettseleven;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;

public class BuettsEleven extends MultiPlayerGame<BuettsElevenSet, BuettsElevenLeg, BuettsElevenGameSpieler>
{

	@Override
	protected void setSpecificForMpGameSpieler(BuettsElevenGameSpieler mpGS)
	{
	}

	/**
	 * Both player references are public and also reachable through accessors, so both routes read
	 * and change the same state.
	 */
	public Spieler player1, player2;
	public int startNummerLastSetP1 = 0, startNummerLastLegP1 = 0, startNummerLastSetP2 = 0, startNummerLastLegP2 = 0;

	public Spieler getPlayer1()
	{
		return player1;
	}

	public void setPlayer1(Spieler player1)
	{
		this.player1 = player1;
	}

	public Spieler getPlayer2()
	{
		return player2;
	}

	public void setPlayer2(Spieler player2)
	{
		this.player2 = player2;
	}

	public int getStartNummerLastSetP1()
	{
		return startNummerLastSetP1;
	}

	public void setStartNummerLastSetP1(int startNummerLastSetP1)
	{
		this.startNummerLastSetP1 = startNummerLastSetP1;
	}

	public int getStartNummerLastLegP1()
	{
		return startNummerLastLegP1;
	}

	public void setStartNummerLastLegP1(int startNummerLastLegP1)
	{
		this.startNummerLastLegP1 = startNummerLastLegP1;
	}

	public void setStartNummerLastSetP2(int startNummerLastSetP2)
	{
		this.startNummerLastSetP2 = startNummerLastSetP2;
	}

	public void setStartNummerLastLegP2(int startNummerLastLegP2)
	{
		this.startNummerLastLegP2 = startNummerLastLegP2;
	}

	/**
	 * Reports the game as over as soon as the base class names a winner. This does not depend on
	 * the finished flag below, which changes only through its setter.
	 */
	public boolean isGameOver()
	{
		return getSieger() != null;
	}

	private boolean finished = false;

	public boolean isFinished()
	{
		return finished;
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	@Override
	protected BuettsElevenSet getNewSet()
	{
		return new BuettsElevenSet();
	}

	@Override
	protected BuettsElevenLeg getNewLeg()
	{
		return new BuettsElevenLeg();
	}

	@Override
	protected BuettsElevenGameSpieler getNewMPGameSpieler()
	{
		return new BuettsElevenGameSpieler();
	}

}

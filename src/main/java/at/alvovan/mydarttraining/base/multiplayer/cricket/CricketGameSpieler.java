/*
 * Binds one player to a multiplayer cricket game and leg and reports that player's statistics.
 * When a Cricket object is attached, rounds, marks, total darts and points are read live from it.
 * Without one, these getters fall back to the values stored through the setters. Max marks per
 * round and open targets always come from the stored fields.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricket;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.base.games.Entity;

import java.io.Serializable;

public class CricketGameSpieler extends Entity
		implements Comparable<CricketGameSpieler>, IMpGameSpieler<CricketLeg>, Serializable
{

	private int rounds, marks, gesamtDarts, punkte, maxMpr, openTargets;

	/**
	 * Per-player cricket state. While it is non-null it takes precedence over the stored counters,
	 * so setRounds, setMarks, setGesamtDarts and setPunkte have no visible effect.
	 */
	private Cricket cricket;

	private GameSpieler gameSpieler;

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

	private CricketLeg leg;

	@Override
	public CricketLeg getLeg()
	{
		return leg;
	}

	@Override
	public void setLeg(CricketLeg leg)
	{
		this.leg = leg;
	}

	public Cricket getCricket()
	{
		return cricket;
	}

	public void setCricket(Cricket cricket)
	{
		this.cricket = cricket;
	}

	public CricketGameSpieler()
	{

	}

	public CricketGameSpieler(GameSpieler spieler)
	{
		this.gameSpieler = spieler;
	}

	/**
	 * Sorts ascending by last-leg start number, so 1 comes before 2. Both sides need a GameSpieler
	 * set, or the call fails with a NullPointerException.
	 */
	@Override
	public int compareTo(CricketGameSpieler un)
	{
		Integer g = Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg());
		Integer u = Integer.valueOf(un.getGameSpieler().getStartNummerLastLeg());
		return g.compareTo(u);
	}

	public int getRounds()
	{
		if (cricket == null)
		{
			return rounds;
		}
		return cricket.getNumberOfRounds();
	}

	public void setRounds(int rounds)
	{
		this.rounds = rounds;
	}

	public int getMarks()
	{
		if (cricket == null)
		{
			return marks;
		}
		return cricket.getHits();
	}

	public void setMarks(int marks)
	{
		this.marks = marks;
	}

	public int getGesamtDarts()
	{
		if (cricket == null)
		{
			return gesamtDarts;
		}
		return cricket.getDarts();
	}

	public void setGesamtDarts(int gesamtDarts)
	{
		this.gesamtDarts = gesamtDarts;
	}

	public int getPunkte()
	{
		if (cricket == null)
		{
			return punkte;
		}
		return cricket.getPunkte();
	}

	public void setPunkte(int punkte)
	{
		this.punkte = punkte;
	}

	public int getMaxMpr()
	{
		return maxMpr;
	}

	public void setMaxMpr(int maxMpr)
	{
		this.maxMpr = maxMpr;
	}

	public int getOpenTargets()
	{
		return openTargets;
	}

	public void setOpenTargets(int openTargets)
	{
		this.openTargets = openTargets;
	}

}

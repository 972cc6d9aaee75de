/*
 * Holds one serializable log entry of a training challenge as plain integer counters for the log
 * number, round, points, hits and per-segment counts. Its only logic is ordering entries by log
 * number.
 */
package at.alvovan.mydarttraining.base.games;

import java.io.Serializable;

public class JdcChallengeLog implements Comparable<JdcChallengeLog>, Serializable
{
	private int logNr, roundNr, punkte, hit, triples, doubles, singles, misses;

	public int getLogNr()
	{
		return logNr;
	}

	public void setLogNr(int logNr)
	{
		this.logNr = logNr;
	}

	public int getRoundNr()
	{
		return roundNr;
	}

	public void setRoundNr(int roundNr)
	{
		this.roundNr = roundNr;
	}

	public int getPunkte()
	{
		return punkte;
	}

	public void setPunkte(int punkte)
	{
		this.punkte = punkte;
	}

	public int getHit()
	{
		return hit;
	}

	public void setHit(int hit)
	{
		this.hit = hit;
	}

	public int getTriples()
	{
		return triples;
	}

	public void setTriples(int triples)
	{
		this.triples = triples;
	}

	public int getDoubles()
	{
		return doubles;
	}

	public void setDoubles(int doubles)
	{
		this.doubles = doubles;
	}

	public int getSingles()
	{
		return singles;
	}

	public void setSingles(int singles)
	{
		this.singles = singles;
	}

	public int getMisses()
	{
		return misses;
	}

	public void setMisses(int misses)
	{
		this.misses = misses;
	}

	/**
	 * Orders entries ascending by log number by plain subtraction. Entry 3 compared with entry 5
	 * gives -2, so sorting a list of entries puts them in logNr order.
	 */
	@Override
	public int compareTo(JdcChallengeLog other)
	{
		return logNr - other.getLogNr();
	}

}

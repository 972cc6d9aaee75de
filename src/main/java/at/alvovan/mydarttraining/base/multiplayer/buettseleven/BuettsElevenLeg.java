/*
 * Tracks one leg in which two players race to hit doubles from a shared pool. hit moves a double
 * from targets into the current player's hit list and the pending round, and changePlayer closes
 * that round into a log entry and passes the turn. clrCurrentRound puts the pending round's
 * doubles back, and undo rolls back the last logged round. The leg is over once a winner is named
 * or either player holds more than ten hits.
 */
package at.alvovan.mydarttraining.base.multiplayer.buettseleven;

import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;

import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.log.BuettsElevenLog;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class BuettsElevenLeg extends Leg
{

	/**
	 * Shared pool of open doubles. Once a double is removed here, neither player can hit it again
	 * until clrCurrentRound or undo returns it.
	 */
	public List<TargetEnum> targets = Lists.newArrayList();

	public List<TargetEnum> hitsPlayer1 = Lists.newArrayList();

	public List<TargetEnum> hitsPlayer2 = Lists.newArrayList();

	public BuettsElevenLeg()
	{

	}

	public BuettsElevenLeg(int i)
	{
		// Fills the pool from TargetEnum.getDoubles() and starts player one's round count at 1.
		targets.addAll(TargetEnum.getDoubles());
		currentPlayer = player1;
		roundPlayer1 = 1;
	}

	public Spieler player1, player2;

	private int roundPlayer1, roundPlayer2;

	private List<BuettsElevenLog> logList = Lists.newArrayList();

	BuettsElevenLog currentLog;

	public List<BuettsElevenLog> getLogList()
	{

		return logList;
	}

	public Spieler getPlayer1()
	{
		return player1;
	}

	public Spieler getPlayer2()
	{
		return player2;
	}

	public void setPlayer1(Spieler player1)
	{
		this.player1 = player1;
	}

	public void setPlayer2(Spieler player2)
	{
		this.player2 = player2;
	}

	public List<TargetEnum> getTargets()
	{
		return targets;
	}

	public void setTargets(List<TargetEnum> targets)
	{
		this.targets = targets;
	}

	public List<TargetEnum> getHitsPlayer1()
	{
		return hitsPlayer1;
	}

	public List<TargetEnum> getHitsPlayer2()
	{
		return hitsPlayer2;
	}

	public List<TargetEnum> currentRound = Lists.newArrayList();

	public void hit(TargetEnum target)
	{
		// The log entry is opened before the target check, so even a throw at a target outside the
		// pool leaves a pending entry for the current player.
		if (currentLog == null)
		{
			createLogEntry();
		}

		// Targets outside the pool are ignored, and this includes doubles already taken by either
		// player.
		if (!targets.contains(target))
		{
			return;
		}

		if (player1 == currentPlayer)
		{
			hitsPlayer1.add(target);
		} else
		{
			hitsPlayer2.add(target);
		}

		targets.remove(target);

		currentRound.add(target);
		currentLog.addHit(target);
	}

	/**
	 * round is the sum of both players' counters, so roundPlayer1 = 2 and roundPlayer2 = 1 give
	 * round 3; spielerRound is the current player's own counter.
	 */
	private void createLogEntry()
	{
		currentLog = new BuettsElevenLog();
		currentLog.setSpieler(currentPlayer);
		currentLog.setRound(roundPlayer1 + roundPlayer2);
		if (currentPlayer == player1)
		{
			currentLog.setSpielerRound(roundPlayer1);
		} else
		{
			currentLog.setSpielerRound(roundPlayer2);
		}
	}

	public Spieler currentPlayer;

	public Spieler getCurrentPlayer()
	{
		return currentPlayer;
	}

	public void changePlayer()
	{
		// The counter of the player taking over is raised before the switch. For example,
		// switching from player one while roundPlayer2 is 0 sets it to 1.
		if (currentPlayer == player1)
		{
			roundPlayer2++;
			currentPlayer = player2;
		} else
		{
			currentPlayer = player1;
			roundPlayer1++;
		}

		// A turn with no valid hit still gets a log entry, so every turn appears in logList.
		if (currentLog == null)
		{
			createLogEntry();
		}
		logList.add(currentLog);
		currentRound.clear();
		// Clearing currentLog makes the next hit or switch open a fresh entry that carries the new
		// player and round.
		currentLog = null;
	}

	public List<TargetEnum> getCurrentRound()
	{
		return currentRound;
	}

	public void clrCurrentRound()
	{
		// Only the current player's hit list is cleaned here, so this must run before changePlayer
		// moves the turn on.
		for (TargetEnum te : currentRound)
		{
			if (currentPlayer == player1)
			{
				hitsPlayer1.remove(te);
			} else
			{
				hitsPlayer2.remove(te);
			}
		}
		targets.addAll(currentRound);
		currentRound.clear();
	}

	public void setCurrentPlayer(Spieler currentPlayer)
	{
		this.currentPlayer = currentPlayer;
	}

	/**
	 * More than ten means eleven or more doubles in one player's list.
	 */
	public boolean isGameOver()
	{
		if (getSieger() != null)
		{
			return true;
		} else if (getHitsPlayer1().size() > 10)
		{
			return true;
		} else if (getHitsPlayer2().size() > 10)
		{
			return true;
		}
		return false;
	}

	public int getRoundPlayer1()
	{
		return roundPlayer1;
	}

	public int getRoundPlayer2()
	{
		return roundPlayer2;
	}

	public void undo()
	{
		// The pending, unlogged round is reverted first and its log entry is dropped.
		clrCurrentRound();
		currentLog = null;
		// Sorting uses BuettsElevenLog's natural ordering; after sorting, the entry at the end is
		// the one rolled back.
		Collections.sort(logList);
		BuettsElevenLog last = Iterables.getLast(logList, null);
		if (last == null)
		{
			return;
		}
		for (TargetEnum te : last.getHits())
		{
			if (last.getSpieler() == player1)
			{
				hitsPlayer1.remove(te);
			} else
			{
				hitsPlayer2.remove(te);
			}
			targets.add(te);
		}
		// changePlayer raised the other player's counter when this round ended, so that counter is
		// lowered again. If player one's last round had spielerRound 2, roundPlayer1 goes back to
		// 2 and roundPlayer2 drops by one.
		if (last.getSpieler() == player1)
		{
			roundPlayer1 = last.getSpielerRound();
			roundPlayer2--;
		} else
		{
			roundPlayer2 = last.getSpielerRound();
			roundPlayer1--;
		}
		logList.remove(last);
		// The turn returns to the player whose round was removed.
		currentPlayer = last.getSpieler();
	}

}

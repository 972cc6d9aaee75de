/*
 * Runs a multiplayer cricket game on the generic base. It gives every player a fresh Cricket bound
 * to this game and holds the active target list and a numbered log. The constructor builds the
 * standard seven targets. setGame alone does not change the targets; they follow the chosen
 * variant only after initializeTarget rebuilds them. Log entries get consecutive round numbers
 * from a counter that starts at 1.
 */
package at.alvovan.mydarttraining.base.multiplayer.cricket;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.base.games.Cricket;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.enums.CricketTargetEnum;
import at.alvovan.mydarttraining.helper.log.CricketMpLog;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

public class CricketMp extends MultiPlayerGame<CricketMpSet, CricketLeg, CricketGameSpieler>
{

	private CricketModusEnum modus;

	/**
	 * Defaults to the standard variant, which matches the targets the constructor builds.
	 */
	private CricketGameEnum game = CricketGameEnum.CRICKET;

	/**
	 * @return the logList
	 */
	public List<CricketMpLog> getLogList()
	{
		return logList;
	}

	@Override
	protected void setSpecificForMpGameSpieler(CricketGameSpieler mpGS)
	{
		// Each player gets its own Cricket, built with a reference to this game; the player's
		// statistic getters then read from it.
		mpGS.setCricket(new Cricket(this));
	}

	private List<CricketMpLog> logList = Lists.newArrayList();
	private List<CricketTargetEnum> targets = Lists.newArrayList();

	public CricketMp()
	{
		super();
		createDefaultCricketTargets();
	}

	protected void createDefaultCricketTargets()
	{
		targets.add(CricketTargetEnum._20);
		targets.add(CricketTargetEnum._19);
		targets.add(CricketTargetEnum._18);
		targets.add(CricketTargetEnum._17);
		targets.add(CricketTargetEnum._16);
		targets.add(CricketTargetEnum._15);
		targets.add(CricketTargetEnum.BUll);
	}

	public CricketModusEnum getModus()
	{
		return modus;
	}

	public void setModus(CricketModusEnum modus)
	{
		this.modus = modus;
	}

	private int logRound = 1;

	/**
	 * Stamps the entry with the current counter and then advances it, so the first three entries
	 * get rounds 1, 2 and 3.
	 */
	public void addLogEntry(CricketMpLog log)
	{
		log.setRound(logRound);
		logList.add(log);
		logRound++;
	}

	/**
	 * Removing an entry leaves logRound unchanged, so later entries continue from the highest
	 * number already handed out.
	 */
	public void removeLogEntry(CricketMpLog log)
	{
		logList.remove(log);
	}

	public int getLogRound()
	{
		return logRound;
	}

	public void setLogRound(int logRound)
	{
		this.logRound = logRound;
	}

	/**
	 * Returns the live list, so callers see later rebuilds and any change they make affects the
	 * game.
	 */
	public List<? extends CricketTargetEnum> getTargets()
	{
		return targets;
	}

	public void initializeTarget()
	{
		// Clearing first keeps a rebuild from appending to the previous list. Variants without
		// their own case fall back to the standard seven targets.
		targets.clear();
		switch (game)
		{
		case CRICKET:
			createDefaultCricketTargets();
			break;
		case TAC_TICS:
			createTacTics();
			break;
		case RANDOM_CRICKET:
			createRandomCricket();
			break;
		default:
			createDefaultCricketTargets();
			break;

		}

	}

	/**
	 * Builds 12 targets: 20 down to 10, plus bull.
	 */
	protected void createTacTics()
	{
		targets.add(CricketTargetEnum._20);
		targets.add(CricketTargetEnum._19);
		targets.add(CricketTargetEnum._18);
		targets.add(CricketTargetEnum._17);
		targets.add(CricketTargetEnum._16);
		targets.add(CricketTargetEnum._15);
		targets.add(CricketTargetEnum._14);
		targets.add(CricketTargetEnum._13);
		targets.add(CricketTargetEnum._12);
		targets.add(CricketTargetEnum._11);
		targets.add(CricketTargetEnum._10);
		targets.add(CricketTargetEnum.BUll);
	}

	protected void createRandomCricket()
	{
		targets.add(CricketTargetEnum._20);
		targets.add(CricketTargetEnum._19);
		targets.add(CricketTargetEnum._18);
		targets.add(CricketTargetEnum._17);
		targets.add(CricketTargetEnum._16);
		targets.add(CricketTargetEnum._15);
		targets.add(CricketTargetEnum._14);
		targets.add(CricketTargetEnum._13);
		targets.add(CricketTargetEnum._12);
		targets.add(CricketTargetEnum._11);
		targets.add(CricketTargetEnum._10);
		targets.add(CricketTargetEnum._9);
		targets.add(CricketTargetEnum._8);
		targets.add(CricketTargetEnum._7);
		targets.add(CricketTargetEnum._6);
		targets.add(CricketTargetEnum._5);
		targets.add(CricketTargetEnum._4);
		targets.add(CricketTargetEnum._3);
		targets.add(CricketTargetEnum._2);
		targets.add(CricketTargetEnum._1);
		targets.add(CricketTargetEnum.BUll);

		// Starts from all 21 targets (20 down to 1, plus bull). The loop runs for i = 1 to 14,
		// removing 14 entries at random positions and leaving 7 in their original order. Bull can
		// be among those removed.
		for (int i = 1; i < 15; i++)
		{
			int nextInt = new Random().nextInt(targets.size());
			targets.remove(nextInt);
		}
	}

	public CricketGameEnum getGame()
	{
		return game;
	}

	public void setGame(CricketGameEnum game)
	{
		this.game = game;
	}

	@Override
	protected CricketMpSet getNewSet()
	{
		return new CricketMpSet();
	}

	@Override
	protected CricketLeg getNewLeg()
	{
		return new CricketLeg();
	}

	@Override
	protected CricketGameSpieler getNewMPGameSpieler()
	{
		return new CricketGameSpieler();
	}

}

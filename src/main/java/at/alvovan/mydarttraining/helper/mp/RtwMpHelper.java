/*
 * Tracks a multiplayer round-the-world match made of sets, legs and one game per player, and
 * decides leg and match winners depending on the mode. In 3-dart mode every player plays all
 * targets and the most hits across all targets wins. In the other modes the first player with no
 * current target left wins. isFinished closes the leg and set once the mode's end condition holds,
 * counts set wins and either records the match winner or opens the next set and leg. The current
 * match is cached in a static field, restored through Serializer or created from preference
 * values. undo reverts the last logged throw of the player with the last start number.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpService;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpSet;
import at.alvovan.mydarttraining.enums.RtwModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RtwMpHelper {
	
	private RtwMpHelper() {
	
	}
	
	/**
	 * Does nothing when the log is empty; otherwise it undoes the game of the player whose start
	 * number matches the last logged start number and drops that log entry. It expects an active
	 * leg.
	 */
	public static void undo(RtwMp game) {
		
		if (game.getLogMap().isEmpty()) {
			return;
		}
		//get the letzen spieler
		int spielerNummer = game.getLastStartnummer();
		RtwMpLeg leg = game.getActLeg();
		for (RtwGameSpieler gameSpieler : leg.getGames()) {
			if (gameSpieler.getGameSpieler().getStartNummer() == spielerNummer) {
				RtwHelper.undo(gameSpieler.getRtw());
				game.removeLastEntry();
			}
		}
	}
	
	/**
	 * In 3-dart mode strictly more hits replaces the leader, so ties go to the earlier game. In
	 * other modes the first game in list order that has no current target wins, and the loop stops
	 * there.
	 */
	public static void finishActualLeg(RtwMp game) {
		RtwMpLeg leg = game.getActLeg();
		if (leg == null || leg.getSieger() != null) {
			return;
		}
		RtwGameSpieler first = null;
		for (RtwGameSpieler gs : leg.getGames()) {
			if (RtwModusEnum._3Dart == gs.getRtw().getModus()) {
				if (first == null || first.getRtw().getHitsOnAllTargets() < gs.getRtw().getHitsOnAllTargets()) {
					leg.setSieger(gs.getGameSpieler().getSpieler());
					first = gs;
				}
			} else {
				//der erste, der fertig ist der Sieger
				if (gs.getRtw().getCurrentTarget() == null) {
					leg.setSieger(gs.getGameSpieler().getSpieler());
					break;
				}
			}
			
		}
		game.setActLeg(null);
	}
	
	public static boolean isGameOver(RtwMp game) {
		if (game == null) {
			return true;
		}
		if (game.getActLeg() == null) {
			return true;
		}
		
		if (!allRoundsPlayed(game)) {
			return false;
		}
		
		return getDrawSpieler(game).size() <= 1;
	}
	
	/**
	 * In 3-dart mode any target still left means not all played. In other modes the first finished
	 * game met returns true at once, and unfinished games set playedAll to false.
	 */
	public static boolean allRoundsPlayed(RtwMp game) {
		RtwMpLeg leg = game.getActLeg();
		if (leg == null) {
			return true;
		}
		boolean playedAll = true;
		for (RtwGameSpieler gs : leg.getGames()) {
			
			if (gs.getRtw().getModus() == RtwModusEnum._3Dart) {
				if (gs.getRtw().getCurrentTarget() != null) {
					return false;
				}
			} else {
				if (gs.getRtw().getCurrentTarget() == null) {
					return true;
				} else {
					playedAll = false;
				}
			}
		}
		return playedAll;
	}
	
	public static boolean isFinished(RtwMp rtwMp) {
		if (rtwMp.getSieger() != null) {
			return true;
		}
		//if last player has played in this leg
		if (allRoundsPlayed(rtwMp)) {
			finishActualLeg(rtwMp);
			RtwMpService service = new RtwMpService();
			service.finishActualSet(rtwMp);
		}
		//check all sets for sieger
		List<RtwMpSet> sets = rtwMp.getSets();
		Map<Spieler, Integer> siegMap = Maps.newTreeMap();
		for (RtwMpSet set : sets) {
			if (set.getSieger() == null) {
				continue;
			}
			Integer siege = siegMap.get(set.getSieger());
			if (siege == null) {
				siegMap.put(set.getSieger(), 1);
			} else {
				siegMap.put(set.getSieger(), siege + 1);
			}
		}
		
		//check if a player reached xx sets
		for (Spieler s : siegMap.keySet()) {
			Integer sieger = siegMap.get(s);
			if (sieger == rtwMp.getWinningSets()) {
				rtwMp.setSieger(s);
				return true;
			}
		}
		//start new set and leg
		if (rtwMp.getActualSet() == null) {
			rtwMp.newSet();
		}
		if (rtwMp.getActLeg() == null) {
			rtwMp.newLeg();
		}
		
		return false;
	}
	
	/**
	 * Uses the hits on all targets. highestScore starts at 0, so if no one has a hit, every player
	 * is returned; with hits 12, 12, 9 the two players with 12 are returned.
	 */
	public static ArrayList<Spieler> getDrawSpieler(RtwMp game) {
		int highestScore = 0;
		ArrayList<Spieler> gewinner = Lists.newArrayList();
		RtwMpLeg leg = game.getActLeg();
		
		if (leg != null) {
			
			for (RtwGameSpieler gameSpieler : leg.getGames()) {
				if (gameSpieler.getRtw().getHitsOnAllTargets() > highestScore) {
					gewinner.clear();
					highestScore = gameSpieler.getRtw().getHitsOnAllTargets();
				}
				
				if (gameSpieler.getRtw().getHitsOnAllTargets() >= highestScore) {
					gewinner.add(gameSpieler.getGameSpieler().getSpieler());
				}
				
			}
			
		}
		
		return gewinner;
	}
	
	public static boolean isADraw(RtwMp game) {
		return getDrawSpieler(game).size() > 1;
	}
	
	/**
	 * Expects an active leg; clearing it lets isFinished open the next one.
	 */
	public static void setDrawSieger(RtwMp game, Spieler spieler) {
		game.getActLeg().setSieger(spieler);
		game.setActLeg(null);
	}
	
	/**
	 * The cached match shared by the synchronized methods.
	 */
	private static RtwMp currentGame = null;
	
	public static synchronized RtwMp getCurrentRtwMp() {
		if (currentGame == null) {
			currentGame = Serializer.restoreRtwMp(MyApp.getAppContext());
		}
		if (currentGame == null) {
			currentGame = new RtwMp();
			currentGame.setWinningLegs(PreferenceHelper.getShanghaiLegs());
			currentGame.setWinningSets(PreferenceHelper.getShanghaiSets());
		}
		return currentGame;
	}
	
	public static synchronized void startRtwMpGame(RtwMp game) {
		//last game finished? so restart
		if (game.getActualSet() == null) {
			game.newSet();
		} else {
			restartRtwMp(game);
		}
	}
	
	public static synchronized void restartRtwMp(RtwMp game) {
		restartRtwMp(game, false);
	}
	
	/**
	 * The cache is cleared before getCurrentRtwMp, so a new match is built. It keeps only the
	 * winning sets and legs of the passed game, gets its players, optionally sorted, and is then
	 * started.
	 */
	public static synchronized void restartRtwMp(RtwMp game, boolean sortPlayer) {
		Serializer.deleteRtwMp(MyApp.getAppContext());
		currentGame = null;
		Serializer.deleteRtwMp(MyApp.getAppContext());
		getCurrentRtwMp();
		currentGame.setWinningSets(game.getWinningSets());
		currentGame.setWinningLegs(game.getWinningLegs());
		TrainingManager.addGamesSpielerToMpGame(currentGame, sortPlayer);
		startRtwMpGame(currentGame);
	}
	
	/**
	 * Sorts the games in place. The first game in that order with darts thrown but not a multiple
	 * of three is returned at once, since its visit is still open; with darts 6 and 4, the second
	 * game is returned because 4 % 3 is 1. Otherwise the game with the fewest darts is chosen, and
	 * ties keep the earlier one: with 6, 3, 3 the first 3 wins.
	 */
	public static RtwGameSpieler getActualGameSpieler(RtwMp game) {
		Leg leg = game.getActLeg();
		if (leg == null) {
			return null;
		}
		RtwGameSpieler actual = null;
		List<RtwGameSpieler> games = ((RtwMpLeg)game.getActLeg()).getGames();
		Collections.sort(games);
		for (RtwGameSpieler gameSpieler : games) {
			if (actual == null) {
				actual = gameSpieler;
			}
			
			int nrActual = actual.getGameSpieler().getStartNummerLastLeg();
			int nrGs1 = gameSpieler.getGameSpieler().getStartNummerLastLeg();
			int dartsOnActualTarget = gameSpieler.getRtw().getDartsOnAllTargets();
			if ((dartsOnActualTarget > 0) && (dartsOnActualTarget % 3 > 0)) {
				return gameSpieler;
			}
			
			int scoreActual = actual.getRtw().getDartsOnAllTargets();
			
			if (dartsOnActualTarget < scoreActual) {
				actual = gameSpieler;
				
			} else {
				actual.getRtw().getDartsOnAllTargets();
			}
		}
		return actual;
	}
	
	/**
	 * The match counts as started once it is past the first leg of the first set, or once any
	 * player in the current leg has thrown a dart.
	 */
	public static boolean isRtwMpStarted(){
		if(getCurrentRtwMp() != null && getCurrentRtwMp().getActualSet() != null && getCurrentRtwMp().getActLeg() != null){
			if(getCurrentRtwMp().getActualSet().getSetNummer() > 1 || getCurrentRtwMp().getActualSet().getLegs().size() > 1){
				return true;
			}else{
				for(RtwGameSpieler gs : ((RtwMpLeg)getCurrentRtwMp().getActLeg()).getGames()){
					if(gs.getRtw().getDartsOnAllTargets() > 0){
						return true;
					}
				}
			}
		}
		return false;
	}
	
}

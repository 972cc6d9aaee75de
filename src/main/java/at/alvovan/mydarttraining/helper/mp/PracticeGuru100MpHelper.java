/*
 * Tracks a multiplayer practice guru 100 match made of sets, legs and one game per player in each
 * leg, and decides who wins the legs and the match. isFinished drives the flow: once every
 * player's game in the current leg is over, it closes the leg by highest points and lets
 * PracticeGuru100MpService close the set. It then counts set wins per player and either records
 * the match winner or opens the next set and leg. getDrawSpieler lists the players sharing the top
 * score, so a caller can choose the leg winner through setDrawSieger. One current match is cached
 * in a static field, restored through Serializer or built from preference values, and a restart
 * replaces it with a fresh match that keeps the winning legs and sets.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpLeg;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpService;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpSet;
import at.alvovan.mydarttraining.helper.PracticeGuru100Helper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PracticeGuru100MpHelper extends AbstractMpHelper {
	
	private PracticeGuru100MpHelper(){
	
	}
	
	/**
	 * A later player replaces the leader only with strictly more points, so on a tie the earlier
	 * one in getGames order wins; with points 40, 55, 55 the second player wins. Clearing the
	 * active leg at the end is what makes isFinished open a new leg.
	 */
	public static void finishActualLeg(PracticeGuru100Mp game) {
		PracticeGuru100MpLeg leg = game.getActLeg();
		if (leg == null || leg.getSieger() != null) {
			return;
		}
		PracticeGuru100GameSpieler first = null;
		for (PracticeGuru100GameSpieler gs : leg.getGames()) {
			if (first != null && first.getPracticeGuru100().getPunkte() >= gs.getPracticeGuru100().getPunkte()) {
				continue;
			}
			
			leg.setSieger(gs.getGameSpieler().getSpieler());
			first = gs;
		}
		game.setActLeg(null);
	}
	
	/**
	 * An unresolved tie keeps the game open so that a winner can be picked through setDrawSieger.
	 */
	public static boolean isGameOver(PracticeGuru100Mp game) {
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
	 * With no active leg there is nothing left to play, so this counts as all played.
	 */
	public static boolean allRoundsPlayed(PracticeGuru100Mp game) {
		PracticeGuru100MpLeg leg = game.getActLeg();
		if (leg == null) {
			return true;
		}
		for (PracticeGuru100GameSpieler gs : leg.getGames()) {
			
			if (!PracticeGuru100Helper.isGameOver(gs.getPracticeGuru100())) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isFinished(PracticeGuru100Mp practiceGuru100Mp) {
		if (practiceGuru100Mp.getSieger() != null) {
			return true;
		}
		// The leg and set are closed only after every game has ended; finishActualLeg clears the
		// active leg, and a new one is opened further down.
		if (allRoundsPlayed(practiceGuru100Mp)) {
			finishActualLeg(practiceGuru100Mp);
			PracticeGuru100MpService service = new PracticeGuru100MpService();
			service.finishActualSet(practiceGuru100Mp);
		}
		
		List<PracticeGuru100MpSet> sets = practiceGuru100Mp.getSets();
		// The TreeMap orders its keys by Spieler's natural ordering, so Spieler must be
		// comparable.
		Map<Spieler, Integer> siegMap = Maps.newTreeMap();
		for (PracticeGuru100MpSet set : sets) {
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
			if (sieger == practiceGuru100Mp.getWinningSets()) {
				practiceGuru100Mp.setSieger(s);
				return true;
			}
		}
		// The match goes on, so a set or leg cleared by the closing steps above is replaced here.
		if (practiceGuru100Mp.getActualSet() == null) {
			practiceGuru100Mp.newSet();
		}
		if (practiceGuru100Mp.getActLeg() == null) {
			practiceGuru100Mp.newLeg();
		}
		return false;
	}
	
	/**
	 * highestScore starts at 0, so if every player has 0 points, all of them are returned. With
	 * points 30, 50, 50 the list is cleared when 50 appears, and the result holds the two players
	 * with 50.
	 */
	public static ArrayList<Spieler> getDrawSpieler(PracticeGuru100Mp game) {
		int highestScore = 0;
		ArrayList<Spieler> gewinner = Lists.newArrayList();
		PracticeGuru100MpLeg leg = game.getActLeg();
		if (leg != null) {
			for (PracticeGuru100GameSpieler gameSpieler : leg.getGames()) {
				if (gameSpieler.getPracticeGuru100().getPunkte() > highestScore) {
					gewinner.clear();
					highestScore = gameSpieler.getPracticeGuru100().getPunkte();
				}
				
				if (gameSpieler.getPracticeGuru100().getPunkte() >= highestScore) {
					gewinner.add(gameSpieler.getGameSpieler().getSpieler());
				}
			}
		}
		return gewinner;
	}
	
	public static boolean isADraw(PracticeGuru100Mp game) {
		return getDrawSpieler(game).size() > 1;
	}
	
	/**
	 * Expects an active leg; clearing it afterwards lets isFinished start the next leg.
	 */
	public static void setDrawSieger(PracticeGuru100Mp game, Spieler spieler) {
		game.getActLeg().setSieger(spieler);
		game.setActLeg(null);
	}
	
	/**
	 * The cached match that the synchronized methods read and replace.
	 */
	private static PracticeGuru100Mp currentGame = null;
	
	/**
	 * Loads the stored match only while nothing is cached; if nothing is stored, a new match takes
	 * its winning legs and sets from the preferences.
	 */
	public static synchronized PracticeGuru100Mp getCurrentPracticeGuru100Mp() {
		if (currentGame == null) {
			currentGame = Serializer.restorePcg100Mp(MyApp.getAppContext());
		}
		if (currentGame == null) {
			currentGame = new PracticeGuru100Mp();
			currentGame.setWinningLegs(PreferenceHelper.getShanghaiLegs());
			currentGame.setWinningSets(PreferenceHelper.getShanghaiSets());
		}
		return currentGame;
	}
	
	/**
	 * Without a set, the first set is opened; a match that already has one is rebuilt through the
	 * restart instead.
	 */
	public static synchronized void startPracticeGuru100MpGame(PracticeGuru100Mp game) {
		//last game finished? so restart
		if (game.getActualSet() == null) {
			game.newSet();
		} else {
			restartPracticeGuru100Mp(game);
		}
	}
	
	public static synchronized void restartPracticeGuru100Mp(PracticeGuru100Mp game) {
		restartPracticeGuru100Mp(game, false);
	}
	
	/**
	 * The cache is cleared before getCurrentPracticeGuru100Mp, so that call builds a new object
	 * instead of returning the old one. The old match only supplies its winning sets and legs, and
	 * players are added (optionally sorted) before the game starts.
	 */
	public static synchronized void restartPracticeGuru100Mp(PracticeGuru100Mp game, boolean sortPlayer) {
		Serializer.deletePcg100Mp(MyApp.getAppContext());
		currentGame = null;
		getCurrentPracticeGuru100Mp();
		currentGame.setWinningSets(game.getWinningSets());
		currentGame.setWinningLegs(game.getWinningLegs());
		TrainingManager.addGamesSpielerToMpGame(currentGame, sortPlayer);
		startPracticeGuru100MpGame(currentGame);
	}
	
	/**
	 * Sorts the leg's games in place and picks the one whose current target has the lowest round
	 * number. A game without a current target counts as round 999, so any player still playing
	 * comes first, and on a tie the earlier game in sorted order stays. With rounds 3, 2, 2 the
	 * first game at round 2 is returned.
	 */
	public static PracticeGuru100GameSpieler getActualGameSpieler(PracticeGuru100Mp game) {
		Leg leg = game.getActLeg();
		if (leg == null) {
			return null;
		}
		PracticeGuru100GameSpieler actual = null;
		List<PracticeGuru100GameSpieler> games = ((PracticeGuru100MpLeg)game.getActLeg()).getGames();
		Collections.sort(games);
		for (PracticeGuru100GameSpieler gameSpieler : games) {
			if (actual == null) {
				actual = gameSpieler;
				continue;
			}
			
			int nrActual = actual.getGameSpieler().getStartNummerLastLeg();
			int nrGs1 = gameSpieler.getGameSpieler().getStartNummerLastLeg();
			int scoreOnActualTarget = gameSpieler.getPracticeGuru100().getCurrentTarget() != null ?gameSpieler.getPracticeGuru100().getCurrentTarget().getRoundNr(): 999;
			int scoreActual = actual.getPracticeGuru100().getCurrentTarget() != null ? actual.getPracticeGuru100().getCurrentTarget().getRoundNr() : 999;
			
			if (scoreOnActualTarget < scoreActual) {
				actual = gameSpieler;
			}
		}
		return actual;
	}
	
	/**
	 * The match counts as started once it is past the first leg of the first set, or once any
	 * player in the current leg is beyond round 1.
	 */
	public static boolean isPracticeGuru100MpStarted(){
		if(getCurrentPracticeGuru100Mp() != null && getCurrentPracticeGuru100Mp().getActualSet() != null && getCurrentPracticeGuru100Mp().getActLeg() != null){
			if(getCurrentPracticeGuru100Mp().getActualSet().getSetNummer() > 1 || getCurrentPracticeGuru100Mp().getActualSet().getLegs().size() > 1){
				return true;
			}else{
				for(PracticeGuru100GameSpieler gs : ((PracticeGuru100MpLeg)getCurrentPracticeGuru100Mp().getActLeg()).getGames()){
					if(gs.getPracticeGuru100() != null && gs.getPracticeGuru100().getCurrentTarget() != null && gs.getPracticeGuru100().getCurrentTarget().getRoundNr() > 1){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	
}

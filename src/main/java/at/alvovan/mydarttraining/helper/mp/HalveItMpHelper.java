/*
 * Runs a multiplayer Halve-It match made of sets of legs, where each leg holds one HalveItGame per
 * player. It works out whose turn it is from round counts and start numbers, finds leaders and
 * score gaps, undoes rounds, and opens new sets and legs while rotating start numbers. It also
 * settles leg, set and match winners. isFinished is the central step: once every round is played
 * it closes the leg and set, counts set wins, and otherwise opens the next set or leg. One current
 * match is cached in a static field, restored through Serializer or built from preferences.
 */
package at.alvovan.mydarttraining.helper.mp;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Leg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpSet;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HalveItMpHelper {

	private HalveItMpHelper() {
		// just to hide public constructor
	}
	
	/**
	 * The current player is the one with the fewest rounds played in the active leg. Ties go to
	 * the lowest start number, because >= lets a later lower number replace the candidate.
	 * Example: rounds 3, 2, 2 for start numbers 1, 2, 3 gives start number 2. Returns null when
	 * there is no active leg.
	 */
	public static HalveItGameSpieler getActualHalveItGameSpieler(HalveItMp game) {
		if (game.getActLeg() == null)
			return null;
		HalveItGameSpieler aktuellerSpieler = null;
		for (HalveItGameSpieler gameSpieler : ((HalveItMpLeg) game
				.getActLeg()).getGames()) {
			if (aktuellerSpieler == null) {
				aktuellerSpieler = gameSpieler;
			}
			if (aktuellerSpieler.getGame().getGameRounds().size() > gameSpieler
					.getGame().getGameRounds().size()) {
				aktuellerSpieler = gameSpieler;
			} else if (aktuellerSpieler.getGame().getGameRounds().size() == gameSpieler
					.getGame().getGameRounds().size()) {
				if (aktuellerSpieler.getGameSpieler().getStartNummer() >= gameSpieler
						.getGameSpieler().getStartNummer())
					aktuellerSpieler = gameSpieler;
			}
		}
		return aktuellerSpieler;
	}

	/**
	 * Returns the highest scorer of the active leg, skipping aktuellerSpieler when it is non-null.
	 * On equal scores the earlier entry is kept, because >= continues. Returns null if no other
	 * player is left. An active leg is expected, because getActLeg is cast and dereferenced.
	 */
	public static HalveItGameSpieler getLeader(HalveItMp game,
			HalveItGameSpieler aktuellerSpieler) {
		@SuppressWarnings("unused")
		List<HalveItGameSpieler> spielers = ((HalveItMpLeg) game
				.getActLeg()).getGames();
		HalveItGameSpieler aktuellerLeader = null;
		for (HalveItGameSpieler gameSpieler : ((HalveItMpLeg) game
				.getActLeg()).getGames()) {
			if (aktuellerSpieler != null) {
				if (gameSpieler == aktuellerSpieler)
					continue;
			}
			if (aktuellerLeader != null) {
				if (aktuellerLeader.getGame().getScore() >= gameSpieler
						.getGame().getScore()) {
					continue;
				} else {
					aktuellerLeader = gameSpieler;
				}
			} else {
				aktuellerLeader = gameSpieler;
			}
		}
		return aktuellerLeader;
	}

	/**
	 * Gives the current player's score minus the best rival's score. If the current player is the
	 * overall leader, the leader is looked up again with the current player excluded, so the
	 * result is their lead. Example: current 40, others 25 and 30 gives 40 - 30 = 10. With current
	 * 20 and leader 40 the result is -20.
	 */
	public static int getDifferenz(HalveItMp game) {
		HalveItGameSpieler aktuellerLeader = getLeader(game, null);
		HalveItGameSpieler aktuellerSpieler = getActualHalveItGameSpieler(game);
		if (aktuellerLeader == aktuellerSpieler)
			aktuellerLeader = getLeader(game, aktuellerLeader);
		return aktuellerSpieler.getGame().getScore()
				- aktuellerLeader.getGame().getScore();
	}

	/**
	 * Counts only the legs of the actual set whose winner equals spieler. Legs without a winner
	 * are skipped.
	 */
	public static int getLegsWon(HalveItMp game, Spieler spieler) {
		if (game.getActualSet() == null)
			return 0;
		int i = 0;
		for (Leg leg : ((HalveItMpSet) game.getActualSet()).getLegs()) {
			if (leg.getSieger() != null)
				if (leg.getSieger().equals(spieler))
					i++;
		}
		return i;
	}

	public static int getSetsWon(HalveItMp game, Spieler spieler) {
		int i = 0;
		for (HalveItMpSet set : game.getSets()) {
			if (set.getSieger() != null)
				if (set.getSieger().equals(spieler))
					i++;
		}
		return i;
	}

	/**
	 * Nothing happens at the very start of a leg, when the current player has no rounds and holds
	 * start number 1. Otherwise the previous player in throwing order loses their last round.
	 * Example with 3 players: if the current start number is 1, the player with start number 3 is
	 * undone.
	 */
	public static void undo(HalveItMp game) {
		// Letzten HalveIt holen
		HalveItGameSpieler hg = getActualHalveItGameSpieler(game);
		if (hg.getGame().getGameRounds().size() == 0
				&& hg.getGameSpieler().getStartNummer() == 1) {
			return;
		} else {
			int startnummer = hg.getGameSpieler().getStartNummer();
			if (startnummer == 1) {
				startnummer = game.getGameSpieler().size();
			} else {
				startnummer--;
			}
			for (HalveItGameSpieler gameS : ((HalveItMpLeg) game.getActLeg())
					.getGames()) {
				if (gameS.getGameSpieler().getStartNummer() == startnummer)
					HalveItHelper.undoHalveItRound(gameS.getGame());
			}

		}
	}

	/**
	 * The set number is the existing set count plus one, and the set opens with leg 1. Each player
	 * gets a fresh game at the configured start score. In the first set the present start number
	 * is only recorded. Later sets move it one past the last set's number, wrapping to 1 above the
	 * player count: with 3 players, 3 becomes 1. The leg bookmark is reset too, so newLeg rotates
	 * from the set's opening order.
	 */
	public static void newSet(HalveItMp game) {
		HalveItMpSet set = new HalveItMpSet(game.getSets().size() + 1);
		game.setActualSet(set);
		game.getSets().add(set);
		HalveItMpLeg leg = new HalveItMpLeg(1);
		set.addLeg(leg);
		for (GameSpieler s : game.getGameSpieler()) {
			HalveItGameSpieler hg = new HalveItGameSpieler(s);
			hg.setGame(new HalveItGame());
			hg.getGame().setHalveIt(game.getHalveIt());
			hg.getGame().setScore(game.getHalveIt().getStartScore());
			hg.getGame().setSpielerId(s.getSpieler().getId());
			leg.addGames(hg);
			hg.setLeg(leg);
			if (s.getStartNummerLastSet() == 0) {
				s.setStartNummerLastSet(s.getStartNummer());
				s.setStartNummerLastLeg(s.getStartNummer());
			} else {
				int nummer = s.getStartNummerLastSet() + 1;
				if (nummer > game.getGameSpieler().size()) {
					s.setStartNummerLastSet(1);
					s.setStartNummerLastLeg(1);
					s.setStartNummer(1);
				} else {
					s.setStartNummerLastSet(nummer);
					s.setStartNummerLastLeg(nummer);
					s.setStartNummer(nummer);
				}
			}
		}
		game.setActLeg(leg);
	}

	/**
	 * Works like newSet, but rotates from each player's last leg start number and expects a
	 * non-null actual set. The leg number is the set's leg count plus one.
	 */
	public static void newLeg(HalveItMp game) {
		HalveItMpSet set = game.getActualSet();
		HalveItMpLeg leg = new HalveItMpLeg(set.getLegs().size() + 1);
		set.addLeg(leg);
		for (GameSpieler s : game.getGameSpieler()) {
			HalveItGameSpieler hg = new HalveItGameSpieler(s);
			hg.setGame(new HalveItGame());
			hg.getGame().setHalveIt(game.getHalveIt());
			hg.getGame().setScore(game.getHalveIt().getStartScore());
			hg.getGame().setSpielerId(hg.getGameSpieler().getSpieler().getId());
			leg.addGames(hg);
			hg.setLeg(leg);
			if (s.getStartNummerLastLeg() == 0) {
				s.setStartNummerLastLeg(s.getStartNummer());
			} else {
				int nummer = s.getStartNummerLastLeg() + 1;
				if (nummer > game.getGameSpieler().size()) {
					s.setStartNummerLastLeg(1);
					s.setStartNummer(1);
				} else {
					s.setStartNummerLastLeg(nummer);
					s.setStartNummer(nummer);
				}
			}
		}
		game.setActLeg(leg);
	}

	/**
	 * Leaves the leg alone when there is none or it already has a winner, for example one set by
	 * setDrawSieger. The winner is the highest score, and a later player replaces the candidate
	 * only with a strictly higher score. Clearing actLeg afterwards tells isFinished to open a new
	 * leg.
	 */
	public static void finishActualLeg(HalveItMp game) {
		HalveItMpLeg actual = (HalveItMpLeg) game.getActLeg();
		if (actual == null)
			return;
		if (actual.getSieger() != null)
			return;
		HalveItGameSpieler aktuellerSpieler = null;
		for (HalveItGameSpieler gameSpieler : actual.getGames()) {
			if (aktuellerSpieler != null) {
				if (aktuellerSpieler.getGame().getScore() >= gameSpieler
						.getGame().getScore())
					continue;
			}
			actual.setSieger(gameSpieler.getGameSpieler().getSpieler());
			aktuellerSpieler = gameSpieler;
		}

		game.setActLeg(null);
	}

	/**
	 * Leg wins are counted per player in a TreeMap, so Spieler must be Comparable or put throws. A
	 * player whose count equals getWinningLegs wins the set, and the actual set is cleared.
	 */
	public static void finishActualSet(HalveItMp game) {
		HalveItMpSet set = game.getActualSet();
		if (set == null)
			return;
		selectWinner: {
			List<HalveItMpLeg> legs = set.getLegs();
			Map<Spieler, Integer> winners = Maps.newTreeMap();
			int gesamt = 0;
			for (Leg leg : legs) {
				if (leg.getSieger() == null)
					continue;
				gesamt++;
				Integer i = winners.get(leg.getSieger());
				if (i == null) {
					winners.put(leg.getSieger(), 1);
				} else {
					winners.put(leg.getSieger(), i + 1);
				}
			}
			for (Spieler s : winners.keySet()) {
				if (winners.get(s) == game.getWinningLegs()) {
					set.setSieger(s);
					game.setActualSet(null);
				}
			}
			// With no winner, a best-of count set, every best-of leg decided and exactly two
			// players, the set is given to the player fetched for id -1.
			if (set.getSieger() == null) {
				if (game.getBestOfLegs() > 0) {
					if (game.getBestOfLegs() == gesamt
							&& game.getGameSpieler().size() == 2) {
						set.setSieger(SpielerHelper.getSpielerById(-1L));
						game.setActualSet(null);
						break selectWinner;
					}
				}
			}
		}
	}

	/**
	 * Returns true with no match or no active leg. Returns false while any player still has rounds
	 * left. Once all rounds are done, it is false only if several players share the top score,
	 * which leaves a draw to resolve.
	 */
	public static boolean isGameOver(HalveItMp game) {
		if (game == null)
			return true;
		HalveItMpLeg leg = (HalveItMpLeg) game.getActLeg();
		if (leg == null)
			return true;
		if (!allRoundsPlayed(game))
			return false;
		List<Spieler> spielers = getDrawSpieler(game);
		if (spielers.size() > 1)
			return false;
		else
			return true;
	}

	public static boolean allRoundsPlayed(HalveItMp game) {
		HalveItMpLeg leg = (HalveItMpLeg) game.getActLeg();
		if (leg == null)
			return true;
		for (HalveItGameSpieler s : leg.getGames()) {
			if (!HalveItHelper.isGameOver(s.getGame()))
				return false;
		}
		return true;
	}

	/**
	 * Checks for an existing match winner before any leg or set is closed. Otherwise, once all
	 * rounds are played, it closes the leg and then the set, and this order matters because set
	 * counting reads leg winners.
	 */
	public static boolean isFinished(HalveItMp game) {
		if (game.getSieger() != null) {
			return true;
		}
		if (allRoundsPlayed(game)) {
			finishActualLeg(game);
			finishActualSet(game);
		}
		List<HalveItMpSet> sets = game.getSets();
		Map<Spieler, Integer> winners = Maps.newTreeMap();
		for (HalveItMpSet set : sets) {
			if (set.getSieger() == null)
				continue;
			Integer i = winners.get(set.getSieger());
			if (i == null) {
				winners.put(set.getSieger(), 1);
			} else {
				winners.put(set.getSieger(), i + 1);
			}
		}
		for (Spieler s : winners.keySet()) {
			// The Integer from the map is unboxed here, so this is a numeric comparison against
			// the set target.
			if (winners.get(s) == game.getWinningSets()) {
				game.setSieger(s);
				return true;
			}
		}
		// When a set has just closed, newSet also opens leg 1 and sets actLeg. That means newLeg
		// only runs when just the leg ended.
		if (game.getActualSet() == null) {
			newSet(game);
		}
		if (game.getActLeg() == null) {
			newLeg(game);
		}
		return false;
	}

	/**
	 * Collects every player holding the top score, clearing the list whenever a higher score
	 * appears. Example: 30, 50, 50 gives the last two players. max starts at 0, so a zero score is
	 * collected while max is still 0, and negative scores are never collected.
	 */
	public static ArrayList<Spieler> getDrawSpieler(HalveItMp game) {
		ArrayList<Spieler> spielers = Lists.newArrayList();
		HalveItMpLeg leg = (HalveItMpLeg) game.getActLeg();
		if (leg != null) {
			int max = 0;
			for (HalveItGameSpieler s : leg.getGames()) {
				if (s.getGame().getScore() > max) {
					spielers.clear();
					max = s.getGame().getScore();
				}
				if (s.getGame().getScore() >= max) {
					spielers.add(s.getGameSpieler().getSpieler());
				}
			}
		}
		return spielers;
	}

	public static boolean isADraw(HalveItMp game) {
		return getDrawSpieler(game).size() > 1;
	}

	/**
	 * Sets the leg winner directly and clears actLeg, so a later finishActualLeg returns early
	 * without choosing a winner itself.
	 */
	public static void setDrawSieger(HalveItMp game, Spieler sieger) {
		game.getActLeg().setSieger(sieger);
		game.setActLeg(null);
	}

	/**
	 * Searches every leg of every set by id. Returns null when no leg matches or the matching leg
	 * has no winner yet.
	 */
	public static Spieler getLegSieger(HalveItMp game, Long legId) {
		for (HalveItMpSet set : game.getSets()) {
			for (HalveItMpLeg leg : ((HalveItMpSet) set).getLegs()) {
				if (leg.getId() == legId.longValue())
					return leg.getSieger();
			}
		}
		return null;
	}

	/**
	 * Expects an active leg. Returns null when no game holds that start number.
	 */
	public synchronized static HalveItGameSpieler getPlayer(HalveItMp game,
			int startNummer) {
		for (HalveItGameSpieler spieler : ((HalveItMpLeg) game.getActLeg())
				.getGames()) {
			if (spieler.getGameSpieler().getStartNummer() == startNummer) {
				return spieler;
			}
		}
		return null;
	}

	/**
	 * Cached current match, filled lazily by getCurrentHalveItMp and replaced by the setter and
	 * restart.
	 */
	private static HalveItMp currentHalveItMp = null;
	private static HalveItMp statsHalveItMp = null;

	/**
	 * @return the current HalveIt multiplayer game, restored or newly created
	 */
	public synchronized static HalveItMp getCurrentHalveItMp() {
		// Restoring is tried first. If nothing comes back, a new match takes its legs, sets and
		// configuration from preferences. Without a configured HalveIt, a default one from
		// getEDartVersion is saved when none exist, and the first stored HalveIt is used. The
		// result is cached either way.
		HalveItMp output = currentHalveItMp;
		if (output == null) {
			output = Serializer.restoreHalveItMp(MyApp.getAppContext());
			currentHalveItMp = output;
		}
		if (output == null) {
			output = new HalveItMp();
			output.setWinningLegs(PreferenceHelper.getHalveItLegs());
			output.setWinningSets(PreferenceHelper.getHalveItSets());
			output.setHalveIt(PreferenceHelper.getHalveItMp());
			if (output.getHalveIt() == null) {
				if (HalveItHelper.getAllHalveIt().size() == 0) {
					HalveItHelper.saveHalveIt(HalveItHelper.getEDartVersion()
							.getHalveIt());
				}
				HalveIt halveIt = Iterables.getFirst(
						HalveItHelper.getAllHalveIt(), null);
				output.setHalveIt(halveIt);
			}
			currentHalveItMp = output;
		}
		return output;
	}

	/**
	 * @param currentJaj
	 *            the currentJaj to set
	 */
	public static synchronized void setCurrentHalveItMp(HalveItMp currentJaj) {
		currentHalveItMp = currentJaj;
	}

	/**
	 * A match without an actual set gets its first set. One already in progress is rebuilt through
	 * restartHalveItMp instead.
	 */
	public synchronized static void startHalveItMpGame(HalveItMp currentMp) {
		if (currentMp.getActualSet() == null) {
			newSet(currentMp);
		} else {
			restartHalveItMp(currentMp);
		}
	}

	public synchronized static void restartHalveItMp(HalveItMp currentMp) {
		restartHalveItMp(currentMp, false);
	}

	/**
	 * Deleting the saved state and clearing the cache makes getCurrentHalveItMp return a freshly
	 * restored or built instance. The configuration is copied before players are added and the
	 * game is started, because newSet reads the HalveIt start score. A rematch is registered only
	 * after the new match has started.
	 */
	public synchronized static void restartHalveItMp(HalveItMp currentMp,
			boolean rematch) {
		Serializer.deleteHalveItMp(MyApp.getAppContext());
		currentHalveItMp = null;
		getCurrentHalveItMp();
		currentHalveItMp.setHalveIt(currentMp.getHalveIt());
		currentHalveItMp.setWinningSets(currentMp.getWinningSets());
		currentHalveItMp.setWinningLegs(currentMp.getWinningLegs());

		for (GameSpieler gs : currentMp.getGameSpieler()) {
			MultiPlayerHelper.addSpieler(currentHalveItMp, gs.getSpieler());
		}
		startHalveItMpGame(currentHalveItMp);
		if (rematch) {
			TrainingManager.rematch(currentHalveItMp);
		}
	}

	public static boolean isHalveItMpStarted() {
		if (getCurrentHalveItMp() == null)
			return false;
		if (getCurrentHalveItMp().getActualSet() == null
				|| getCurrentHalveItMp().getActLeg() == null) {
			return false;
		}
		// Being past the first set or the first leg counts as started. Otherwise the match is
		// started only if some player's game in the current leg has started.
		if (getCurrentHalveItMp().getActualSet().getSetNummer() > 1
				|| ((HalveItMpSet) getCurrentHalveItMp().getActualSet())
						.getLegs().size() > 1)
			return true;
		boolean started = false;
		for (HalveItGameSpieler allPlayers : ((HalveItMpLeg) getCurrentHalveItMp()
				.getActLeg()).getGames()) {
			if (HalveItHelper.isGameStarted(allPlayers.getGame())) {
				started = true;
				break;
			}
		}
		return started;
	}

}

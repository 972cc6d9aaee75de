/*
 * Starts and finishes tournament matches and writes their results into the match record and both
 * players' table rows. A match against the computer is started as a Challenge, kept in
 * TrainingManager and saved through Serializer, and hasActiveTurnierSpiel finds it again while it
 * is still running. When a match ends, one of the two finishTurnierSpiel overloads fills scores,
 * the point gap, averages and visit statistics, from a Challenge or from a multiplayer XGameMp.
 * Both then call updateTurnierspiel, which stores the match and table rows, sets knockout ranks,
 * moves the winner to the next bracket game and marks the tournament finished once no open games
 * remain.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.turnier.TabellenEintragDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierSpielDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameStatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TurnierSpielHelper {

	/**
	 * The constructor is private and every member is static, so the class is only used through its
	 * static calls.
	 */
	private TurnierSpielHelper() {
	}

	/**
	 * Returns true only when the challenge held by TrainingManager belongs to this tournament and
	 * this match. The tournament must match on both id and name, and the match on orderId; any
	 * other challenge, or none at all, gives false.
	 */
	public static boolean hasActiveTurnierSpiel(Turnier turnier, TurnierSpiel turnierSpiel) {

		Challenge currentChallenge = TrainingManager.getCpuLeagueChallenge();

		// Only a challenge whose id is 0 is checked here; any other id falls through to false.
		if (currentChallenge != null && currentChallenge.getId() == 0) {
			// A challenge that is not linked to a tournament or a match cannot be the running
			// match, and this check also keeps the getters below from running on null.
			if (currentChallenge.getTurnier() == null || currentChallenge.getTurnierSpiel() == null) {
				return false;
			}
			if (currentChallenge.getTurnier().getId() == turnier.getId() && currentChallenge.getTurnier().getName().equals(turnier.getName()) && currentChallenge.getTurnierSpiel().getOrderId() == turnierSpiel.getOrderId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the challenge that is already running for this match, or builds a new one if the
	 * match is still OFFEN. For any other status it returns null and changes nothing, so callers
	 * must handle null.
	 */
	public static Challenge startTurnierSpiel(Turnier turnier, TurnierSpiel turnierSpiel) {

		if (hasActiveTurnierSpiel(turnier, turnierSpiel)) {
			return TrainingManager.getCpuLeagueChallenge();
		}

		// A match that is already finished or in another state never starts a new challenge.
		if (SpielStatus.OFFEN == turnierSpiel.getStatus()) {

			Challenge challenge = new Challenge();

			// Darts-on-double and checkout mode come from the user's preferences, while double-in
			// and the start score come from the tournament, so two tournaments can differ in those
			// settings.
			challenge.setDartsOnDouble(PreferenceHelper.isDartsOnDouble());
			challenge.setDoubleIn(turnier.isDoubleInTournament());
			challenge.setCheckoutModus(PreferenceHelper.getCheckoutModus());
			challenge.setStartScore(turnier.getStartScore());
			challenge.setModus(null);
			challenge.setProfileId(TrainingManager.getCurrentProfile().getId());
			// Best-of legs and sets come from the match, and play starts at set 1, so
			// finishTurnierSpiel later reads the set or leg totals that this challenge builds up.
			challenge.setBestOfLegs(turnierSpiel.getBestOfLegs());
			challenge.setBestOfSets(turnierSpiel.getBestOfSets());
			challenge.setCurrentSet(1);
			challenge.setCpuLevel(CpuLevelEnum.CUSTOM);
			challenge.setStartLastSet(true);
			challenge.setStartGame(true);

			ArrayList<Long> legsPool = Lists.newArrayList();
			// Whichever player slot holds a CpuSpieler becomes the opponent. The code assumes one
			// of the two slots does: if player 1 is not a CpuSpieler, player 2 is cast without a
			// check.
			CpuSpieler cpu = (turnierSpiel.getSpieler1().getSpieler() instanceof CpuSpieler) ? (CpuSpieler) turnierSpiel.getSpieler1().getSpieler() : (CpuSpieler) turnierSpiel.getSpieler2().getSpieler();

			challenge.setCpuGegner(cpu);
			challenge.setTurnier(turnier);
			challenge.setTurnierSpiel(turnierSpiel);

			// Every new challenge starts with an empty legs pool.
			challenge.setLegsPool(legsPool);

			// The first game is added before the challenge is made current and saved, so the
			// stored copy already contains it.
			ChallengeHelper.addNewChallengeGame(challenge, true);

			// Making the challenge current here is what lets hasActiveTurnierSpiel return it on
			// the next call instead of building a second one.
			TrainingManager.setCpuLeagueChallenge(challenge);

			Serializer.saveCpuLeagueChallenge(MyApp.getAppContext(), challenge, true);

			return challenge;
		}
		return null;
	}

	/**
	 * Records the result of a CPU match played as a Challenge. The winner, scores, point gap,
	 * averages and visit statistics go into the match, and both table rows are updated. Slots keep
	 * their places, so the human may be player 1 or player 2, and each value is written to the
	 * slot that player holds. Ends with updateTurnierspiel and then a save through the Serializer.
	 */
	public static void finishTurnierSpiel(Turnier turnier, TurnierSpiel turnierSpiel, Challenge challenge) {

		turnierSpiel.setStatus(SpielStatus.BEENDET);

		// *** PLAYER 1 ****
		// wer von den Spielern ist der Mensch bzw der CPU ?
		TurnierSpieler turnierPlayer2 = turnierSpiel.getSpieler2();
		// Slot 2 holding a CpuSpieler means the human is player 1; anything else in slot 2 makes
		// the human player 2.
		int humanNr = turnierPlayer2.getSpieler() instanceof CpuSpieler ? 1 : 2;

		// *** DRAW ****
		boolean isDraw = false;
		// With one set, equal legs count as a draw, e.g. 2 to 2. With more sets, equal sets count,
		// e.g. 1 to 1 in a best of 3. A bestOfSets of 0 or below never counts as a draw.
		if (challenge.getBestOfSets() == 1) {// Single Set Game
			isDraw = challenge.getLegsWon() == challenge.getLegsLost();
		} else {
			isDraw = challenge.getBestOfSets() > 1 && challenge.getSetsWon() == challenge.getSetsLost();
		}

		TurnierSpieler turnierPlayer1 = turnierSpiel.getSpieler1();

		// A win is credited to the human's slot and a loss to the other slot. A draw that is not a
		// win leaves the winner as it was before this call.
		if (challenge.isWin() && humanNr == 1) { // Human is Player 1
			turnierSpiel.setSieger(turnierPlayer1);
		}
		if (challenge.isWin() && humanNr == 2) { // Human is Player 2
			turnierSpiel.setSieger(turnierPlayer2);
		}
		if (!challenge.isWin() && !isDraw) {
			if (humanNr == 1) {
				turnierSpiel.setSieger(turnierPlayer2);
			} else {
				turnierSpiel.setSieger(turnierPlayer1);
			}
		}

		// One stats object is built for each side of the challenge. The branches below only decide
		// which slot and which table row each one goes to.
		X01ScoreStats statsHuman = XGameStatsHelper.fillScoreStats(challenge, true);
		X01ScoreStats statsCpu = XGameStatsHelper.fillScoreStats(challenge, false);

		if (humanNr == 1) {

			// In a set match the scores hold sets, otherwise legs. The leg totals of the table
			// further down add these same scores, so in a set match they take set counts.
			if (challenge.getBestOfSets() > 1) {
				turnierSpiel.setSpieler1Score(challenge.getSetsWon());
				turnierSpiel.setSpieler2Score(challenge.getSetsLost());
			} else {
				turnierSpiel.setSpieler1Score(challenge.getLegsWon());
				turnierSpiel.setSpieler2Score(challenge.getLegsLost());
			}

			int punkteErzielt = statsHuman.getPunkte();

			int punkteKassiert = statsCpu.getPunkte();
			int differenz = punkteErzielt - punkteKassiert;
			int diff2 = punkteKassiert - punkteErzielt;

			// spieler1Diff is differenz, the points gap. Example: erzielt 300 and kassiert 250
			// give differenz 50 and diff2 -50. spieler1Diff is then 50, spieler2Diff is -50,
			// and differenz is 50. The table entries get the same gap, 50 and -50.
			turnierSpiel.setSpieler1Diff(differenz);
			turnierSpiel.setSpieler2Diff(diff2);
			turnierSpiel.setDifferenz(Math.abs(turnierSpiel.getSpieler1Diff()));

			BigDecimal erzielt = statsHuman.getAvg();
			BigDecimal kassiert = statsCpu.getAvg();
			turnierSpiel.setSpieler1Avg(erzielt);
			turnierSpiel.setSpieler2Avg(kassiert);

			// Player 1's row adds the gap and one win or loss when a winner exists. The draw count
			// below is raised for both rows together.
			TabellenEintrag tabelle = turnierPlayer1.getTabellenEintrag();
			tabelle.setDifferenz(tabelle.getDifferenz() + differenz);
			if (turnierSpiel.getSieger() != null) {
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer1.getSpieler()) {
					tabelle.setSiege(tabelle.getSiege() + 1);
				}
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer2.getSpieler()) {
					tabelle.setNiederlagen(tabelle.getNiederlagen() + 1);
				}
			}
			tabelle.addLegsWon(turnierSpiel.getSpieler1Score());
			tabelle.setLegsLost(tabelle.getLegsLost() + turnierSpiel.getSpieler2Score());

			TabellenEintrag tabelleGegner = turnierPlayer2.getTabellenEintrag();

			tabelleGegner.setDifferenz(tabelleGegner.getDifferenz() + diff2);
			if (turnierSpiel.getSieger() != null) {
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer2.getSpieler()) {
					tabelleGegner.setSiege(tabelleGegner.getSiege() + 1);
				}
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer1.getSpieler()) {
					tabelleGegner.setNiederlagen(tabelleGegner.getNiederlagen() + 1);
				}
			}
			// A draw is counted when there is no winner, or when the winner is neither of the two
			// players, compared by object identity.
			if (turnierSpiel.getSieger() == null || (turnierSpiel.getSieger().getSpieler() != turnierPlayer1.getSpieler() && turnierSpiel.getSieger().getSpieler() != turnierPlayer2.getSpieler())) {
				tabelle.setUnentschieden(tabelle.getUnentschieden() + 1);
				tabelleGegner.setUnentschieden(tabelleGegner.getUnentschieden() + 1);
			}

			tabelleGegner.addLegsWon(turnierSpiel.getSpieler2Score());
			tabelleGegner.setLegsLost(tabelleGegner.getLegsLost() + turnierSpiel.getSpieler1Score());

			// fillTabellenEintrag also raises the games count, so the rows count this match only
			// through these calls.
			fillTabellenEintrag(tabelle, statsHuman);
			fillTabellenEintrag(tabelleGegner, statsCpu);

			// The match fields take this match's values only. The table rows above keep running
			// totals.
			fillPlayer1ScoreStats(turnierSpiel, statsHuman);
			fillPlayer2ScoreStats(turnierSpiel, statsCpu);

		} else {

			// The human is player 2 here, so the human's sets or legs won go to slot 2 and the
			// CPU's go to slot 1.
			if (challenge.getBestOfSets() > 1) {
				turnierSpiel.setSpieler2Score(challenge.getSetsWon());
				turnierSpiel.setSpieler1Score(challenge.getSetsLost());
			} else {
				turnierSpiel.setSpieler2Score(challenge.getLegsWon());
				turnierSpiel.setSpieler1Score(challenge.getLegsLost());
			}

			int punkteErzielt = statsCpu.getPunkte();

			int punkteKassiert = statsHuman.getPunkte();
			// Points are computed from player 1's side, which is the CPU here. For example, CPU
			// 280 and human 300 give spieler1Diff -20, spieler2Diff 20 and differenz 20.
			int differenz = punkteErzielt - punkteKassiert;
			int diff2 = punkteKassiert - punkteErzielt;

			turnierSpiel.setSpieler1Diff(differenz);
			turnierSpiel.setSpieler2Diff(diff2);
			turnierSpiel.setDifferenz(Math.abs(turnierSpiel.getSpieler1Diff()));

			// Averages cross over: the human's average goes to slot 2 and the CPU's to slot 1.
			BigDecimal erzielt = statsHuman.getAvg();
			BigDecimal kassiert = statsCpu.getAvg();
			turnierSpiel.setSpieler2Avg(erzielt);
			turnierSpiel.setSpieler1Avg(kassiert);

			TabellenEintrag tabelle = turnierPlayer1.getTabellenEintrag();

			tabelle.setDifferenz(tabelle.getDifferenz() + differenz);
			if (turnierSpiel.getSieger() != null) {
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer1.getSpieler()) {
					tabelle.setSiege(tabelle.getSiege() + 1);
				}
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer2.getSpieler()) {
					tabelle.setNiederlagen(tabelle.getNiederlagen() + 1);
				}
			}
			tabelle.addLegsWon(turnierSpiel.getSpieler1Score());
			tabelle.setLegsLost(tabelle.getLegsLost() + turnierSpiel.getSpieler2Score());

			TabellenEintrag tabelleGegner = turnierPlayer2.getTabellenEintrag();

			tabelleGegner.setDifferenz(tabelleGegner.getDifferenz() + diff2);
			if (turnierSpiel.getSieger() != null) {
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer2.getSpieler()) {
					tabelleGegner.setSiege(tabelleGegner.getSiege() + 1);
				}
				if (turnierSpiel.getSieger().getSpieler() == turnierPlayer1.getSpieler()) {
					tabelleGegner.setNiederlagen(tabelleGegner.getNiederlagen() + 1);
				}
			}

			if (turnierSpiel.getSieger() == null || (turnierSpiel.getSieger().getSpieler() != turnierPlayer1.getSpieler() && turnierSpiel.getSieger().getSpieler() != turnierPlayer2.getSpieler())) {
				tabelle.setUnentschieden(tabelle.getUnentschieden() + 1);
				tabelleGegner.setUnentschieden(tabelleGegner.getUnentschieden() + 1);
			}

			tabelleGegner.addLegsWon(turnierSpiel.getSpieler2Score());
			tabelleGegner.setLegsLost(tabelleGegner.getLegsLost() + turnierSpiel.getSpieler1Score());

			// Player 1 is the CPU here, so the CPU stats go to player 1's row and the human stats
			// to player 2's row.
			fillTabellenEintrag(tabelle, statsCpu);
			fillTabellenEintrag(tabelleGegner, statsHuman);

			fillPlayer1ScoreStats(turnierSpiel, statsCpu);
			fillPlayer2ScoreStats(turnierSpiel, statsHuman);

		}

		// The match and table rows are saved before the serializer call below, so the serialized
		// tournament holds the same state.
		updateTurnierspiel(turnier, turnierSpiel);

		// The file format is chosen from the mode of the tournament held by the challenge:
		// SINGLE_KO is saved as a tournament, any other mode as a league.
		if (TurnierModus.SINGLE_KO == challenge.getTurnier().getTurnierModus()) {
			Serializer.saveX01CpuTournament(MyApp.getAppContext(), challenge.getTurnier());
		} else {
			Serializer.saveX01CpuLeague(MyApp.getAppContext(), challenge.getTurnier());
		}

	}

	/**
	 * Copies one player's stats of a single match into the slot-1 fields. It overwrites them, so
	 * calling it twice for the same match does not double the values.
	 */
	private static void fillPlayer1ScoreStats(TurnierSpiel spiel, X01ScoreStats stats) {

		spiel.setPlayer1Darts(stats.getDarts());
		spiel.setPlayer1Scorepunkte(stats.getPunkte());
		spiel.setPlayer1HighCO(stats.getHighCo());
		spiel.setPlayer1DartsBis170(stats.getDartsBis170());
		spiel.setPlayer1DartsBis100(stats.getDartsBis100());

		spiel.setPlayer1ScoreBis100(stats.getScoreBis100());
		spiel.setPlayer1ScoreBis170(stats.getScoreBis170());
		spiel.setPlayer1ScoreFirst3(stats.getScoreFirst3());
		spiel.setPlayer1ScoreFirst9(stats.getScoreFirst9());
		spiel.setPlayer1DartsFirst3(stats.getDartsFirst3());
		spiel.setPlayer1DartsFirst9(stats.getDartsFirst9());

		spiel.setPlayer1Plus60(stats.getPlus60());
		spiel.setPlayer1Plus80(stats.getPlus80());
		spiel.setPlayer1Plus100(stats.getPlus100());
		spiel.setPlayer1Plus120(stats.getPlus120());
		spiel.setPlayer1Plus140(stats.getPlus140());
		spiel.setPlayer1Plus160(stats.getPlus160());
		spiel.setPlayer1Plus180(stats.get_180());

	}

	/**
	 * Slot-2 version of fillPlayer1ScoreStats. Its fields and assignments match the slot-1 version
	 * one for one.
	 */
	private static void fillPlayer2ScoreStats(TurnierSpiel spiel, X01ScoreStats stats) {

		spiel.setPlayer2Darts(stats.getDarts());
		spiel.setPlayer2Scorepunkte(stats.getPunkte());
		spiel.setPlayer2HighCO(stats.getHighCo());
		spiel.setPlayer2DartsBis170(stats.getDartsBis170());
		spiel.setPlayer2DartsBis100(stats.getDartsBis100());

		spiel.setPlayer2ScoreBis100(stats.getScoreBis100());
		spiel.setPlayer2ScoreBis170(stats.getScoreBis170());

		spiel.setPlayer2ScoreFirst3(stats.getScoreFirst3());
		spiel.setPlayer2ScoreFirst9(stats.getScoreFirst9());
		spiel.setPlayer2DartsFirst3(stats.getDartsFirst3());
		spiel.setPlayer2DartsFirst9(stats.getDartsFirst9());

		spiel.setPlayer2Plus60(stats.getPlus60());
		spiel.setPlayer2Plus80(stats.getPlus80());
		spiel.setPlayer2Plus100(stats.getPlus100());
		spiel.setPlayer2Plus120(stats.getPlus120());
		spiel.setPlayer2Plus140(stats.getPlus140());
		spiel.setPlayer2Plus160(stats.getPlus160());
		spiel.setPlayer2Plus180(stats.get_180());

	}

	/**
	 * Adds one match's stats to a table row's running totals and raises its games count by one.
	 * Calling it twice for the same match counts the match twice.
	 */
	private static void fillTabellenEintrag(TabellenEintrag tabelle, X01ScoreStats stats) {

		tabelle.setSpiele(tabelle.getSpiele() + 1);
		tabelle.addScorepunkte(stats.getPunkte());
		tabelle.addDarts(stats.getDarts());

		tabelle.setPlus60(tabelle.getPlus60() + stats.getPlus60());
		tabelle.setPlus80(tabelle.getPlus80() + stats.getPlus80());
		tabelle.setPlus100(tabelle.getPlus100() + stats.getPlus100());
		tabelle.setPlus120(tabelle.getPlus120() + stats.getPlus120());
		tabelle.setPlus140(tabelle.getPlus140() + stats.getPlus140());
		tabelle.setPlus160(tabelle.getPlus160() + stats.getPlus160());
		tabelle.setPlus180(tabelle.getPlus180() + stats.get_180());

		// These four pairs read the row's fields directly instead of through getters. Each pair
		// still adds this match's value to the stored total.
		tabelle.setDartsBis100(tabelle.dartsBis100 + stats.getDartsBis100());
		tabelle.setDartsBis170(tabelle.dartsBis170 + stats.getDartsBis170());
		tabelle.setScoreBis100(tabelle.scoreBis100 + stats.getScoreBis100());
		tabelle.setScoreBis170(tabelle.scoreBis170 + stats.getScoreBis170());

		tabelle.setDartsFirst3(tabelle.dartsFirst3 + stats.getDartsFirst3());
		tabelle.setDartsFirst9(tabelle.dartsFirst9 + stats.getDartsFirst9());
		tabelle.setScoreFirst3(tabelle.scoreFirst3 + stats.getScoreFirst3());
		tabelle.setScoreFirst9(tabelle.scoreFirst9 + stats.getScoreFirst9());

		// High checkout keeps the larger of the stored value and this match's value.
		tabelle.setHighCo(Math.max(tabelle.getHighCo(), stats.getHighCo()));

	}

	/**
	 * Records the result of a multiplayer X01 match. The winner is read from xgameMp, scores and
	 * points come from the two GameSpieler, and every statistic is queried per player from the
	 * match itself. gamePlayer1 must be the same player as the match's Spieler1: the table row is
	 * chosen through gamePlayer1, but the bands up to 100 and 170, the first visits and the high
	 * checkout are queried for turnierSpiel.getSpieler1().
	 */
	public static void finishTurnierSpiel(Turnier turnier, TurnierSpiel turnierSpiel, XGameMp xgameMp, GameSpieler gamePlayer1, GameSpieler gamePlayer2) {

		// The winner is looked up by the player id of xgameMp's winner, so the match needs a
		// winner. A player id that is not in this tournament stores whatever the lookup returns.
		turnierSpiel.setSieger(turnier.getTurnierspielerBySpielerId(xgameMp.getSieger().getId()));

		// Here scores are always legs won, with no set handling as in the challenge version.
		turnierSpiel.setSpieler1Score(MultiPlayerHelper.getLegsWon(gamePlayer1));
		turnierSpiel.setSpieler2Score(MultiPlayerHelper.getLegsWon(gamePlayer2));

		turnierSpiel.setStatus(SpielStatus.BEENDET);

		int punkteGespielt1 = XGameMpHelper.getPointsForPlayer(xgameMp, gamePlayer1.getSpieler());
		int punkteGespielt2 = XGameMpHelper.getPointsForPlayer(xgameMp, gamePlayer2.getSpieler());

		int differenz = punkteGespielt1 - punkteGespielt2;
		int diff2 = punkteGespielt2 - punkteGespielt1;

		// Same as in the challenge version. Example: 400 against 350 points gives
		// spieler1Diff 50 and spieler2Diff -50.
		turnierSpiel.setSpieler1Diff(differenz);
		turnierSpiel.setSpieler2Diff(diff2);
		turnierSpiel.setDifferenz(Math.abs(turnierSpiel.getSpieler1Diff()));

		BigDecimal erzielt = XGameHelper.getAverageForMatch(gamePlayer1.getSpieler(), xgameMp);
		BigDecimal kassiert = XGameHelper.getAverageForMatch(gamePlayer2.getSpieler(), xgameMp);
		turnierSpiel.setSpieler1Avg(erzielt);
		turnierSpiel.setSpieler2Avg(kassiert);

		TurnierSpieler turnierPlayer = turnier.getTurnierspielerBySpielerId(gamePlayer1.getSpieler().getId());
		TurnierSpieler turnierGegner1 = turnier.getTurnierspielerBySpielerId(gamePlayer2.getSpieler().getId());

		TabellenEintrag tabelle = turnierPlayer.getTabellenEintrag();
		// This overload does not use fillTabellenEintrag, so the games count is raised by hand for
		// both rows.
		tabelle.setSpiele(tabelle.getSpiele() + 1);
		tabelle.setDifferenz(tabelle.getDifferenz() + differenz);
		if (turnierSpiel.getSieger() != null) {
			if (turnierSpiel.getSieger().getSpieler() == turnierPlayer.getSpieler()) {
				tabelle.setSiege(tabelle.getSiege() + 1);
			}
			if (turnierSpiel.getSieger().getSpieler() == turnierGegner1.getSpieler()) {
				tabelle.setNiederlagen(tabelle.getNiederlagen() + 1);
			}
		}
		tabelle.addLegsWon(turnierSpiel.getSpieler1Score());
		tabelle.setLegsLost(tabelle.getLegsLost() + turnierSpiel.getSpieler2Score());
		tabelle.addScorepunkte(punkteGespielt1);
		tabelle.addDarts(XGameMpHelper.getDartsForPlayer(xgameMp, gamePlayer1.getSpieler()));

		TabellenEintrag tabelleGegner = turnierGegner1.getTabellenEintrag();

		tabelleGegner.setSpiele(tabelleGegner.getSpiele() + 1);
		tabelleGegner.setDifferenz(tabelleGegner.getDifferenz() + diff2);
		if (turnierSpiel.getSieger() != null) {
			if (turnierSpiel.getSieger().getSpieler() == turnierGegner1.getSpieler()) {
				tabelleGegner.setSiege(tabelleGegner.getSiege() + 1);
			}
			if (turnierSpiel.getSieger().getSpieler() == turnierPlayer.getSpieler()) {
				tabelleGegner.setNiederlagen(tabelleGegner.getNiederlagen() + 1);
			}
		}
		// Same draw rule as in the challenge version: no winner, or a winner who is neither
		// player, adds a draw to both rows.
		if (turnierSpiel.getSieger() == null || (turnierSpiel.getSieger().getSpieler() != turnierPlayer.getSpieler() && turnierSpiel.getSieger().getSpieler() != turnierGegner1.getSpieler())) {
			tabelle.setUnentschieden(tabelle.getUnentschieden() + 1);
			tabelleGegner.setUnentschieden(tabelleGegner.getUnentschieden() + 1);
		}

		tabelleGegner.addLegsWon(turnierSpiel.getSpieler2Score());
		tabelleGegner.setLegsLost(tabelleGegner.getLegsLost() + turnierSpiel.getSpieler1Score());
		tabelleGegner.addScorepunkte(punkteGespielt2);
		tabelleGegner.addDarts(XGameMpHelper.getDartsForPlayer(xgameMp, gamePlayer2.getSpieler()));

		// Visits are counted by the lower and upper bounds passed: 60–79, 80–99, and so on, with
		// 180 alone as the last band. Each band's count is added to the row's running total.
		tabelle.setPlus60(tabelle.getPlus60() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 60, 79));
		tabelle.setPlus80(tabelle.getPlus80() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 80, 99));
		tabelle.setPlus100(tabelle.getPlus100() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 100, 119));
		tabelle.setPlus120(tabelle.getPlus120() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 120, 139));
		tabelle.setPlus140(tabelle.getPlus140() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 140, 159));
		tabelle.setPlus160(tabelle.getPlus160() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 160, 179));
		tabelle.setPlus180(tabelle.getPlus180() + XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 180, 180));

		// The same arguments are used for the match fields below, so the table row gets exactly
		// the values that this match records.
		tabelle.setScoreBis100(tabelle.getScoreBis100() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 100));
		tabelle.setScoreBis170(tabelle.getScoreBis170() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 170));
		tabelle.setDartsBis100(tabelle.getDartsBis100() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 100));
		tabelle.setDartsBis170(tabelle.getDartsBis170() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 170));

		tabelle.setScoreFirst3(tabelle.getScoreFirst3() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 1, 0));
		tabelle.setScoreFirst9(tabelle.getScoreFirst9() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 3, 0));
		tabelle.setDartsFirst3(tabelle.getDartsFirst3() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 1, 0));
		tabelle.setDartsFirst9(tabelle.getDartsFirst9() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 3, 0));

		// High checkout keeps the larger of the stored value and this match's value.
		tabelle.setHighCo(Math.max(tabelle.getHighCo(), XGameStatsHelper.getHighCo(xgameMp, turnierSpiel.getSpieler1().getSpieler())));

		// The match fields take this match's counts only and overwrite any earlier value. The same
		// queries run again instead of reusing the values added above.
		turnierSpiel.setPlayer1Plus60(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 60, 79));
		turnierSpiel.setPlayer1Plus80(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 80, 99));
		turnierSpiel.setPlayer1Plus100(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 100, 119));
		turnierSpiel.setPlayer1Plus120(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 120, 139));
		turnierSpiel.setPlayer1Plus140(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 140, 159));
		turnierSpiel.setPlayer1Plus160(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 160, 179));
		turnierSpiel.setPlayer1Plus180(XGameStatsHelper.getScores(xgameMp, tabelle.getSpieler().getSpieler(), 180, 180));

		turnierSpiel.setPlayer1ScoreBis100(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 100));
		turnierSpiel.setPlayer1ScoreBis170(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 170));
		turnierSpiel.setPlayer1DartsBis100(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 100));
		turnierSpiel.setPlayer1DartsBis170(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 0, 170));

		turnierSpiel.setPlayer1ScoreFirst3(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 1, 0));
		turnierSpiel.setPlayer1ScoreFirst9(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 3, 0));
		turnierSpiel.setPlayer1DartsFirst3(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 1, 0));
		turnierSpiel.setPlayer1DartsFirst9(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler1().getSpieler(), 0, 3, 0));

		// ***** Player 2 ***********************

		tabelleGegner.setPlus60(tabelleGegner.getPlus60() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 60, 79));
		tabelleGegner.setPlus80(tabelleGegner.getPlus80() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 80, 99));
		tabelleGegner.setPlus100(tabelleGegner.getPlus100() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 100, 119));
		tabelleGegner.setPlus120(tabelleGegner.getPlus120() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 120, 139));
		tabelleGegner.setPlus140(tabelleGegner.getPlus140() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 140, 159));
		tabelleGegner.setPlus160(tabelleGegner.getPlus160() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 160, 179));
		tabelleGegner.setPlus180(tabelleGegner.getPlus180() + XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 180, 180));

		tabelleGegner.setScoreBis100(tabelleGegner.getScoreBis100() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 100));
		tabelleGegner.setScoreBis170(tabelleGegner.getScoreBis170() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 170));
		tabelleGegner.setDartsBis100(tabelleGegner.getDartsBis100() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 100));
		tabelleGegner.setDartsBis170(tabelleGegner.getDartsBis170() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 170));

		tabelleGegner.setScoreFirst3(tabelleGegner.getScoreFirst3() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 1, 0));
		tabelleGegner.setScoreFirst9(tabelleGegner.getScoreFirst9() + XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 3, 0));
		tabelleGegner.setDartsFirst3(tabelleGegner.getDartsFirst3() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 1, 0));
		tabelleGegner.setDartsFirst9(tabelleGegner.getDartsFirst9() + XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 3, 0));

		// Player 2's checkout keeps the larger of the stored value and this match's value, just as
		// player 1's does.
		tabelleGegner.setHighCo(Math.max(tabelleGegner.getHighCo(), XGameStatsHelper.getHighCo(xgameMp, turnierSpiel.getSpieler2().getSpieler())));

		turnierSpiel.setPlayer2Plus60(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 60, 79));
		turnierSpiel.setPlayer2Plus80(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 80, 99));
		turnierSpiel.setPlayer2Plus100(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 100, 119));
		turnierSpiel.setPlayer2Plus120(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 120, 139));
		turnierSpiel.setPlayer2Plus140(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 140, 159));
		turnierSpiel.setPlayer2Plus160(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 160, 179));
		turnierSpiel.setPlayer2Plus180(XGameStatsHelper.getScores(xgameMp, tabelleGegner.getSpieler().getSpieler(), 180, 180));

		turnierSpiel.setPlayer2ScoreBis100(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 100));
		turnierSpiel.setPlayer2ScoreBis170(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 170));

		turnierSpiel.setPlayer2DartsBis100(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 100));
		turnierSpiel.setPlayer2DartsBis170(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 0, 170));

		turnierSpiel.setPlayer2ScoreFirst3(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 1, 0));
		turnierSpiel.setPlayer2ScoreFirst9(XGameStatsHelper.getPunkte(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 3, 0));
		turnierSpiel.setPlayer2DartsFirst3(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 1, 0));
		turnierSpiel.setPlayer2DartsFirst9(XGameStatsHelper.getDarts(xgameMp, turnierSpiel.getSpieler2().getSpieler(), 0, 3, 0));

		// Unlike the challenge version, this overload saves nothing through the Serializer after
		// the database update.
		updateTurnierspiel(turnier, turnierSpiel);

	}

	/**
	 * Saves the match and both table rows and recomputes the tournament average. For SINGLE_KO it
	 * also sets the loser's rank, and the winner's rank in the final. If games are still open, a
	 * knockout winner moves into the next bracket game; otherwise the tournament is marked
	 * finished. It always ends by saving the tournament, on both exits.
	 */
	public static void updateTurnierspiel(Turnier turnier, TurnierSpiel turnierSpiel) {

		TurnierSpielDao turnierSpielDao = new TurnierSpielDao();

		turnierSpielDao.update(turnierSpiel);

		TabellenEintragDao tabellenEintragDao = new TabellenEintragDao();

		if (TurnierModus.SINGLE_KO == turnier.getTurnierModus()) {

			// Winner and slot are compared by reference. Any winner that is not the slot-1 object,
			// null included, makes slot 1 the loser.
			if (turnierSpiel.getSieger() == turnierSpiel.getSpieler1()) {
				turnierSpiel.getSpieler2().getTabellenEintrag().setLastRound(turnierSpiel.getSpielBezeichnung());
				// The loser's last round is this match's round, and its rank is the loser rank of
				// that round.
				turnierSpiel.getSpieler2().getTabellenEintrag().setRang(turnierSpiel.getSpielBezeichnung().getVerliererRang());
			} else {
				turnierSpiel.getSpieler1().getTabellenEintrag().setLastRound(turnierSpiel.getSpielBezeichnung());
				turnierSpiel.getSpieler1().getTabellenEintrag().setRang(turnierSpiel.getSpielBezeichnung().getVerliererRang());
			}

			// Only the final gives a rank to the winner, rank 1. The final must have a winner.
			if (SpielbezeichnungEnum.F == turnierSpiel.getSpielBezeichnung()) { // Finale
				turnierSpiel.getSieger().getTabellenEintrag().setLastRound(turnierSpiel.getSpielBezeichnung());
				turnierSpiel.getSieger().getTabellenEintrag().setRang(1);
			}
		}

		// The rows are saved after the knockout ranks are set, so the stored rows already include
		// them.
		tabellenEintragDao.update(turnierSpiel.getSpieler1().getTabellenEintrag());
		tabellenEintragDao.update(turnierSpiel.getSpieler2().getTabellenEintrag());

		// The average is recomputed after each match, before the check for open games.
		turnier.calculateTurnierAvg();

		// If no open games remain, the tournament is marked finished and the bracket is not
		// touched.
		if (TurnierHelper.getOpenGames(turnier).isEmpty()) {
			turnier.setBeendet(true);
		} else {
			// Turnierbaum update
			if (turnierSpiel.isKoRunde()) {
				// The next game is the one whose round equals the round that this match's winner
				// advances to.
				TurnierSpiel nextSpiel = getSpielForSpielbezeichnung(turnier, turnierSpiel.getSpielBezeichnung().getSieger());
				// If there is no later game, the tournament is saved and the method returns. This
				// is the same save as at the end.
				if (nextSpiel == null) {
					new TurnierDao().update(turnier);
					return;
				}
				// getSpielerNr of this round decides which slot of the next game the winner takes,
				// 1 for slot 1 and any other value for slot 2.
				if (turnierSpiel.getSpielBezeichnung().getSpielerNr() == 1) {
					nextSpiel.setSpieler1(turnierSpiel.getSieger());
				} else {
					nextSpiel.setSpieler2(turnierSpiel.getSieger());
				}
				new TurnierSpielDao().update(nextSpiel);
			}

		}

		new TurnierDao().update(turnier);
	}

	/**
	 * Returns the first game of the tournament whose round equals the given value, or null if
	 * there is none.
	 */
	private static TurnierSpiel getSpielForSpielbezeichnung(Turnier turnier, SpielbezeichnungEnum spielbezeichnungEnum) {
		for (TurnierSpiel turnierSpiel : turnier.getTurnierSpiele()) {
			if (spielbezeichnungEnum == turnierSpiel.getSpielBezeichnung()) {
				return turnierSpiel;
			}
		}
		return null;
	}

}

/*
 * Builds CPU-opponent leagues and knockout tournaments, and answers queries about existing ones.
 * The create methods fill a new Turnier with settings from PreferenceHelper and add the profile's
 * player plus CPU players from CpuSpielerHelper, taken after its initPlayers call. They then
 * attach one TurnierDistanz per round type and let SpielplanHelper shuffle order ids and generate
 * the fixtures. The other static methods read a Turnier's games, players and table entries to find
 * the current round, open games, match days, KO rounds and the best value of each table statistic.
 * Stored leagues and tournaments are loaded through a new TurnierDao on each call.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.DistanzModusEnum;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.SpielplanHelper;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierDistanz;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds only static methods; each works on the Turnier passed in or on data fetched from
 * TurnierDao.
 */
public class TurnierHelper {

	/**
	 * League setup: one group, one round, leg-based distance and ten players (nine CPU plus the
	 * profile). It has a single round-robin distance whose leg count comes from preferences.
	 */
	public static Turnier createCpuLeague(String name, Profile profile, int startScore) {
		Turnier liga = new Turnier();
		liga.setName(name);
		// The creation date is the current time when this method runs.
		liga.setDate(Calendar.getInstance());
		liga.setDistanzModus(DistanzModusEnum.LEG);
		liga.setRunden(1);
		liga.setGruppen(1);
		liga.setStartScore(startScore);
		liga.setCpuLevelEnum(PreferenceHelper.getCpuLevelLeague());
		liga.setTurnierModus(TurnierModus.GROUP);
		liga.setProfile(profile);

		// Players must be added before shuffleOrderIds and generateRoundRobin run, because both
		// receive the whole Turnier. The shuffle comes first, so fixtures are generated from the
		// shuffled order.
		addTurnierSpieler(liga, profile);

		TurnierDistanz distanz = new TurnierDistanz();
		distanz.setRunde(RundenArtEnum.ROUND_ROBIN);
		distanz.setLegs(PreferenceHelper.getCpuLeagueLegs());
		liga.getTurnierDistanz().add(distanz);

		SpielplanHelper helper = new SpielplanHelper();
		helper.shuffleOrderIds(liga);
		helper.generateRoundRobin(liga);

		return liga;
	}

	/**
	 * Knockout setup: the player count from preferences decides how many players are added, which
	 * early-round distances exist and which bracket generator runs.
	 */
	public static Turnier createCpuTournament(String name, Profile profile, int startScore) {
		Turnier liga = new Turnier();
		liga.setName(name);
		liga.setDate(Calendar.getInstance());
		liga.setDistanzModus(DistanzModusEnum.LEG);
		liga.setRunden(1);
		liga.setGruppen(1);
		liga.setStartScore(startScore);
		// Tournaments read the same CPU level preference as leagues.
		liga.setCpuLevelEnum(PreferenceHelper.getCpuLevelLeague());
		liga.setTurnierModus(TurnierModus.SINGLE_KO);
		liga.setProfile(profile);

		int spieler = PreferenceHelper.getCpuNumberPlayersTournament();
		addTurnierSpielerKO(liga, profile, spieler);

		// These checks add up and run from the largest round down, so the distance list starts
		// with the first round actually played. For example, 32 players add LAST_32 and LAST_16,
		// then the fixed quarter final, semi final and final, five entries in all.
		if (spieler >= 128) {
			TurnierDistanz distanz = new TurnierDistanz();
			distanz.setRunde(RundenArtEnum.LAST_128);
			distanz.setLegs(PreferenceHelper.getCpuL128Legs());
			liga.getTurnierDistanz().add(distanz);
		}
		if (spieler >= 64) {
			TurnierDistanz distanz = new TurnierDistanz();
			distanz.setRunde(RundenArtEnum.LAST_64);
			distanz.setLegs(PreferenceHelper.getCpuL64Legs());
			liga.getTurnierDistanz().add(distanz);
		}
		if (spieler >= 32) {
			TurnierDistanz distanz = new TurnierDistanz();
			distanz.setRunde(RundenArtEnum.LAST_32);
			distanz.setLegs(PreferenceHelper.getCpuL32Legs());
			liga.getTurnierDistanz().add(distanz);
		}
		if (spieler >= 16) {
			TurnierDistanz distanz = new TurnierDistanz();
			distanz.setRunde(RundenArtEnum.LAST_16);
			distanz.setLegs(PreferenceHelper.getCpuL16Legs());
			liga.getTurnierDistanz().add(distanz);
		}

		// Quarter final, semi final and final are added for every player count, so a count of 8
		// gets only these three distances.
		TurnierDistanz distanz = new TurnierDistanz();
		distanz.setRunde(RundenArtEnum.QUARTER_FINAL);
		distanz.setLegs(PreferenceHelper.getCpuQFLegs());
		liga.getTurnierDistanz().add(distanz);

		distanz = new TurnierDistanz();
		distanz.setRunde(RundenArtEnum.SEMI_FINAL);
		distanz.setLegs(PreferenceHelper.getCpuSFLegs());
		liga.getTurnierDistanz().add(distanz);

		distanz = new TurnierDistanz();
		distanz.setRunde(RundenArtEnum.FINAL);
		distanz.setLegs(PreferenceHelper.getCpuFLegs());
		liga.getTurnierDistanz().add(distanz);

		SpielplanHelper helper = new SpielplanHelper();
		helper.shuffleOrderIds(liga);
		// Only 8, 16, 32, 64 and 128 have their own generator. Any other count falls back to the
		// 16-player bracket, while the added players and distances still follow the actual count.
		switch (spieler) {
		case 128: {
			helper.generateKoRound128(liga);
			break;
		}
		case 64: {
			helper.generateKoRound64(liga);
			break;
		}
		case 32: {
			helper.generateKoRound32(liga);
			break;
		}
		case 16: {
			helper.generateKoRound16(liga);
			break;
		}
		case 8: {
			helper.generateKoRound8(liga);
			break;
		}
		default: {
			helper.generateKoRound16(liga);
			break;
		}
		}

		return liga;
	}

	/**
	 * Adds nine CPU players with ids 1 to 9 and then the profile's player as the tenth entry. That
	 * last entry is the only one given a profile id and cpu set to false.
	 */
	public static void addTurnierSpieler(Turnier liga, Profile profile) {

		// Must run before getPlayerForId so the CPU player lookup is filled.
		CpuSpielerHelper.initPlayers();

		// The human entry wraps a new Spieler that carries only the profile's name.
		Spieler s1E = new Spieler();
		s1E.setName(profile.getName());

		TurnierSpieler s1 = new TurnierSpieler();
		TurnierSpieler s2 = new TurnierSpieler();
		TurnierSpieler s3 = new TurnierSpieler();
		TurnierSpieler s4 = new TurnierSpieler();
		TurnierSpieler s5 = new TurnierSpieler();
		TurnierSpieler s6 = new TurnierSpieler();
		TurnierSpieler s7 = new TurnierSpieler();
		TurnierSpieler s8 = new TurnierSpieler();
		TurnierSpieler s9 = new TurnierSpieler();
		TurnierSpieler s10 = new TurnierSpieler();

		s1.setSpieler(CpuSpielerHelper.getPlayerForId(1));
		s2.setSpieler(CpuSpielerHelper.getPlayerForId(2));
		s3.setSpieler(CpuSpielerHelper.getPlayerForId(3));
		s4.setSpieler(CpuSpielerHelper.getPlayerForId(4));
		s5.setSpieler(CpuSpielerHelper.getPlayerForId(5));
		s6.setSpieler(CpuSpielerHelper.getPlayerForId(6));
		s7.setSpieler(CpuSpielerHelper.getPlayerForId(7));
		s8.setSpieler(CpuSpielerHelper.getPlayerForId(8));
		s9.setSpieler(CpuSpielerHelper.getPlayerForId(9));
		s10.setSpieler(s1E);
		s10.setProfileId(profile.getId());
		s10.setCpu(false);

		liga.getTurnierSpieler().add(s1);
		liga.getTurnierSpieler().add(s2);
		liga.getTurnierSpieler().add(s3);
		liga.getTurnierSpieler().add(s4);
		liga.getTurnierSpieler().add(s5);
		liga.getTurnierSpieler().add(s6);
		liga.getTurnierSpieler().add(s7);
		liga.getTurnierSpieler().add(s8);
		liga.getTurnierSpieler().add(s9);
		liga.getTurnierSpieler().add(s10);

	}

	/**
	 * Adds the profile's player first, then CPU players with ids 1 to spieler minus 1, for spieler
	 * entries in total. For 16 that is the human plus CPU ids 1 to 15; for a count of 1 or less,
	 * only the human is added.
	 */
	public static void addTurnierSpielerKO(Turnier liga, Profile profile, final int spieler) {

		CpuSpielerHelper.initPlayers();

		Spieler s1E = new Spieler();
		s1E.setName(profile.getName());

		TurnierSpieler s1 = new TurnierSpieler();

		s1.setSpieler(s1E);
		s1.setProfileId(profile.getId());
		s1.setCpu(false);

		liga.getTurnierSpieler().add(s1);

		for (int i = 1; i < spieler; i++) {
			liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(i));
		}
	}

	/**
	 * Fixed 16-player variant: CPU ids 1 to 9, then the human in tenth position, then CPU ids 10
	 * to 15, giving fifteen CPU players and one human.
	 */
	public static void addTurnierSpielerKO16(Turnier liga, Profile profile) {

		CpuSpielerHelper.initPlayers();

		Spieler s1E = new Spieler();
		s1E.setName(profile.getName());

		TurnierSpieler s1 = new TurnierSpieler();

		s1.setSpieler(s1E);
		s1.setProfileId(profile.getId());
		s1.setCpu(false);

		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(1));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(2));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(3));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(4));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(5));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(6));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(7));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(8));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(9));
		liga.getTurnierSpieler().add(s1);
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(10));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(11));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(12));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(13));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(14));
		liga.getTurnierSpieler().add(getCpuTurnierSpielerForId(15));

	}

	/**
	 * Wraps one CPU player from CpuSpielerHelper in a new TurnierSpieler. The caller must already
	 * have run initPlayers.
	 */
	private static TurnierSpieler getCpuTurnierSpielerForId(final int id) {
		TurnierSpieler turnierSpieler = new TurnierSpieler();
		turnierSpieler.setSpieler(CpuSpielerHelper.getPlayerForId(id));
		return turnierSpieler;
	}

	/**
	 * Loads all leagues through a new TurnierDao and returns the list the DAO produced.
	 */
	public static List<Turnier> getAllX01VsCpuLeagues() {
		ArrayList<Turnier> leagues = new ArrayList<>();

		List<Turnier> x01VsCpuLeagues = new TurnierDao().getAllLeagues();

		leagues.addAll(x01VsCpuLeagues);

		return x01VsCpuLeagues;
	}

	/**
	 * Loads all tournaments through a new TurnierDao and returns the list the DAO produced.
	 */
	public static List<Turnier> getAllX01VsCpuTournaments() {
		ArrayList<Turnier> tournaments = new ArrayList<>();

		List<Turnier> x01VsCpuTournaments = new TurnierDao().getAllTournaments();

		tournaments.addAll(x01VsCpuTournaments);

		return x01VsCpuTournaments;
	}

	/**
	 * The current round is the smallest round number among games still OFFEN. With open games in
	 * rounds 3 and 4 it returns 3; it returns 0 when no game is open or there are no games.
	 */
	public static int getActualRound(Turnier liga) {
		int actual = Integer.MAX_VALUE;

		for (TurnierSpiel spiel : liga.getTurnierSpiele()) {
			if (SpielStatus.OFFEN == spiel.getStatus()) {
				actual = Math.min(actual, spiel.getRunde());
			}
		}

		if (actual == Integer.MAX_VALUE)
			return 0;

		return actual;
	}

	/**
	 * Picks, among open games, the round type with the smallest orderNr, so which stage counts as
	 * current depends on the orderNr values in RundenArtEnum.
	 */
	public static RundenArtEnum getActualKoRound(Turnier liga) {
		RundenArtEnum actual = null;

		for (TurnierSpiel spiel : liga.getTurnierSpiele()) {
			if (SpielStatus.OFFEN == spiel.getStatus()) {
				RundenArtEnum rundenArt = spiel.getSpielBezeichnung().getRundenArt();
				if (actual == null || rundenArt.getOrderNr() < actual.getOrderNr()) {
					actual = rundenArt;
				}
			}
		}

		// With no open game, including a tournament that has no games, FINAL is reported as the
		// current round.
		if (actual == null)
			return RundenArtEnum.FINAL;

		return actual;
	}

	/**
	 * Numbers the match days 1 to getSpieltage(). For 5 it returns [1, 2, 3, 4, 5]; for zero or a
	 * negative count the list is empty.
	 */
	public static ArrayList<Integer> getSpieltageList(Turnier actTournament) {
		ArrayList<Integer> days = new ArrayList<>();

		int spieltage = actTournament.getSpieltage();
		for (int i = 1; i <= spieltage; i++) {
			days.add(i);
		}

		return days;
	}

	/**
	 * The TreeSet drops the duplicate round types that many games share and sorts the rest in the
	 * enum's declaration order before they are copied into a list.
	 */
	public static ArrayList<RundenArtEnum> getKoRoundList(Turnier actTournament) {
		Set<RundenArtEnum> rundenSet = new TreeSet<>();
		for (TurnierSpiel spiel : actTournament.getTurnierSpiele()) {
			rundenSet.add(spiel.getSpielBezeichnung().getRundenArt());
		}

		ArrayList<RundenArtEnum> rundenList = new ArrayList<>();
		rundenList.addAll(rundenSet);

		return rundenList;
	}

	/**
	 * Copies StatsSortByEnum.getScoreValues() into a new ArrayList in iteration order.
	 */
	public static ArrayList<StatsSortByEnum> getSortByScoreValues() {
		ArrayList<StatsSortByEnum> values = new ArrayList<>();

		for (StatsSortByEnum value : StatsSortByEnum.getScoreValues()) {
			values.add(value);
		}

		return values;
	}

	/**
	 * Copies StatsSortByEnum.getAvgValues() into a new ArrayList in iteration order.
	 */
	public static ArrayList<StatsSortByEnum> getSortByAvgValues() {
		ArrayList<StatsSortByEnum> values = new ArrayList<>();

		for (StatsSortByEnum value : StatsSortByEnum.getAvgValues()) {
			values.add(value);
		}

		return values;
	}

	/**
	 * Highest legs won in the table. It starts at 0, so an empty player list or all-zero values
	 * give 0.
	 */
	public static int getMostLegsWon(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getLegsWon() > max) {
				max = spieler.getTabellenEintrag().getLegsWon();
			}
		}
		return max;
	}

	/**
	 * Lowest legs lost. The start value 9999 is returned when there are no players.
	 */
	public static int getFewestLegsLost(Turnier actTournament) {
		int min = 9999;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getLegsLost() < min) {
				min = spieler.getTabellenEintrag().getLegsLost();
			}
		}
		return min;
	}

	/**
	 * Best leg difference. It starts at -9999 so that negative differences can still win, and
	 * -9999 comes back for an empty player list.
	 */
	public static int getBestLegDiff(Turnier actTournament) {
		int max = -9999;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getLegdifferenz() > max) {
				max = spieler.getTabellenEintrag().getLegdifferenz();
			}
		}
		return max;
	}

	/**
	 * The >= 0 test means that on equal averages the later player's value replaces the earlier
	 * one. Starting from BigDecimal.ZERO, the result is never below zero and is zero when there
	 * are no players.
	 */
	public static BigDecimal getBestAvg(Turnier actTournament) {
		BigDecimal max = BigDecimal.ZERO;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getAverage().compareTo(max) >= 0) {
				max = spieler.getTabellenEintrag().getAverage();
			}
		}
		return max;
	}

	/**
	 * Same maximum search as getBestAvg, applied to the bis100 average of each table entry.
	 */
	public static BigDecimal getBestAvgBis100(Turnier actTournament) {
		BigDecimal max = BigDecimal.ZERO;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getBis100Avg().compareTo(max) >= 0) {
				max = spieler.getTabellenEintrag().getBis100Avg();
			}
		}
		return max;
	}

	/**
	 * Same maximum search as getBestAvg, applied to the bis170 average.
	 */
	public static BigDecimal getBestAvgBis170(Turnier actTournament) {
		BigDecimal max = BigDecimal.ZERO;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getBis170Avg().compareTo(max) >= 0) {
				max = spieler.getTabellenEintrag().getBis170Avg();
			}
		}
		return max;
	}

	/**
	 * Same maximum search as getBestAvg, applied to the first-3 average.
	 */
	public static BigDecimal getBestFirst3Avg(Turnier actTournament) {
		BigDecimal max = BigDecimal.ZERO;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getFirst3Avg().compareTo(max) >= 0) {
				max = spieler.getTabellenEintrag().getFirst3Avg();
			}
		}
		return max;
	}

	/**
	 * Same maximum search as getBestAvg, applied to the first-9 average.
	 */
	public static BigDecimal getBestFirst9Avg(Turnier actTournament) {
		BigDecimal max = BigDecimal.ZERO;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getFirst9Avg().compareTo(max) >= 0) {
				max = spieler.getTabellenEintrag().getFirst9Avg();
			}
		}
		return max;
	}

	/**
	 * Largest plus180 count. The strict > and the start at 0 give 0 when there are no players, and
	 * ties keep the first value found.
	 */
	public static int getBestPlus180(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus180() > max) {
				max = spieler.getTabellenEintrag().getPlus180();
			}
		}
		return max;
	}

	/**
	 * Largest plus160 count, found the same way as getBestPlus180.
	 */
	public static int getBestPlus160(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus160() > max) {
				max = spieler.getTabellenEintrag().getPlus160();
			}
		}
		return max;
	}

	/**
	 * Largest plus140 count, found the same way as getBestPlus180.
	 */
	public static int getBestPlus140(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus140() > max) {
				max = spieler.getTabellenEintrag().getPlus140();
			}
		}
		return max;
	}

	/**
	 * Largest plus120 count, found the same way as getBestPlus180.
	 */
	public static int getBestPlus120(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus120() > max) {
				max = spieler.getTabellenEintrag().getPlus120();
			}
		}
		return max;
	}

	/**
	 * Largest plus100 count, found the same way as getBestPlus180.
	 */
	public static int getBestPlus100(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus100() > max) {
				max = spieler.getTabellenEintrag().getPlus100();
			}
		}
		return max;
	}

	/**
	 * Largest plus80 count, found the same way as getBestPlus180.
	 */
	public static int getBestPlus80(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus80() > max) {
				max = spieler.getTabellenEintrag().getPlus80();
			}
		}
		return max;
	}

	/**
	 * Largest plus60 count, found the same way as getBestPlus180.
	 */
	public static int getBestPlus60(Turnier actTournament) {
		int max = 0;
		for (TurnierSpieler spieler : actTournament.getTurnierSpieler()) {
			if (spieler.getTabellenEintrag().getPlus60() > max) {
				max = spieler.getTabellenEintrag().getPlus60();
			}
		}
		return max;
	}

	/**
	 * Collects the games whose status is OFFEN, in the order getTurnierSpiele yields them.
	 * getActualRound and getActualKoRound use the same open-status test.
	 */
	public static List<TurnierSpiel> getOpenGames(Turnier actTournament) {
		List<TurnierSpiel> openGames = new ArrayList<>();
		for (TurnierSpiel spiel : actTournament.getTurnierSpiele()) {
			if (SpielStatus.OFFEN == spiel.getStatus()) {
				openGames.add(spiel);
			}
		}

		return openGames;
	}
}

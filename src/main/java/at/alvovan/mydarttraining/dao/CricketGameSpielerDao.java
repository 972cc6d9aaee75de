/*
 * Stores one row per player and leg of a cricket match in the cricketGameSpieler table, and reads
 * statistics from it. getContentValues flattens a CricketGameSpieler and its Cricket game into
 * columns, while getEntity rebuilds an object holding only the stored totals. getAllForLegEntity
 * loads every row of a leg and links each row back to that leg. getStatistik joins these rows up
 * through leg, set and match to count games, rounds and wins per cricket mode. The overridden
 * hooks give the AbstractDao base the table name and report no play time and no profile id.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.stats.CricketGameSpielerStats;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketGameSpielerDao extends AbstractDao<CricketGameSpieler> {

	private static final String MARKS = "marks";
	private static final String PUNKTE = "punkte";
	private static final String ROUNDS = "rounds";
	private static final String LEG_ID = "legId";
	private static final String SPIELER_ID = "spielerId";
	private static final String GESAMT_DARTS = "gesamtDarts";
	public static final String MAX_MPR = "maxMpr";
	public static final String OPEN_TARGETS = "openTargets";
	public static final String START_NR_LAST_SET = "startNrLastSet";

	/**
	 * Column order here has no effect on reads, because getEntity looks every column up by name.
	 */
	@Override
	public String createTableString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(getTableName()).append("(");
		builder.append(KEY_ID).append(" INTEGER PRIMARY KEY,");
		builder.append(ROUNDS + " INTEGER,");
		builder.append(MARKS + " INTEGER,");
		builder.append(MAX_MPR + " INTEGER,");
		builder.append(OPEN_TARGETS + " INTEGER,");
		builder.append(GESAMT_DARTS + " INTEGER,");
		builder.append(PUNKTE + " INTEGER,");
		builder.append(LEG_ID + " INTEGER,");
		builder.append(SPIELER_ID + " INTEGER,");
		builder.append(START_NR_LAST_SET + " INTEGER,");
		builder.append(KEY_CREATED_AT + " DATETIME)");

		return builder.toString();
	}

	@Override
	public ContentValues getContentValues(CricketGameSpieler gameSpieler) {

		ContentValues v = new ContentValues();
		v.put(MARKS, gameSpieler.getCricket().getHits());

		// ROUNDS is stored as one less than getNumberOfRounds(); for example, a game reporting 10
		// rounds is saved as 9. getEntity hands that stored number straight to setRounds without
		// adding one back.
		v.put(ROUNDS, gameSpieler.getCricket().getNumberOfRounds() - 1);
		v.put(GESAMT_DARTS, gameSpieler.getCricket().getDarts());
		v.put(PUNKTE, gameSpieler.getCricket().getPunkte());
		// LEG_ID comes from the linked leg's id, so the leg needs its id before this row is built.
		// SPIELER_ID stores the Spieler's id, not the GameSpieler's.
		v.put(LEG_ID, gameSpieler.getLeg().getId());
		v.put(SPIELER_ID, gameSpieler.getGameSpieler().getSpieler().getId());

		// MAX_MPR is computed by CricketHelper from the Cricket game at save time.
		v.put(MAX_MPR, CricketHelper.getMaxMpR(gameSpieler.getCricket()));
		v.put(OPEN_TARGETS, gameSpieler.getCricket().getOpenTargets());
		v.put(START_NR_LAST_SET, gameSpieler.getGameSpieler().getStartNummerLastSet());

		// Only an entity with id 0 gets a creation time, so values built for a row that already
		// has an id leave the stored creation time out.
		if (gameSpieler.getId() == 0) {
			v.put(KEY_CREATED_AT, getDateTime());
		}

		return v;
	}

	@Override
	protected CricketGameSpieler getEntity(final Cursor c) {
		// The stored totals are copied through plain setters. The leg is left unset here, and
		// getAllForLegEntity fills it in afterwards.
		CricketGameSpieler gs = new CricketGameSpieler();

		// A fresh GameSpieler wraps the Spieler looked up by id, and only the start number of the
		// last set is restored on it.
		Spieler spieler = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SPIELER_ID)));
		GameSpieler gameSpieler = new GameSpieler(spieler);
		gameSpieler.setStartNummerLastSet(getInt(c, START_NR_LAST_SET));

		gs.setGameSpieler(gameSpieler);
		gs.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		gs.setMarks(c.getInt(c.getColumnIndex(MARKS)));
		gs.setPunkte(c.getInt(c.getColumnIndex(PUNKTE)));
		gs.setRounds(c.getInt(c.getColumnIndex(ROUNDS)));
		gs.setGesamtDarts(c.getInt(c.getColumnIndex(GESAMT_DARTS)));
		gs.setMaxMpr(getInt(c, MAX_MPR));

		gs.setOpenTargets(getInt(c, OPEN_TARGETS));

		return gs;
	}

	/**
	 * Loads all player rows of the given leg, and an empty leg gives an empty list. Each result is
	 * linked to the passed leg object, because getEntity leaves the leg unset.
	 */
	public List<CricketGameSpieler> getAllForLegEntity(final CricketLeg leg) {
		List<CricketGameSpieler> spieler = new ArrayList<CricketGameSpieler>();

		// The leg id is concatenated into the SQL, so the leg must carry its saved id.
		String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();

		SQLiteDatabase ss = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor c = ss.rawQuery(selectQuery, null);

		// moveToFirst returns false on an empty result, which skips the loop; the cursor is closed
		// in both cases.
		if (c.moveToFirst()) {
			do {
				CricketGameSpieler s = getEntity(c);
				s.setLeg(leg);
				spieler.add(s);
			} while (c.moveToNext());
		}
		close(c);
		return spieler;
	}

	/**
	 * Aggregates over the cricketGameSpieler rows joined up to their match. The where string is
	 * appended raw after the joins, so it must bring its own leading " where" and spacing, and
	 * null counts every row. spielerId only decides which rows count as wins and as the winner's
	 * rounds; which rows enter the totals at all is left to where.
	 */
	public CricketGameSpielerStats getStatistik(String where, final long spielerId) {

		String spielerIdString = Long.toString(spielerId);

		StringBuilder builder = new StringBuilder();
		builder.append("select ");
		builder.append(" count(*) as games,");
		builder.append(" sum(cgs.marks) as marks,");
		builder.append(" sum(cgs.rounds) as rounds,");

		// Mode codes 0, 1 and 2 are counted under the aliases Standart, CutThroat and NoScore, so
		// a row adds 1 to one of these three only when its mode is one of those codes.
		builder.append(" sum(case when cmp.cricketModus=0 then 1 else 0 end) as gamesStandart, ");
		builder.append(" sum(case when cmp.cricketModus=1 then 1 else 0 end) as gamesCutThroat, ");
		builder.append(" sum(case when cmp.cricketModus=2 then 1 else 0 end) as gamesNoScore,");

		// Round sums for wins add a row's rounds only when the match winner is spielerId. For
		// example, rows of 9 and 12 rounds in matches won by that player give 21.
		builder.append(" sum(case when cmp.siegerId="+spielerIdString+" then cgs.rounds else 0 end) as rundenGesamt, ");
		builder.append(" sum(case when cmp.cricketModus=0 and  cmp.siegerId="+spielerIdString+" then cgs.rounds else 0 end) as rundenStandart, ");
		builder.append(" sum(case when cmp.cricketModus=1 and  cmp.siegerId="+spielerIdString+" then cgs.rounds else 0 end) as rundenCutThroat, ");
		builder.append(" sum(case when cmp.cricketModus=2 and  cmp.siegerId="+spielerIdString+" then cgs.rounds else 0 end) as rundenNoScore, ");

		// Counts joined rows, not distinct matches. If where limits the rows to that player, a won
		// match of three legs adds 3.
		builder.append(" sum(case when cmp.siegerId="+spielerIdString+" then 1 else 0 end) as siege, ");
		builder.append(" sum(case when cmp.cricketModus=0 and  cmp.siegerId="+spielerIdString+" then 1 else 0 end) as siegeStandart, ");
		builder.append(" sum(case when cmp.cricketModus=1 and  cmp.siegerId="+spielerIdString+" then 1 else 0 end) as siegeCutThroat, ");
		builder.append(" sum(case when cmp.cricketModus=2 and  cmp.siegerId="+spielerIdString+" then 1 else 0 end) as siegeNoScore ");

		builder.append(" from ").append(getTableName()).append(" cgs");
		builder.append(" join cricketMpLeg leg on leg.Id=cgs.legId ");
		builder.append(" join cricketMpSet cset on cset.Id=leg.setId ");
		builder.append(" join cricketMp cmp on cmp.Id=cset.cricketMpId ");

		if (where != null) {
			builder.append(where);
		}

		SQLiteDatabase ss = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor c = ss.rawQuery(builder.toString(), null);

		CricketGameSpielerStats spielerStats = new CricketGameSpielerStats();

		// Without a grouping clause in where, the aggregate returns a single row, so the loop body
		// runs once.
		if (c.moveToFirst()) {
			do {

				int games = c.getInt(c.getColumnIndex("games"));
				int marks = c.getInt(c.getColumnIndex("marks"));
				int rounds = c.getInt(c.getColumnIndex("rounds"));

				int gamesStandart = c.getInt(c.getColumnIndex("gamesStandart"));
				int gamesCutThroat = c.getInt(c.getColumnIndex("gamesCutThroat"));
				int gamesNoScore = c.getInt(c.getColumnIndex("gamesNoScore"));

				int siege = c.getInt(c.getColumnIndex("siege"));
				int siegeStandart = c.getInt(c.getColumnIndex("siegeStandart"));
				int siegeCutThroat = c.getInt(c.getColumnIndex("siegeCutThroat"));
				int siegeNoScore = c.getInt(c.getColumnIndex("siegeNoScore"));

				int rundenStandart = c.getInt(c.getColumnIndex("rundenStandart"));
				int rundenCutThroat = c.getInt(c.getColumnIndex("rundenCutThroat"));
				int rundenNoScore = c.getInt(c.getColumnIndex("rundenNoScore"));


				spielerStats.setGamesGesamt(games);
				spielerStats.setGamesCutThroat(gamesCutThroat);
				spielerStats.setGamesNoScore(gamesNoScore);
				spielerStats.setGamesStandart(gamesStandart);
				spielerStats.setRounds(rounds);
				spielerStats.setMarks(marks);

				spielerStats.setSiege(siege);
				spielerStats.setSiegeCutThroat(siegeCutThroat);
				spielerStats.setSiegeNoScore(siegeNoScore);
				spielerStats.setSiegeStandart(siegeStandart);

				spielerStats.setRundenCutThroat(rundenCutThroat);
				spielerStats.setRundenNoScore(rundenNoScore);
				spielerStats.setRundenStandart(rundenStandart);

			} while (c.moveToNext());
		}
		close(c);
		return spielerStats;
	}

	@Override
	public String getTableName() {
		return "cricketGameSpieler";
	}

	@Override
	protected boolean hasPlayTime() {
		return false;
	}

	@Override
	protected int getCId() {
		return 8;
	}

	@Override
	public boolean hasProfileId() {
		return false;
	}

}

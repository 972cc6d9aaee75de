/*
 * Converts each player's tournament table entry between TabellenEintrag objects and rows of the
 * tabellen_eintrag SQLite table, and runs two aggregate reports over those rows. The AbstractDao
 * hooks work as a set: createTableString defines the columns, getContentValues writes them, and
 * getEntity reads them back, so a column renamed in one place must be renamed in all three. The
 * two report methods join each entry to turnier_spieler through turnier_spieler_id, then filter by
 * profile and tournament or group by player. The per-player report returns PlayerTournamentStats
 * objects, whose values are read by a fixed index.
 */
package at.alvovan.mydarttraining.dao.turnier;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.turnier.SpielbezeichnungEnum;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class TabellenEintragDao extends AbstractDao<TabellenEintrag> {
    /**
     * These column-name constants are shared by the schema, the writes and the reads, so the three
     * cannot drift apart for these columns.
     */
    public static final String RANG = "rang";
    public static final String RANGLISTENPUNKTE = "ranglisten_punkte";
    public static final String LAST_ROUND = "last_round";
	public static final String PREISGELD = "preisgeld";

	@Override
	public String getTableName() {
		return "tabellen_eintrag";
	}

	@Override
	public String createTableString() {
		// Each column here must match a key in getContentValues and a name read in getEntity,
		// because getColumnIndexOrThrow throws IllegalArgumentException for a missing column; IF
		// NOT EXISTS means an existing table keeps its old columns.
		String CREATE_TABELLEN_EINTRAG_TABLE = "  CREATE TABLE IF NOT EXISTS " + "tabellen_eintrag" + " "
				+ " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", turnier_spieler_id INTEGER,"
				+ "spiele INTEGER, "
				+ "siege INTEGER, "
				+ "niederlagen INTEGER, "
				+ " unentschieden INTEGER, "
				+ "punkte INTEGER, "
				+ "differenz INTEGER, "
				+ "legsWon INTEGER, "
				+ "legsLost INTEGER, "
				+ "darts INTEGER, "
				+ "scorepunkte INTEGER, "
				+ "plus60 INTEGER, "
				+ "plus80 INTEGER, "
				+ "plus100 INTEGER, "
				+ "plus120 INTEGER, "
				+ "plus140 INTEGER, "
				+ "plus160 INTEGER, "
				+ "plus180 INTEGER, "
				+ "dartsBis100 INTEGER, "
				+ "dartsBis170 INTEGER, "
				+ "scoreBis100 INTEGER, "
				+ "scoreBis170 INTEGER, "
				+ "dartsFirst3 INTEGER, "
				+ "dartsFirst9 INTEGER, "
				+ "scoreFirst3 INTEGER, "
				+ "scoreFirst9 INTEGER, "
                + "highCo INTEGER, "
                + RANG + TYPE_INTEGER_BLANK_SEP
                + RANGLISTENPUNKTE + TYPE_INTEGER_BLANK_SEP
				+ PREISGELD + TYPE_INTEGER_BLANK_SEP

                + LAST_ROUND + " TEXT, "
                + KEY_CREATED_AT + " DATETIME)";
		return CREATE_TABELLEN_EINTRAG_TABLE;
	}

	@Override
	public ContentValues getContentValues(TabellenEintrag item) {
		ContentValues values = new ContentValues();
		// Throws NullPointerException if the entry has no spieler, since its id becomes the
		// turnier_spieler_id link used by every query below.
		values.put("turnier_spieler_id", item.getSpieler().getId());
		values.put("spiele", item.getSpiele());
		values.put("siege", item.getSiege());
		values.put("niederlagen", item.getNiederlagen());
		values.put("unentschieden", item.getUnentschieden());
		values.put("punkte", item.getPunkte());
		values.put("differenz", item.getDifferenz());
		values.put("legsWon", item.getLegsWon());
		values.put("legsLost", item.getLegsLost());
		values.put("darts", item.getDarts());
		values.put("scorepunkte", item.getScorepunkte());
		values.put("plus60", item.getPlus60());
		values.put("plus80", item.getPlus80());
		values.put("plus100", item.getPlus100());
		values.put("plus120", item.getPlus120());
		values.put("plus140", item.getPlus140());
		values.put("plus160", item.getPlus160());
		values.put("plus180", item.getPlus180());
		values.put("dartsBis100", item.getDartsBis100());
		values.put("dartsBis170", item.getDartsBis170());
		values.put("scoreBis100", item.getScoreBis100());
		values.put("scoreBis170", item.getScoreBis170());
		values.put("dartsFirst3", item.getDartsFirst3());
		values.put("dartsFirst9", item.getDartsFirst9());
		values.put("scoreFirst3", item.getScoreFirst3());
		values.put("scoreFirst9", item.getScoreFirst9());
        values.put("highCo", item.getHighCo());
        values.put(RANG, item.getRang());
        values.put(RANGLISTENPUNKTE, item.getRanglistenPunkte());
        values.put(PREISGELD, item.getPreisgeld());
        // A null lastRound is stored as an empty string, which getEntity treats as unset instead
        // of passing it to valueOf.
        values.put(LAST_ROUND, (item.getLastRound() != null) ? item.getLastRound().name() : "");
		// The creation time is written only while the item has no id, so values built for an
		// existing row leave its stored creation time unchanged.
		if (item.getId() == 0) {
			values.put(KEY_CREATED_AT, getDateTime());
		}
		return values;
	}

	@Override
	protected TabellenEintrag getEntity(Cursor cursor) {
		TabellenEintrag eintrag = new TabellenEintrag();
		eintrag.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		eintrag.setSpiele(cursor.getInt(cursor.getColumnIndexOrThrow("spiele")));
		eintrag.setSiege(cursor.getInt(cursor.getColumnIndexOrThrow("siege")));
		eintrag.setNiederlagen(cursor.getInt(cursor.getColumnIndexOrThrow("niederlagen")));
		eintrag.setUnentschieden(cursor.getInt(cursor.getColumnIndexOrThrow("unentschieden")));
		eintrag.setDifferenz(cursor.getInt(cursor.getColumnIndexOrThrow("differenz")));
		eintrag.addLegsWon(cursor.getInt(cursor.getColumnIndexOrThrow("legsWon")));
		eintrag.setLegsLost(cursor.getInt(cursor.getColumnIndexOrThrow("legsLost")));
		eintrag.addDarts(cursor.getInt(cursor.getColumnIndexOrThrow("darts")));
		eintrag.addScorepunkte(cursor.getInt(cursor.getColumnIndexOrThrow("scorepunkte")));

		eintrag.setPlus60(cursor.getInt(cursor.getColumnIndexOrThrow("plus60")));
		eintrag.setPlus80(cursor.getInt(cursor.getColumnIndexOrThrow("plus80")));
		eintrag.setPlus100(cursor.getInt(cursor.getColumnIndexOrThrow("plus100")));
		eintrag.setPlus120(cursor.getInt(cursor.getColumnIndexOrThrow("plus120")));
		eintrag.setPlus140(cursor.getInt(cursor.getColumnIndexOrThrow("plus140")));
		eintrag.setPlus160(cursor.getInt(cursor.getColumnIndexOrThrow("plus160")));
		eintrag.setPlus180(cursor.getInt(cursor.getColumnIndexOrThrow("plus180")));

		eintrag.setDartsBis100(cursor.getInt(cursor.getColumnIndexOrThrow("dartsBis100")));
		eintrag.setDartsBis170(cursor.getInt(cursor.getColumnIndexOrThrow("dartsBis170")));
		eintrag.setScoreBis100(cursor.getInt(cursor.getColumnIndexOrThrow("scoreBis100")));
		eintrag.setScoreBis170(cursor.getInt(cursor.getColumnIndexOrThrow("scoreBis170")));

		eintrag.setDartsFirst3(cursor.getInt(cursor.getColumnIndexOrThrow("dartsFirst3")));
		eintrag.setDartsFirst9(cursor.getInt(cursor.getColumnIndexOrThrow("dartsFirst9")));
		eintrag.setScoreFirst3(cursor.getInt(cursor.getColumnIndexOrThrow("scoreFirst3")));
		eintrag.setScoreFirst9(cursor.getInt(cursor.getColumnIndexOrThrow("scoreFirst9")));

        eintrag.setHighCo(getInt(cursor, "highCo"));

        eintrag.setDate(getCreatedAtForCursor(cursor));

        eintrag.setRang(getInt(cursor, RANG));
        eintrag.setRanglistenPunkte(getInt(cursor, RANGLISTENPUNKTE));
		// The preisgeld column is written by getContentValues and read back here.
		eintrag.setPreisgeld(getInt(cursor, PREISGELD));

        // Reading by name means the stored text must be an exact SpielbezeichnungEnum constant
        // name; any other non-empty value makes valueOf throw IllegalArgumentException.
        String lastRound = cursor.getString(cursor.getColumnIndexOrThrow(LAST_ROUND));
        if (!Strings.isNullOrEmpty(lastRound)) {
            eintrag.setLastRound(SpielbezeichnungEnum.valueOf(lastRound));
        }
		return eintrag;
	}

	/**
	 * Returns the entry of the first matching row, or null when the turnier player has none;
	 * try-with-resources closes the cursor on every path.
	 */
	public TabellenEintrag getForTurnierSpielerId(long id) {
		String selectQuery = "SELECT  * FROM " + getTableName() + " where "+ "turnier_spieler_id"+"="+id;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        try (Cursor c = db.rawQuery(selectQuery, null)) {
            TabellenEintrag model = null;
            if (c.moveToFirst()) {
                model = getEntity(c);
            }
            return model;
        }
    }

    /**
     * Calculates a profile's 3-dart average = (sum of scorepunkte) / (sum of darts) * 3
     * over its table entries within the given turniere.
     *
     * @param profileId   profile id
     * @param turnierIds  ids of the turniere to consider (may be empty)
     * @return the 3-dart average, or 0 if there is no data
     */
    public double getAverageForProfileAndTournaments(long profileId, List<Long> turnierIds) {
        // Returning early also avoids building an empty "IN ()" list, which SQLite rejects as a
        // syntax error.
        if (profileId <= 0 || turnierIds == null || turnierIds.isEmpty()) {
            return 0.0;
        }
        // One "?" is added per tournament id, and the profile id goes first in args because its
        // placeholder comes before the IN list; for profile 5 and ids [4, 7] this gives "?,?" and
        // args ["5", "4", "7"].
        StringBuilder placeholders = new StringBuilder();
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(profileId));
        for (Long id : turnierIds) {
            if (placeholders.length() > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
            args.add(String.valueOf(id));
        }
        // COALESCE turns the NULL that SUM gives over zero matching rows into 0, so the cursor
        // always holds numbers.
        String sql = "SELECT COALESCE(SUM(te.scorepunkte), 0), COALESCE(SUM(te.darts), 0) FROM "
                + getTableName() + " te"
                + " JOIN turnier_spieler ts ON ts.id = te.turnier_spieler_id"
                + " WHERE ts." + PROFILE_ID + " = ? AND ts.turnier_id IN (" + placeholders + ")";

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            if (c.moveToFirst()) {
                long scorepunkte = c.getLong(0);
                long darts = c.getLong(1);
                // The zero-darts guard avoids division by zero; for example, 1503 scorepunkte over
                // 90 darts gives 1503 * 3 / 90 = 50.1.
                if (darts != 0) {
                    return ((double) scorepunkte * 3.0) / darts;
                }
            }
        } finally {
            c.close();
        }
        return 0.0;
    }

    /**
     * Aggregates per-player stats over all given turniere (CPU players; all human players are
     * grouped under player id 0).
     *
     * @param turnierIds turnier ids to consider (may be empty)
     * @return one entry per player id with summed stats
     */
    public List<PlayerTournamentStats> getPlayerStatsForTournaments(List<Long> turnierIds) {
        List<PlayerTournamentStats> result = new ArrayList<>();
        // A null or empty list returns an empty result and does not run a query with an empty IN
        // list.
        if (turnierIds == null || turnierIds.isEmpty()) {
            return result;
        }
        StringBuilder placeholders = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Long id : turnierIds) {
            if (placeholders.length() > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
            args.add(String.valueOf(id));
        }
        // The CASE gives each CPU player its own group by spielerId and puts every non-CPU row
        // into group 0; COUNT(DISTINCT turnier_id) counts how many of the given tournaments each
        // group played in. Column 0 is the group id, and columns 1 to 16 hold the sixteen
        // aggregates.
        String sql = "SELECT CASE WHEN ts.cpu = 1 THEN ts.spielerId ELSE 0 END,"
                + " COUNT(DISTINCT ts.turnier_id),"
                + " SUM(te.spiele), SUM(te.siege), SUM(te.niederlagen),"
                + " SUM(te.legsWon), SUM(te.legsLost), SUM(te.darts), SUM(te.scorepunkte),"
                + " SUM(te.plus60), SUM(te.plus80), SUM(te.plus100), SUM(te.plus120),"
                + " SUM(te.plus140), SUM(te.plus160), SUM(te.plus180), MAX(te.highCo)"
                + " FROM " + getTableName() + " te"
                + " JOIN turnier_spieler ts ON ts.id = te.turnier_spieler_id"
                + " WHERE ts.turnier_id IN (" + placeholders + ")"
                + " GROUP BY CASE WHEN ts.cpu = 1 THEN ts.spielerId ELSE 0 END";

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                // The array holds cursor columns 1 to 16 in order, so v[0] is the tournament count
                // and v[15] is MAX(highCo); this order is the index layout documented in
                // PlayerTournamentStats.
                int[] v = new int[16];
                for (int i = 0; i < v.length; i++) {
                    v[i] = c.getInt(i + 1);
                }
                result.add(new PlayerTournamentStats(c.getLong(0), v));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Summed per-player statistics (see {@link #getPlayerStatsForTournaments}).
     */
    public static final class PlayerTournamentStats {
        private final long playerId;
        private final int[] values;

        PlayerTournamentStats(long playerId, int[] values) {
            this.playerId = playerId;
            this.values = values;
        }

        public long getPlayerId() {
            return playerId;
        }

        // index: 0 leagues, 1 spiele, 2 siege, 3 niederlagen, 4 legsWon, 5 legsLost,
        // 6 darts, 7 scorepunkte, 8 plus60, 9 plus80, 10 plus100, 11 plus120,
        // 12 plus140, 13 plus160, 14 plus180, 15 highCo (max)
        public int get(int index) {
            // Any index outside 0 to 15 throws ArrayIndexOutOfBoundsException.
            return values[index];
        }
    }

    /**
     * These three overrides give fixed answers to AbstractDao; what each answer changes is decided
     * in the base class.
     */
    @Override
    protected int getCId() {
        return 0;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

	@Override
	public boolean hasProfileId() {
		return true;
	}
}

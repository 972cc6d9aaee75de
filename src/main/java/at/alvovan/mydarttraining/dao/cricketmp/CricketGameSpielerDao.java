/*
 * Stores one player's result within a cricket leg as a row of the cricketGameSpieler table, reads
 * such rows back, and aggregates them into per-player statistics. getContentValues flattens a
 * CricketGameSpieler, taking most figures from its cricket object, the leg id from its leg and the
 * player id from its GameSpieler. getEntity does the reverse and recreates the GameSpieler from
 * the stored player id. getAllForLegEntity loads every row of one leg and is called by the leg DAO
 * while it loads a leg. getStatistik joins the rows up through the leg, set and match tables to
 * count games, wins and rounds per cricket mode.
 */
package at.alvovan.mydarttraining.dao.cricketmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketLeg;
import at.alvovan.mydarttraining.base.stats.CricketGameSpielerStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.CricketHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketGameSpielerDao extends AbstractDao<CricketGameSpieler> {
    private static final String MARKS = "marks";
    private static final String ROUNDS = "rounds";
    private static final String GESAMT_DARTS = "gesamtDarts";
    private static final String PUNKTE = "punkte";
    private static final String LEG_ID = "legId";
    private static final String SPIELER_ID = "spielerId";
    public static final String MAX_MPR = "maxMpr";
    public static final String OPEN_TARGETS = "openTargets";
    public static final String START_NR_LAST_SET = "startNrLastSet";

    public String getTableName() {
        return "cricketGameSpieler";
    }

    protected boolean hasPlayTime() {
        return false;
    }

    protected int getCId() {
        return 8;
    }

    /**
     * One row per player per leg. legId and spielerId are plain integer columns without
     * foreign-key constraints, so removing a leg's rows is done in Java by CricketMpLegDao.delete.
     */
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "("

                + "id INTEGER PRIMARY KEY,"
                + ROUNDS + " INTEGER,"
                + MARKS + " INTEGER,"
                + MAX_MPR + " INTEGER,"
                + OPEN_TARGETS + " INTEGER,"
                + GESAMT_DARTS + " INTEGER,"
                + PUNKTE + " INTEGER,"
                + LEG_ID + " INTEGER,"
                + SPIELER_ID + " INTEGER,"
                + START_NR_LAST_SET + " INTEGER,"
                + KEY_CREATED_AT
                + " DATETIME)";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    public ContentValues getContentValues(CricketGameSpieler dbObject) {
        ContentValues values = new ContentValues();
        values.put(MARKS, dbObject.getCricket().getHits());
        // The rounds column holds one less than getNumberOfRounds(). A cricket object reporting 8
        // rounds stores 7, and getEntity reads that 7 back unchanged into setRounds.
        values.put(ROUNDS, dbObject.getCricket().getNumberOfRounds() - 1);
        values.put(GESAMT_DARTS, dbObject.getCricket().getDarts());
        values.put(PUNKTE, dbObject.getCricket().getPunkte());

        values.put(LEG_ID, dbObject.getLeg().getId());
        values.put(SPIELER_ID, dbObject.getGameSpieler().getSpieler().getId());
        // The maximum marks per round is computed by CricketHelper from the cricket object at save
        // time and stored as a number; getEntity only reads the stored value back.
        values.put(MAX_MPR, CricketHelper.getMaxMpR(dbObject.getCricket()));
        values.put(OPEN_TARGETS, dbObject.getCricket().getOpenTargets());

        values.put(START_NR_LAST_SET, dbObject.getGameSpieler().getStartNummerLastSet());

        // The creation timestamp is added only while the id is still 0. An object that already has
        // an id gets no created-at value from this map.
        if (dbObject.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    /**
     * Maps the cursor's current row. The leg and the cricket object are not restored here, so
     * callers such as getAllForLegEntity must attach the leg themselves. maxMpr, openTargets and
     * startNrLastSet are read through the inherited getInt helper; the rest are read with
     * cursor.getInt and getColumnIndex.
     */
    protected CricketGameSpieler getEntity(Cursor cursor) {
        CricketGameSpieler cricketGameSpieler = new CricketGameSpieler();

        // The player is looked up by the stored id and wrapped in a fresh GameSpieler, so each
        // loaded row gets its own GameSpieler instance.
        Spieler spieler = SpielerHelper.getSpielerById(cursor.getInt(cursor
                .getColumnIndex(SPIELER_ID)));

        GameSpieler gameSpieler = new GameSpieler(spieler);
        gameSpieler.setStartNummerLastSet(getInt(cursor, START_NR_LAST_SET));
        cricketGameSpieler.setGameSpieler(gameSpieler);


        cricketGameSpieler.setId(cursor.getInt(cursor.getColumnIndex("id")));
        cricketGameSpieler.setMarks(cursor.getInt(cursor.getColumnIndex(MARKS)));
        cricketGameSpieler.setPunkte(cursor.getInt(cursor.getColumnIndex(PUNKTE)));
        cricketGameSpieler.setRounds(cursor.getInt(cursor.getColumnIndex(ROUNDS)));
        cricketGameSpieler.setGesamtDarts(cursor.getInt(cursor.getColumnIndex(GESAMT_DARTS)));
        cricketGameSpieler.setMaxMpr(getInt(cursor, MAX_MPR));
        cricketGameSpieler.setOpenTargets(getInt(cursor, OPEN_TARGETS));

        return cricketGameSpieler;
    }

    /**
     * Returns every row whose legId equals the leg's id, in the order SQLite yields them, and
     * gives each one the same CricketLeg instance that was passed in. If no rows match, the list
     * is empty.
     */
    public List<CricketGameSpieler> getAllForLegEntity(CricketLeg leg) {
        List<CricketGameSpieler> gameSpielers = new ArrayList<CricketGameSpieler>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketGameSpieler t = getEntity(c);
                t.setLeg(leg);
                gameSpielers.add(t);
            } while (c.moveToNext());
        }

        close(c);
        return gameSpielers;
    }

    /**
     * Builds a single aggregate query. The cricketModus codes 0, 1 and 2 feed the aliases ending
     * in Standart, CutThroat and NoScore. Wins and the runden sums only count rows whose match
     * siegerId equals spielerId. Example: three rows, two of them in mode 0, one of which belongs
     * to a match the player won in 10 rounds, give games 3, gamesStandart 2, siege 1,
     * siegeStandart 1 and rundenStandart 10.
     */
    public CricketGameSpielerStats getStatistik(String filterQuery, long spielerId) {
        String spielerIdString = Long.toString(spielerId);

        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        // count(*) and every sum add one value per joined cgs row, that is per player and leg. A
        // match spread over several legs therefore contributes once for each of its rows that
        // passes the filter.
        sb.append(" count(*) as games, sum(cgs.marks) as marks,");
        sb.append(" sum(cgs.rounds) as rounds,");
        sb.append(" sum(case when cmp.cricketModus=").append(0).append(" then 1 else 0 end) as gamesStandart, ");
        sb.append(" sum(case when cmp.cricketModus=").append(1).append(" then 1 else 0 end) as gamesCutThroat, ");
        sb.append(" sum(case when cmp.cricketModus=").append(2).append(" then 1 else 0 end) as gamesNoScore,");
        sb.append(" sum(case when cmp.siegerId=").append(spielerIdString).append(" then cgs.rounds else 0 end) as rundenGesamt, ");

        sb.append(" sum(case when cmp.cricketModus=").append(0).append(" and ");
        sb.append(" cmp.siegerId=").append(spielerIdString).append(" then cgs.rounds else 0 end) as rundenStandart, ");

        sb.append(" sum(case when cmp.cricketModus=").append(1).append(" and ");
        sb.append(" cmp.siegerId=").append(spielerIdString).append(" then cgs.rounds else 0 end) as rundenCutThroat, ");

        sb.append(" sum(case when cmp.cricketModus=").append(2).append(" and ");
        sb.append(" cmp.siegerId=").append(spielerIdString).append(" then cgs.rounds else 0 end) as rundenNoScore, ");

        sb.append(" sum(case when cmp.siegerId=").append(spielerIdString).append(" then 1 else 0 end) as siege, ");

        sb.append(" sum(case when cmp.cricketModus=").append(0).append(" and ");
        sb.append(" cmp.siegerId=").append(spielerIdString).append(" then 1 else 0 end) as siegeStandart, ");

        sb.append(" sum(case when cmp.cricketModus=").append(1).append(" and ");
        sb.append(" cmp.siegerId=").append(spielerIdString).append(" then 1 else 0 end) as siegeCutThroat, ");

        sb.append(" sum(case when cmp.cricketModus=").append(2).append(" and ");
        sb.append(" cmp.siegerId=").append(spielerIdString).append(" then 1 else 0 end) as siegeNoScore ");

        // The joins run cgs to leg via legId, leg to cset via setId, and cset to cmp via
        // cricketMpId; filterQuery may refer to these four aliases.
        sb.append(" from cricketGameSpieler cgs");
        sb.append(" join cricketMpLeg leg on leg.Id=cgs.").append(LEG_ID).append(" ");
        sb.append(" join cricketMpSet cset on cset.Id=leg.setId ");
        sb.append(" join cricketMp cmp on cmp.Id=cset.cricketMpId ");

        // filterQuery is appended verbatim after the joins, so it must be SQL that is valid at
        // that point, such as a WHERE clause. With null, every row of every player is aggregated.
        if (filterQuery != null) {
            sb.append(filterQuery);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sb.toString(), null);

        CricketGameSpielerStats statistik = new CricketGameSpielerStats();

        // Without a GROUP BY, the query returns exactly one row. If further rows came back, each
        // would overwrite the fields set before it, leaving the last row's values.
        if (c.moveToFirst()) {
            do {
                int hits = c.getInt(c.getColumnIndex("marks"));
                int rounds = c.getInt(c.getColumnIndex("rounds"));
                int gamesGesamt = c.getInt(c.getColumnIndex("games"));
                int gamesStandard = c.getInt(c.getColumnIndex("gamesStandart"));
                int gamesNoScore = c.getInt(c.getColumnIndex("gamesNoScore"));
                int gamesCutThroat = c.getInt(c.getColumnIndex("gamesCutThroat"));
                int siegeGesamt = c.getInt(c.getColumnIndex("siege"));
                int siegeStandard = c.getInt(c.getColumnIndex("siegeStandart"));
                int siegeNoScore = c.getInt(c.getColumnIndex("siegeNoScore"));
                int siegeCutThroat = c.getInt(c.getColumnIndex("siegeCutThroat"));
                int roundsStandard = c.getInt(c.getColumnIndex("rundenStandart"));
                int roundsCutThroat = c.getInt(c.getColumnIndex("rundenCutThroat"));
                int roundsNoScore = c.getInt(c.getColumnIndex("rundenNoScore"));

                statistik.setGamesGesamt(gamesGesamt);
                statistik.setGamesCutThroat(gamesCutThroat);
                statistik.setGamesNoScore(gamesNoScore);
                statistik.setGamesStandart(gamesStandard);
                statistik.setRounds(rounds);
                statistik.setMarks(hits);
                statistik.setSiege(siegeGesamt);
                statistik.setSiegeCutThroat(siegeCutThroat);
                statistik.setSiegeNoScore(siegeNoScore);
                statistik.setSiegeStandart(siegeStandard);
                statistik.setRundenCutThroat(roundsCutThroat);
                statistik.setRundenNoScore(roundsNoScore);
                statistik.setRundenStandart(roundsStandard);

            } while (c.moveToNext());
        }

        close(c);
        return statistik;
    }
}

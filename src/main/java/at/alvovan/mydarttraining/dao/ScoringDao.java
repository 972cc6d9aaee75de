/*
 * Maps darts scoring games between Scoring objects and the "scoring" SQLite table, and builds
 * aggregate statistics over them. getContentValues writes rows and getEntity reads them back, both
 * through the same column-name constants that createTableString declares, so a column added in one
 * place must be added in all three. getBestGame fetches the top-scoring game for a target and
 * throw count. getStatistik runs one aggregate SQL query joined with playTime and copies its
 * single result row into a ScoringStats. getCId, hasPlayTime and hasProfileId override AbstractDao
 * hooks, and getCId is also the key used in the playTime join.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.stats.ScoringStats;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.List;

/**
 * Each row also stores a spielerId: getBestGame only considers rows with spielerId 0, while
 * getStatistik uses the player chosen through PreferenceHelper.
 */
public class ScoringDao extends AbstractDao<Scoring> {


    private String SCORING_TARGET = "target";
    /**
     * The throws column holds the Scoring's maxWuerfe; getStatistik buckets games by the values
     * 33, 50, 99 and 100 of this column.
     */
    private String SCORING_THROWS = "throws";
    private String SCORING_PUNKTE = "punkte";
    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";
    private String PROFILE_ID = "profileId";

    /**
     * The ten rp columns are each stored, read, summed and maxed one by one, so a new one needs an
     * entry in the schema, both mapping methods and the statistics query.
     */
    static String RP0 = "rp0";
    static String RP1 = "rp1";
    static String RP2 = "rp2";
    static String RP3 = "rp3";
    static String RP4 = "rp4";
    static String RP5 = "rp5";
    static String RP6 = "rp6";
    static String RP7 = "rp7";
    static String RP8 = "rp8";
    static String RP9 = "rp9";

    /**
     * getStatistik builds its sum_ and max_ aliases from these same strings, so renaming a
     * constant changes both the column and the alias it is read back under.
     */
    static String MISSES_IN_A_ROW = "misses_in_a_row";
    static String DOUBLES_IN_A_ROW = "doubles_in_a_row";
    static String TRIPLES_IN_A_ROW = "triples_in_a_row";
    static String SINGLES_IN_A_ROW = "singles_in_a_row";
    static String HITS_IN_A_ROW  = "hits_in_a_row";

    static String FIRST50 = "first50";
    static String SECOND50 = "second50";

    /**
     * The table name used by every query here; getStatistik's raw SQL writes it as Scoring, which
     * SQLite matches case-insensitively.
     */
    @Override
    public String getTableName() {
        return "scoring";
    }

    @Override
    public String createTableString() {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it on insert because getContentValues
        // leaves it out. The table has no elapsedTime column; getStatistik reaches that value only
        // through the playTime join. Because of IF NOT EXISTS, an existing table keeps its old
        // layout and new columns are not added by this statement.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() +
                "("
                + "id" + " INTEGER PRIMARY KEY,"
                + SCORING_TARGET + " INTEGER,"
                + SCORING_THROWS + " INTEGER,"
                + SCORING_PUNKTE + " INTEGER,"
                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"
                + SCORING_MISSES + " INTEGER,"
                + RP0 + " INTEGER,"
                + RP1 + " INTEGER,"
                + RP2 + " INTEGER,"
                + RP3 + " INTEGER,"
                + RP4 + " INTEGER,"
                + RP5 + " INTEGER,"
                + RP6 + " INTEGER,"
                + RP7 + " INTEGER,"
                + RP8 + " INTEGER,"
                + RP9 + " INTEGER,"
                + MISSES_IN_A_ROW + " INTEGER,"
                + SINGLES_IN_A_ROW + " INTEGER,"
                + DOUBLES_IN_A_ROW + " INTEGER,"
                + TRIPLES_IN_A_ROW + " INTEGER,"
                + HITS_IN_A_ROW + " INTEGER,"
                + FIRST50 + TYPE_INTEGER_BLANK_SEP
                + SECOND50 + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID + " INTEGER," + "spielerId" + " INTEGER," + KEY_CREATED_AT + " DATETIME" + ")";
    }

    /**
     * The id is never put into the values, so it cannot be changed through them.
     */
    @Override
    public ContentValues getContentValues(Scoring s) {
        ContentValues values = new ContentValues();
        values.put(SCORING_TARGET, s.getTarget());
        // The throws column is fed from getMaxWuerfe, and getEntity maps it back through
        // setMaxWuerfe.
        values.put(SCORING_THROWS, s.getMaxWuerfe());
        values.put(SCORING_PUNKTE, s.getPunkte());
        values.put(SCORING_SINGLES, s.getSingles());
        values.put(SCORING_DOUBLES, s.getDoubles());
        values.put(SCORING_TRIPLES, s.getTriples());
        values.put(SCORING_MISSES, s.getMisses());
        values.put(RP0, s.getRp0());
        values.put(RP1, s.getRp1());
        values.put(RP2, s.getRp2());
        values.put(RP3, s.getRp3());
        values.put(RP4, s.getRp4());
        values.put(RP5, s.getRp5());
        values.put(RP6, s.getRp6());
        values.put(RP7, s.getRp7());
        values.put(RP8, s.getRp8());
        values.put(RP9, s.getRp9());
        values.put(FIRST50, s.getFirst50());
        values.put(SECOND50, s.getSecond50());
        values.put(MISSES_IN_A_ROW, s.getMissesInARow());
        values.put(HITS_IN_A_ROW, s.getHitsInARow());
        values.put(SINGLES_IN_A_ROW, s.getSinglesInARow());
        values.put(DOUBLES_IN_A_ROW, s.getDoublesInARow());
        values.put(TRIPLES_IN_A_ROW, s.getTriplesInARow());

        values.put(PROFILE_ID, s.getProfileId());
        values.put("spielerId", s.getSpielerId());
        // Only a new entity with id 0 gets a creation timestamp. On an update the key is left out,
        // so the stored creation time is kept instead of being overwritten.
        if (s.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * Rebuilds a Scoring from the cursor's current row by column name, so column order in the
     * query does not matter. Most values go through the inherited getInt helper. id, target,
     * punkte, the hit counts, throws and profileId use cursor.getColumnIndex directly and rely on
     * those columns being in the result.
     */
    @Override
    protected Scoring getEntity(Cursor cursor) {
        Scoring scoring = new Scoring();
        scoring.setId(cursor.getInt(cursor.getColumnIndex("id")));
        scoring.setTarget(cursor.getInt(cursor.getColumnIndex(SCORING_TARGET)));
        scoring.setPunkte(cursor.getInt(cursor.getColumnIndex(SCORING_PUNKTE)));
        scoring.setSingles(cursor.getInt(cursor.getColumnIndex(SCORING_SINGLES)));
        scoring.setDoubles(cursor.getInt(cursor.getColumnIndex(SCORING_DOUBLES)));
        scoring.setTriples(cursor.getInt(cursor.getColumnIndex(SCORING_TRIPLES)));
        scoring.setMisses(cursor.getInt(cursor.getColumnIndex(SCORING_MISSES)));
        scoring.setMaxWuerfe(cursor.getInt(cursor.getColumnIndex(SCORING_THROWS)));
        scoring.setRp0(getInt(cursor, RP0));
        scoring.setRp1(getInt(cursor, RP1));
        scoring.setRp2(getInt(cursor, RP2));
        scoring.setRp3(getInt(cursor, RP3));
        scoring.setRp4(getInt(cursor, RP4));
        scoring.setRp5(getInt(cursor, RP5));
        scoring.setRp6(getInt(cursor, RP6));
        scoring.setRp7(getInt(cursor, RP7));
        scoring.setRp8(getInt(cursor, RP8));
        scoring.setRp9(getInt(cursor, RP9));

        scoring.setMissesInARow(getInt(cursor, MISSES_IN_A_ROW));
        scoring.setHitsInARow(getInt(cursor, HITS_IN_A_ROW));

        scoring.setSinglesInARow(getInt(cursor, SINGLES_IN_A_ROW));
        scoring.setDoublesInARow(getInt(cursor, DOUBLES_IN_A_ROW));
        scoring.setTriplesInARow(getInt(cursor, TRIPLES_IN_A_ROW));

        scoring.setFirst50(getInt(cursor, FIRST50));
        scoring.setSecond50(getInt(cursor, SECOND50));

        scoring.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));
        scoring.setSpielerId(getInt(cursor, "spielerId"));
        // The date comes from the creation column, which getContentValues writes once, on insert.
        scoring.setDate(getCreatedAtForCursor(cursor));
        return scoring;
    }

    /**
     * Orders matching games by punkte descending and limits the result to one row, so the list has
     * zero or one element and Iterables.getOnlyElement never sees more than one. With no match it
     * returns the fallback built as new Scoring(target, 100). Example: target 20 and throwan 50
     * bind "20" and "50" to the two placeholders, and only rows with spielerId 0 qualify.
     */
    public Scoring getBestGame(int target, int throwan) {
        Scoring best = new Scoring(target, 100);
        String selection = SCORING_TARGET+"=?  and "+SCORING_THROWS+"=? and spielerId=0";
        String[] selectionArgs = new String[] { Integer.toString(target), Integer.toString(throwan)};
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        List<Scoring> list = getEntities(db.query(getTableName(), null, selection, selectionArgs, null, null, SCORING_PUNKTE + " desc", "1"));
        return Iterables.getOnlyElement(list, best);
    }

    /**
     * Builds one aggregate SELECT with no GROUP BY, so SQLite returns exactly one row even when no
     * game matches, and the do-while body runs once. The target argument is not used in the SQL
     * and is only copied onto the result. Any target or other restriction must come in through
     * filter, which is appended verbatim after "and".
     */
    public ScoringStats getStatistik(String filter, int target) {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT count(*) as games, ");
        // Summing a case expression counts each game length in one scan; only the lengths 33, 50,
        // 99 and 100 are counted.
        qry.append("sum(case when throws=33 then 1 else 0 end) as games33, ");
        qry.append("sum(case when throws=50 then 1 else 0 end) as games50, ");
        qry.append("sum(case when throws=99 then 1 else 0 end) as games99, ");
        qry.append("sum(case when throws=100 then 1 else 0 end) as games100, ");
        qry.append("sum(throws) as versuche, ");
        qry.append("sum(triples) as triples, ");
        qry.append("sum(doubles) as doubles, ");
        qry.append("sum(singles) as singles, ");
        qry.append("sum(misses) as misses, ");
        qry.append("sum(case when throws=33 then punkte else 0 end) as punkte33, ");
        qry.append("sum(case when throws=50 then punkte else 0 end) as punkte50, ");
        qry.append("sum(case when throws=99 then punkte else 0 end) as punkte99, ");
        // The alias punkte sums only 100-throw games, not all games, which is why the overall
        // average below divides it by games100.
        qry.append("sum(case when throws=100 then punkte else 0 end) as punkte, ");
        qry.append("max(triples) as maxTriples, ");
        qry.append("max(doubles) as maxDoubles, ");
        qry.append("max(singles) as maxSingles, ");
        qry.append("max(misses) as maxMisses, ");
        // maxPunkte is the best score over all lengths. Each maxPunkteNN alias covers one length,
        // with games of other lengths contributing 0.
        qry.append("max(punkte) as maxPunkte, ");
        qry.append("max( case when throws=100 then punkte else 0 end) as maxPunkte100, ");
        qry.append("max( case when throws=33 then punkte else 0 end) as maxPunkte33, ");
        qry.append("max( case when throws=50 then punkte else 0 end) as maxPunkte50, ");
        qry.append("max( case when throws=99 then punkte else 0 end) as maxPunkte99, ");

        // sum_first50 skips 33-throw games, while sum_second50 below includes every game.
        qry.append("sum(case when throws>33 then first50 else 0 end) as sum_first50, ");
        qry.append("sum(second50) as sum_second50, ");
        qry.append("sum(rp0) as sum_rp0, ");
        qry.append("sum(rp1) as sum_rp1, ");
        qry.append("sum(rp2) as sum_rp2, ");
        qry.append("sum(rp3) as sum_rp3, ");
        qry.append("sum(rp4) as sum_rp4, ");
        qry.append("sum(rp5) as sum_rp5, ");
        qry.append("sum(rp6) as sum_rp6, ");
        qry.append("sum(rp7) as sum_rp7, ");
        qry.append("sum(rp8) as sum_rp8, ");
        qry.append("sum(rp9) as sum_rp9, ");
        qry.append("sum("+MISSES_IN_A_ROW+") as sum_"+MISSES_IN_A_ROW+", ");
        qry.append("sum("+SINGLES_IN_A_ROW+") as sum_"+SINGLES_IN_A_ROW+", ");
        qry.append("sum("+DOUBLES_IN_A_ROW+") as sum_"+DOUBLES_IN_A_ROW+", ");
        qry.append("sum("+TRIPLES_IN_A_ROW+") as sum_"+TRIPLES_IN_A_ROW+", ");
        qry.append("sum("+HITS_IN_A_ROW+") as sum_"+HITS_IN_A_ROW+", ");
        // elapsedTime comes from the joined playTime rows; a game without such a row adds NULL,
        // which sum ignores.
        qry.append("sum(elapsedTime) as time, ");

        qry.append("max("+FIRST50+") as max_"+FIRST50+", ");
        qry.append("max("+SECOND50+") as max_"+SECOND50+", ");
        qry.append("max(rp0) as max_rp0, ");
        qry.append("max(rp1) as max_rp1, ");
        qry.append("max(rp2) as max_rp2, ");
        qry.append("max(rp3) as max_rp3, ");
        qry.append("max(rp4) as max_rp4, ");
        qry.append("max(rp5) as max_rp5, ");
        qry.append("max(rp6) as max_rp6, ");
        qry.append("max(rp7) as max_rp7, ");
        qry.append("max(rp8) as max_rp8, ");
        qry.append("max(rp9) as max_rp9, ");
        qry.append("max("+MISSES_IN_A_ROW+") as max_"+MISSES_IN_A_ROW+", ");
        qry.append("max("+SINGLES_IN_A_ROW+") as max_"+SINGLES_IN_A_ROW+", ");
        qry.append("max("+DOUBLES_IN_A_ROW+") as max_"+DOUBLES_IN_A_ROW+", ");
        qry.append("max("+TRIPLES_IN_A_ROW+") as max_"+TRIPLES_IN_A_ROW+", ");
        qry.append("max("+HITS_IN_A_ROW+") as max_"+HITS_IN_A_ROW+" ");

        // The table is aliased s so the profile filter can qualify its columns with the s. prefix.
        qry.append("from Scoring s ");
        // The left join keeps games that have no playTime row.
        qry.append("left outer join playTime pt on pt.entityId=s.id and pt.entityCId=" + getCId() + " ");

        qry.append("where  ");
        // Rows are always restricted to the player returned by PreferenceHelper.getStatsSpielerId.
        qry.append("spielerId").append("=").append(PreferenceHelper.getStatsSpielerId()).append("");
        // The profile restriction is added only when a filter is given, so with a null filter all
        // of the player's profiles are aggregated.
        if (filter != null) {
            qry.append(" and ").append(filter);
            addProfileFilterIfNecessary(qry, false, "s.");
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // No selection arguments are passed because every value is already concatenated into the
        // SQL text.
        Cursor c = db.rawQuery(qry.toString(), null);
        ScoringStats stats = new ScoringStats();
        stats.setTarget(target);
        if (c.moveToFirst()) {
            do {
                int triples = c.getInt(c.getColumnIndex("triples"));
                int doubles = c.getInt(c.getColumnIndex("doubles"));
                int singles = c.getInt(c.getColumnIndex("singles"));
                int misses = c.getInt(c.getColumnIndex("misses"));
                int games = c.getInt(c.getColumnIndex("games"));
                int games33 = c.getInt(c.getColumnIndex("games33"));
                int games50 = c.getInt(c.getColumnIndex("games50"));
                int games99 = c.getInt(c.getColumnIndex("games99"));
                int games100 = c.getInt(c.getColumnIndex("games100"));
                int punkte = c.getInt(c.getColumnIndex("punkte"));
                int punkte33 = c.getInt(c.getColumnIndex("punkte33"));
                int punkte50 = c.getInt(c.getColumnIndex("punkte50"));
                int punkte99 = c.getInt(c.getColumnIndex("punkte99"));

                BigDecimal schnitt = BigDecimal.ZERO;
                BigDecimal schnitt33 = BigDecimal.ZERO;
                BigDecimal schnitt50 = BigDecimal.ZERO;
                BigDecimal schnitt99 = BigDecimal.ZERO;
                // Each average is computed only when its points sum is positive and stays
                // BigDecimal.ZERO otherwise, so getSchnitt is never called for a bucket with no
                // points. Example: punkte50 = 900 over games50 = 3 becomes getSchnitt(900, 3).
                if (punkte > 0) {
                    schnitt = getSchnitt(punkte, games100);
                }
                if (punkte33 > 0) {
                    schnitt33 = getSchnitt(punkte33, games33);
                }
                if (punkte50 > 0) {
                    schnitt50 = getSchnitt(punkte50, games50);
                }
                if (punkte99 > 0) {
                    schnitt99 = getSchnitt(punkte99, games99);
                }

                int maxTriples = c.getInt(c.getColumnIndex("maxTriples"));
                int maxDoubles = c.getInt(c.getColumnIndex("maxDoubles"));
                int maxSingles = c.getInt(c.getColumnIndex("maxSingles"));
                int maxPunkte = c.getInt(c.getColumnIndex("maxPunkte"));
                int maxPunkte33 = c.getInt(c.getColumnIndex("maxPunkte33"));
                int maxPunkte50 = c.getInt(c.getColumnIndex("maxPunkte50"));
                int maxPunkte99 = c.getInt(c.getColumnIndex("maxPunkte99"));
                int maxPunkte100 = c.getInt(c.getColumnIndex("maxPunkte100"));

                stats.setGames(games);
                stats.setGames33(games33);
                stats.setGames50(games50);
                stats.setGames99(games99);
                stats.setGames100(games100);
                stats.setAvg(schnitt);
                stats.setAvg33(schnitt33);
                stats.setAvg50(schnitt50);
                stats.setAvg99(schnitt99);
                stats.setTriples(triples);
                stats.setDoubles(doubles);
                stats.setSingles(singles);
                stats.setMisses(misses);
                stats.setMaxTriples(maxTriples);
                stats.setMaxDoubles(maxDoubles);
                stats.setMaxSingles(maxSingles);
                stats.setMaxPunkte(maxPunkte);
                stats.setMaxPunkte100(maxPunkte100);
                stats.setMaxPunkte33(maxPunkte33);
                stats.setMaxPunkte50(maxPunkte50);
                stats.setMaxPunkte99(maxPunkte99);

                // The remaining maxima and sums are read by alias through the inherited getInt
                // helper, using the same constants that built the aliases in the query.
                stats.setMaxFirst50(getInt(c, "max_"+FIRST50));
                stats.setMaxSecond50(getInt(c, "max_"+SECOND50));
                stats.setMaxMissesInARow(getInt(c, "max_"+MISSES_IN_A_ROW));
                stats.setMaxSinglesInARow(getInt(c, "max_"+SINGLES_IN_A_ROW));
                stats.setMaxDoublesInARow(getInt(c, "max_"+DOUBLES_IN_A_ROW));
                stats.setMaxTriplesInARow(getInt(c, "max_"+TRIPLES_IN_A_ROW));
                stats.setMaxHitsInARow(getInt(c, "max_"+HITS_IN_A_ROW));
                stats.setMaxRp0(getInt(c, "max_rp0"));
                stats.setMaxRp1(getInt(c, "max_rp1"));
                stats.setMaxRp2(getInt(c, "max_rp2"));
                stats.setMaxRp3(getInt(c, "max_rp3"));
                stats.setMaxRp4(getInt(c, "max_rp4"));
                stats.setMaxRp5(getInt(c, "max_rp5"));
                stats.setMaxRp6(getInt(c, "max_rp6"));
                stats.setMaxRp7(getInt(c, "max_rp7"));
                stats.setMaxRp8(getInt(c, "max_rp8"));
                stats.setMaxRp9(getInt(c, "max_rp9"));

                stats.setSumFirst50(getInt(c, "sum_"+FIRST50));
                stats.setSumSecond50(getInt(c, "sum_"+SECOND50));
                stats.setSumMissesInARow(getInt(c, "sum_"+MISSES_IN_A_ROW));
                stats.setSumSinglesInARow(getInt(c, "sum_"+SINGLES_IN_A_ROW));
                stats.setSumDoublesInARow(getInt(c, "sum_"+DOUBLES_IN_A_ROW));
                stats.setSumTriplesInARow(getInt(c, "sum_"+TRIPLES_IN_A_ROW));
                stats.setSumRp0(getInt(c, "sum_rp0"));
                stats.setSumRp1(getInt(c, "sum_rp1"));
                stats.setSumRp2(getInt(c, "sum_rp2"));
                stats.setSumRp3(getInt(c, "sum_rp3"));
                stats.setSumRp4(getInt(c, "sum_rp4"));
                stats.setSumRp5(getInt(c, "sum_rp5"));
                stats.setSumRp6(getInt(c, "sum_rp6"));
                stats.setSumRp7(getInt(c, "sum_rp7"));
                stats.setSumRp8(getInt(c, "sum_rp8"));
                stats.setSumRp9(getInt(c, "sum_rp9"));
                // The stored time is the sum of elapsedTime over the joined playTime rows.
                stats.setTime(getInt(c, "time"));

            } while (c.moveToNext());
        }
        return stats;
    }

    /**
     * getStatistik matches this value against playTime.entityCId in its join. Changing it would
     * stop existing playTime rows stored under the old value from being joined.
     */
    @Override
    protected int getCId() {
        return 39;
    }

    /**
     * Returns true, in line with the playTime join that getStatistik performs for this table.
     */
    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * Returns true; the table has a profileId column that getContentValues writes and getEntity
     * reads.
     */
    @Override
    public boolean hasProfileId() {
        return true;
    }
}

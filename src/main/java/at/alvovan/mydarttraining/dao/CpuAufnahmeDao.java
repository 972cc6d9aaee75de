/*
 * Stores dart visits (Aufnahme rows) in the "aufnahme" table of the database obtained from
 * DatabaseCPUHelper, and turns them into X01 statistics by joining them with XGame and, for some
 * queries, ChallengeGame. Loading a visit also loads its darts through DartDao, and deleting one
 * removes its darts first. Each statistics query is built as one SQL string: a select list, a from
 * clause, fixed where conditions, the caller's filter appended verbatim, the base-class profile
 * filter on alias "a.", and sometimes a group by. getStatistik does the most work: setStats reads
 * its aggregate row, then further queries fill per-dart averages, legs-per-darts, checkout and
 * highscore maps on the same X01ScoreStats. The overridable hooks addChallengeStats,
 * isAddDartsAvg, getCid and hasProfileId decide which columns are selected and read and which dart
 * rows are seen.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.stats.X01AufnahmeStats;
import at.alvovan.mydarttraining.base.stats.X01AufnahmeStatsList;
import at.alvovan.mydarttraining.base.stats.X01FinishStats;
import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * DAO for table AUFNAHME
 */
public class CpuAufnahmeDao extends AbstractCpuDao<Aufnahme> {
    /**
     * Column names of the aufnahme table; createTableString, getContentValues and getEntity all
     * use them, so renaming one changes the schema and both directions of the mapping at once.
     */
    private String ROUND = "round";
    private String BEGINN_SCORE = "beginnScore";
    private String SCORE = "score";
    private String DARTS = "darts";
    private String DARTS_ON_DOUBLE = "dartsOnDouble";
    private String CHECKOUT = "checkout";
    private String ENTITY_NAME = "entityName";
    private String ENTITY_ID = "entityId";
    private String PROFILE_ID = "profileId";

    @Override
    public String getTableName() {
        return "aufnahme";
    }

    @Override
    public String createTableString() {
        // Builds the CREATE TABLE statement purely by concatenation, so the separators and types
        // must come from the base-class fragments between the names; entityName is the only text
        // column, and checkout is stored as an integer holding 1 or 0.
        return "CREATE TABLE  IF NOT EXISTS " +
                getTableName() +
                PRIMARY_KEY_ID +
                ROUND + TYPE_INTEGER_BLANK_SEP +
                BEGINN_SCORE + TYPE_INTEGER_BLANK_SEP +
                SCORE + TYPE_INTEGER_BLANK_SEP +
                DARTS + TYPE_INTEGER_BLANK_SEP +
                DARTS_ON_DOUBLE + TYPE_INTEGER_BLANK_SEP +
                CHECKOUT + TYPE_INTEGER_BLANK_SEP +
                ENTITY_ID + TYPE_INTEGER_BLANK_SEP + ENTITY_NAME + TYPE_TEXT_BLANK_SEP +
                PROFILE_ID + TYPE_INTEGER_BLANK_SEP +
                CREATED_AT_CLOSE;
    }

    @Override
    public long add(Aufnahme entity) {
        // Delegates to the base-class insert and returns its result unchanged.
        long id = super.add(entity);

        return id;
    }

    @Override
    public int delete(Aufnahme entity) {
        // The visit's darts are deleted one by one before the visit row itself; if one of those
        // deletes throws, the exception leaves before super.delete runs and the visit row stays in
        // place.
        DartDao dartDao = new DartDao();
        for (Dart dart : entity.getAllDarts()) {
            dartDao.delete(dart);
        }

        return super.delete(entity);
    }


    @Override
    public ContentValues getContentValues(Aufnahme entity) {
        // Maps every column except the id; the returned values feed both inserts and updates in
        // the base class.
        ContentValues values = new ContentValues();
        values.put(ROUND, entity.getRound());
        values.put(BEGINN_SCORE, entity.getBeginnScore());
        // The boolean is written as 1 or 0; getEntity reads it back as true only for exactly 1.
        values.put(CHECKOUT, (entity.isCheckout() ? 1 : 0));
        values.put(SCORE, entity.getScore());
        values.put(DARTS, entity.getDarts());
        values.put(DARTS_ON_DOUBLE, entity.getDartsOnDouble());
        values.put(ENTITY_ID, entity.getEntityId());
        values.put(ENTITY_NAME, entity.getEntityName());
        values.put(PROFILE_ID, entity.getProfileId());
        // The creation timestamp is added only for an entity whose id is still 0, so values built
        // for an already stored visit never overwrite its original created-at value.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }


    /**
     * Rebuilds a visit from the cursor's current row, then runs one extra DartDao query per row to
     * attach its darts for the current getCid value; callers that load many visits therefore issue
     * one dart query per visit.
     */
    @Override
    protected Aufnahme getEntity(Cursor cursor) {
        Aufnahme entity = new Aufnahme();
        entity.setId(getInt(cursor, KEY_ID));
        entity.setRound(getInt(cursor, ROUND));
        entity.setBeginnScore(getInt(cursor, BEGINN_SCORE));
        entity.setScore(getInt(cursor, SCORE));
        entity.setDarts(getInt(cursor, DARTS));
        entity.setDartsOnDouble(getInt(cursor, DARTS_ON_DOUBLE));
        entity.setEntityName(getString(cursor, ENTITY_NAME));
        entity.setEntityId(getInt(cursor, ENTITY_ID));
        entity.setProfileId(getInt(cursor, PROFILE_ID));
        entity.setCheckout((getInt(cursor, CHECKOUT) == 1));
        DartDao dartDao = new DartDao();
        List<Dart> darts = dartDao.getAllForEntity(entity, getCid());
        // The loaded darts are appended to the list the entity already holds rather than replacing
        // it.
        entity.getAllDarts().addAll(darts);
        return entity;
    }

    /**
     * Loads every visit whose entityId equals the given entity's id, in the order the query
     * returns them; an entity without visits yields an empty list.
     */
    public List<Aufnahme> getAllForEntity(Entity entity) {
        List<Aufnahme> entities = new ArrayList<Aufnahme>();
        String sql = "SELECT  * FROM" + " " + getTableName() + " where " + ENTITY_ID + "=" + entity.getId();
        Log.e(LOG, sql);
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        // try-with-resources closes the cursor even when getEntity throws partway through the
        // loop.
        try (Cursor c = db.rawQuery(sql, null)) {

            // moveToFirst returns false on an empty result, which skips the do-while so it never
            // reads a missing row.
            if (c.moveToFirst()) {
                do {
                    Aufnahme wurf = getEntity(c);
                    entities.add(wurf);
                } while (c.moveToNext());
            }

        }
        return entities;
    }


    /**
     * XGame is joined without an ON clause, so every caller must add a.entityId=b.id to its where
     * part; the outer join keeps visits whose game has no ChallengeGame row, leaving the cg
     * columns null, which the challenge columns of getStatsQuery use to tell challenge games from
     * the rest.
     */
    protected String getFrom() {
        return "  from Aufnahme a join XGame b  left outer join ChallengeGame cg on b.Id=cg.xGameId";
    }

    /**
     * The left join keeps visits that have no dart rows; their d columns are null, so the case
     * expressions in getDartsQuery add nothing for them.
     */
    protected String getFromDarts() {
        return "  from Aufnahme a join XGame b  left join Dart d on a.Id=d.entityId";
    }

    /**
     * Groups visits of XGame games that started below 180 by their score and returns one entry per
     * distinct score with its count; for visits scoring 60, 60 and 100 the list holds (60, 2) and
     * (100, 1).
     */
    public List<X01AufnahmeStats> getAufnahmen(String filter) {
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("select a.score, sum(case when a.checkout=1 then 1 else 0 end) as co, count(*) as anzahl ");
        sqlStatement.append(getFrom());
        // entityName='XGame' together with entityId identifies the owning game, so visits
        // belonging to other entity types sharing the same id are excluded.
        sqlStatement.append(" where a.entityId=b.id and a.entityName='XGame' and a.beginnScore<180 ");
        // The filter is appended straight after the fixed conditions, so it must begin with a
        // blank and a connector such as "and"; null adds nothing.
        if (filter != null)
            sqlStatement.append(filter);

        addProfileFilterIfNecessary(sqlStatement, false, "a.");
        sqlStatement.append(" group by a.score");
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        List<X01AufnahmeStats> aufSt = Lists.newArrayList();
        if (c.moveToFirst()) {
            do {
                int score = c.getInt(c.getColumnIndex("score"));
                int anzahl = c.getInt(c.getColumnIndex("anzahl"));
                X01AufnahmeStats as = new X01AufnahmeStats();
                as.setAnzahl(anzahl);
                as.setScore(score);
                aufSt.add(as);
            } while (c.moveToNext());
        }
        close(c);

        return aufSt;
    }

    /**
     * Counts visits per score, keyed by score, taking in X01 games (startScore>0) only the visits
     * that began above beginningScore, plus every visit of games with startScore 0. With
     * beginningScore 170, a visit started at 200 counts, one started at 150 counts only if its
     * game has startScore 0.
     */
    public X01AufnahmeStatsList getAufnahmen(String filter, int beginningScore) {
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("select a.score, count(*) as anzahl ");
        sqlStatement.append(getFrom());
        sqlStatement.append(" where  a.entityId=b.id and a.entityName='XGame'  and ((a.beginnScore>");
        sqlStatement.append(beginningScore);
        sqlStatement.append(" and b.startScore>0 ) or (b.startScore=0)) ");
        if (filter != null)
            sqlStatement.append(filter);

        addProfileFilterIfNecessary(sqlStatement, false, "a.");
        sqlStatement.append(" group by a.score");
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        X01AufnahmeStatsList aufSt = new X01AufnahmeStatsList();
        if (c.moveToFirst()) {
            do {
                int score = getInt(c, "score");
                int anzahl = getInt(c, "anzahl");
                X01AufnahmeStats as = new X01AufnahmeStats();
                as.setAnzahl(anzahl);
                as.setScore(score);
                // The group by on score makes every key unique, so each put adds a new entry.
                aufSt.put(score, as);
            } while (c.moveToNext());
        }
        close(c);

        return aufSt;
    }

    /**
     * For each beginning score below 180 in X01 games, counts how many visits started there
     * (anzahl) and how many of them checked out (co); three visits from 40 with one checkout give
     * anzahl 3 and finishes 1, the material for a one-in-three finish rate.
     */
    public X01FinishStatsList getFinishes(String filter) {
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("select a.beginnScore, sum(case when a.checkout=1 then 1 else 0 end) as co, count(*) as anzahl ");
        sqlStatement.append(getFrom());
        sqlStatement.append(" where a.beginnScore<180 and b.startScore>0  and a.entityId=b.id and a.entityName='XGame' ");
        if (filter != null)
            sqlStatement.append(filter);

        addProfileFilterIfNecessary(sqlStatement, false, "a.");
        sqlStatement.append(" group by a.beginnScore");
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        X01FinishStatsList aufSt = new X01FinishStatsList();
        if (c.moveToFirst()) {
            do {
                int beginnScore = c.getInt(c.getColumnIndex("beginnScore"));
                int anzahl = c.getInt(c.getColumnIndex("anzahl"));
                int finishes = c.getInt(c.getColumnIndex("co"));
                X01FinishStats as = new X01FinishStats();
                as.setAnzahl(anzahl);
                as.setBeginnScore(beginnScore);
                as.setFinishes(finishes);
                aufSt.put(beginnScore, as);
            } while (c.moveToNext());
        }
        close(c);

        return aufSt;
    }


    /**
     * Returns the highest checkout score among visits of XGame games played with the given
     * checkout mode, whose code is inserted into the query; this join carries its own ON clause,
     * unlike getFrom.
     */
    public int getHighestCo(CheckoutModusEnum checkoutModus) {
        String tableName = getTableName();
        int checkoutModusCode = checkoutModus.getCode();

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        String selectQuery = " select  max(Score) as " + "highCo" + " From " + tableName +
                " a join XGame b  on a.entityId=b.id and a.entityName='XGame' where  b.checkoutModus=" + checkoutModusCode + " and a.checkout=1";

        Cursor c = db.rawQuery(selectQuery, null);
        Log.d(LOG, selectQuery);
        new X01ScoreStats();
        int highco = 0;
        // An aggregate without group by always yields exactly one row, so when nothing matches the
        // result comes from getInt reading a NULL max rather than from the initial 0.
        if (c.moveToFirst()) {
            highco = getInt(c, "highCo");
        }
        close(c);
        return highco;

    }

    /**
     * Computes the average value of the first, second and third dart of a visit over all matching
     * visits and stores them on the given stats object; the six columns come from getDartsQuery
     * for the current getCid value.
     */
    public void addDartsAvg(String filter, int beginningScore, X01ScoreStats stats) {
        String sql = getDartsQuery(getCid()) + getFromDarts() + " where a.entityId=b.id and a.entityName='XGame' ";

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append(sql);
        if (filter != null)
            sqlStatement.append(filter);

        addProfileFilterIfNecessary(sqlStatement, false, "a.");
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        Log.d(LOG, sqlStatement.toString());
        // The query is a single aggregate row, so the loop body runs once.
        if (c.moveToFirst()) {
            do {
                int darts1 = c.getInt(c.getColumnIndex("anzahlDart1"));
                int darts2 = c.getInt(c.getColumnIndex("anzahlDart2"));
                int darts3 = c.getInt(c.getColumnIndex("anzahlDart3"));
                int sumDart1 = c.getInt(c.getColumnIndex("sumDart1"));
                int sumDart2 = c.getInt(c.getColumnIndex("sumDart2"));
                int sumDart3 = c.getInt(c.getColumnIndex("sumDart3"));
                BigDecimal avgDart1 = BigDecimal.ZERO;
                BigDecimal avgDart2 = BigDecimal.ZERO;
                BigDecimal avgDart3 = BigDecimal.ZERO;

                // Each average is computed only when both the dart count and the sum are positive,
                // which avoids dividing by zero and leaves ZERO otherwise; 200 first darts summing
                // to 3000 give getSchnitt(3000, 200).
                if (darts1 > 0 && sumDart1 > 0) {
                    avgDart1 = getSchnitt(sumDart1, darts1);
                }
                if (darts2 > 0 && sumDart2 > 0) {
                    avgDart2 = getSchnitt(sumDart2, darts2);
                }
                if (darts3 > 0 && sumDart3 > 0) {
                    avgDart3 = getSchnitt(sumDart3, darts3);
                }
                stats.setAvgDart1(avgDart1);
                stats.setAvgDart2(avgDart2);
                stats.setAvgDart3(avgDart3);
            } while (c.moveToNext());
        }
        close(c);

    }


    /**
     * Shortcut that always applies the profile filter.
     */
    public X01ScoreStats getStatistik(String filter, int beginningScore) {
        return getStatistik(filter, beginningScore, true);
    }

    /**
     * Reads the aggregate statistics for the filtered XGame visits and then adds the per-dart
     * averages, the legs-per-darts map, the checkout map and, for beginningScore 0 only, the
     * best-highscore map; addDartsAvg, addNumberOfLegsPerDarts and addCheckouts apply the profile
     * filter themselves whatever addProfileIfNecessary is.
     */
    public X01ScoreStats getStatistik(String filter, int beginningScore, boolean addProfileIfNecessary) {
        String sql = getStatsQuery() + getFrom() + " where a.entityId=b.id and a.entityName='XGame' ";

        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append(sql);
        if (filter != null)
            sqlStatement.append(filter);
        if (addProfileIfNecessary) {
            addProfileFilterIfNecessary(sqlStatement, false, "a.");
        }
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        Log.d(LOG, sqlStatement.toString());
        X01ScoreStats score = new X01ScoreStats();
        score.setBeginnScore(beginningScore);
        // Without group by the query returns one row, so the extra queries in the loop run once
        // per call.
        if (c.moveToFirst()) {
            do {
                setStats(c, score);
                addDartsAvg(filter, beginningScore, score);

                Map<Integer, Integer> numberLegsPerDarts = addNumberOfLegsPerDarts(filter);
                Map<Integer, Integer> checkOutMap = addCheckouts(filter);
                score.setAnzahlDartsUndLegsMap(numberLegsPerDarts);
                if (beginningScore == 0) {
                    Map<Integer, Integer> bestHighscoreMap = getBestHighscore(filter);

                    score.setBestHighscore(bestHighscoreMap);
                }
                score.setCheckoutMap(checkOutMap);
            } while (c.moveToNext());
        }
        close(c);
        return score;
    }

    /**
     * Delegates to CpuXGameDao with the same filter string, which therefore has to fit that DAO's
     * query as well.
     */
    protected Map<Integer, Integer> getBestHighscore(String filter) {
        CpuXGameDao cpuXGameDao = new CpuXGameDao();
        Map<Integer, Integer> bestHighscoreMap = cpuXGameDao.getBestHighscore(filter);
        return bestHighscoreMap;
    }

    /**
     * Reads one aggregate row produced by getStatsQuery and derives averages from it; every alias
     * read here must be selected there, because a missing alias makes getColumnIndex return -1,
     * which the cursor refuses.
     */
    protected void setStats(Cursor c, X01ScoreStats score) {
        int darts = c.getInt(c.getColumnIndex("darts"));
        int dartsWin = c.getInt(c.getColumnIndex("dartsWin"));
        int score2 = c.getInt(c.getColumnIndex("score"));
        int anzahl = c.getInt(c.getColumnIndex("anzahl"));
        int anzahlWin = c.getInt(c.getColumnIndex("anzahlWin"));

        int darts9 = c.getInt(c.getColumnIndex("darts9"));
        int score9 = c.getInt(c.getColumnIndex("score9"));
        int darts12 = c.getInt(c.getColumnIndex("darts12"));
        int score12 = c.getInt(c.getColumnIndex("score12"));
        int darts15 = c.getInt(c.getColumnIndex("darts15"));
        int score15 = c.getInt(c.getColumnIndex("score15"));
        int coSum = c.getInt(c.getColumnIndex("coSum"));
        int coCount = c.getInt(c.getColumnIndex("coCount"));
        int dartsOnDouble = getInt(c, "dartsOnDouble");
        int gamesOnDouble = getInt(c, "gamesOnDouble");
        int scoreCg = 0;
        int dartsCg = 0;
        int scoreTg = 0;
        int dartsTg = 0;
        // The four challenge columns exist only in the addChallengeStats variant of getStatsQuery,
        // so this hook and addChallengeStats must both be true or both be false; otherwise the
        // split stays at zero.
        if (isAddDartsAvg()) {
            dartsCg = c.getInt(c.getColumnIndex("dartsCg"));
            dartsTg = c.getInt(c.getColumnIndex("dartsTg"));
            scoreCg = c.getInt(c.getColumnIndex("scoreCg"));
            scoreTg = c.getInt(c.getColumnIndex("scoreTg"));
        }

        int dartsRound1 = c.getInt(c.getColumnIndex("dartsRound1"));
        int dartsRound2 = c.getInt(c.getColumnIndex("dartsRound2"));
        int dartsRound3 = c.getInt(c.getColumnIndex("dartsRound3"));
        int dartsRound4 = c.getInt(c.getColumnIndex("dartsRound4"));
        int dartsRound5 = c.getInt(c.getColumnIndex("dartsRound5"));
        int dartsRound6 = c.getInt(c.getColumnIndex("dartsRound6"));
        int dartsRound7 = c.getInt(c.getColumnIndex("dartsRound7"));
        int dartsRound8 = c.getInt(c.getColumnIndex("dartsRound8"));
        int dartsRound9 = c.getInt(c.getColumnIndex("dartsRound9"));
        int dartsRound10 = c.getInt(c.getColumnIndex("dartsRound10"));

        int scoreRound1 = c.getInt(c.getColumnIndex("scoreRound1"));
        int scoreRound2 = c.getInt(c.getColumnIndex("scoreRound2"));
        int scoreRound3 = c.getInt(c.getColumnIndex("scoreRound3"));
        int scoreRound4 = c.getInt(c.getColumnIndex("scoreRound4"));
        int scoreRound5 = c.getInt(c.getColumnIndex("scoreRound5"));
        int scoreRound6 = c.getInt(c.getColumnIndex("scoreRound6"));
        int scoreRound7 = c.getInt(c.getColumnIndex("scoreRound7"));
        int scoreRound8 = c.getInt(c.getColumnIndex("scoreRound8"));
        int scoreRound9 = c.getInt(c.getColumnIndex("scoreRound9"));
        int scoreRound10 = c.getInt(c.getColumnIndex("scoreRound10"));

        int startScore = c.getInt(c.getColumnIndex("startScore"));
        int gesamtScore = c.getInt(c.getColumnIndex("gesamtScore"));

        // These minima default to 999 in the query, so 999 here means no won leg of that start
        // score matched.
        int bestLeg501 = c.getInt(c.getColumnIndex("bestLeg501"));
        int bestLeg170 = c.getInt(c.getColumnIndex("bestLeg170"));
        int bestLeg301 = c.getInt(c.getColumnIndex("bestLeg301"));


        int dartsTill100 = getInt(c, "dartsTill100");
        int dartsTill170 = getInt(c, "dartsTill170");
        int scoreTill100 = getInt(c, "scoreTill100");
        int scoreTill170 = getInt(c, "scoreTill170");

        int dartsMO = getInt(c, "dartsMO");
        int scoreMO = getInt(c, "scoreMO");

        int dartsSO = getInt(c, "dartsSO");
        int scoreSO = getInt(c, "scoreSO");

        int dartsDO = getInt(c, "dartsDO");
        int scoreDO = getInt(c, "scoreDO");

        int dartsDIMO = getInt(c, "dartsDIMO");
        int scoreDIMO = getInt(c, "scoreDIMO");

        int dartsDISO = getInt(c, "dartsDISO");
        int scoreDISO = getInt(c, "scoreDISO");

        int dartsDIDO = getInt(c, "dartsDIDO");
        int scoreDIDO = getInt(c, "scoreDIDO");


        // Every derived value starts at ZERO so an empty category is reported as zero instead of
        // being left unset.
        BigDecimal avg = BigDecimal.ZERO;
        BigDecimal dartsPerGame = BigDecimal.ZERO;

        BigDecimal first9 = BigDecimal.ZERO;
        BigDecimal first12 = BigDecimal.ZERO;
        BigDecimal first15 = BigDecimal.ZERO;

        BigDecimal round1 = BigDecimal.ZERO;
        BigDecimal round2 = BigDecimal.ZERO;
        BigDecimal round3 = BigDecimal.ZERO;
        BigDecimal round4 = BigDecimal.ZERO;
        BigDecimal round5 = BigDecimal.ZERO;
        BigDecimal round6 = BigDecimal.ZERO;
        BigDecimal round7 = BigDecimal.ZERO;
        BigDecimal round8 = BigDecimal.ZERO;
        BigDecimal round9 = BigDecimal.ZERO;
        BigDecimal round10 = BigDecimal.ZERO;


        BigDecimal checkoutAvg = BigDecimal.ZERO;
        BigDecimal avgCg = BigDecimal.ZERO;
        BigDecimal avgTg = BigDecimal.ZERO;

        BigDecimal avgTill100 = BigDecimal.ZERO;
        BigDecimal avgTill170 = BigDecimal.ZERO;

        // The overall average is getAverage over the summed visit scores and darts, for example
        // 3000 points in 100 darts give getAverage(3000, 100).
        if (darts > 0 && score2 > 0) {
            avg = getAverage(score2, darts);
        }

        if (dartsCg > 0 && scoreCg > 0) {
            avgCg = getAverage(scoreCg, dartsCg);
        }

        if (dartsTg > 0 && scoreTg > 0) {
            avgTg = getAverage(scoreTg, dartsTg);
        }

        // For X01 sets the value is darts thrown in won legs divided by won legs, where anzahlWin
        // counts one round-1 visit per won game; two won legs with 45 darts in total give
        // getSchnitt(45, 2).
        if (dartsWin > 0 && startScore > 0) {
            dartsPerGame = getSchnitt(dartsWin, anzahlWin);
        }

        // startScore is the minimum over all matched games, so as soon as any game has startScore
        // 0 this branch applies instead and divides the summed game totals by the number of games
        // counted via round 1.
        if (anzahl > 0 && startScore == 0) {
            dartsPerGame = getSchnitt(gesamtScore, anzahl);
        }

        // first9, first12 and first15 cover rounds 1 to 3, 1 to 4 and 1 to 5, matching the
        // round<4, round<5 and round<6 conditions in the query.
        if (darts9 > 0) {
            first9 = getAverage(score9, darts9);
        }

        if (darts12 > 0) {
            first12 = getAverage(score12, darts12);
        }

        if (darts9 > 0) {
            first15 = getAverage(score15, darts15);
        }

        // Per-round averages for rounds 1 to 10, each left at ZERO when that round has no darts or
        // no points.
        if (dartsRound1 > 0 && scoreRound1 > 0)
            round1 = getAverage(scoreRound1, dartsRound1);
        if (dartsRound2 > 0 && scoreRound2 > 0)
            round2 = getAverage(scoreRound2, dartsRound2);
        if (dartsRound3 > 0 && scoreRound3 > 0)
            round3 = getAverage(scoreRound3, dartsRound3);
        if (dartsRound4 > 0 && scoreRound4 > 0)
            round4 = getAverage(scoreRound4, dartsRound4);

        if (dartsRound5 > 0 && scoreRound5 > 0)
            round5 = getAverage(scoreRound5, dartsRound5);
        if (dartsRound6 > 0 && scoreRound6 > 0)
            round6 = getAverage(scoreRound6, dartsRound6);
        if (dartsRound7 > 0 && scoreRound7 > 0)
            round7 = getAverage(scoreRound7, dartsRound7);

        if (dartsRound8 > 0 && scoreRound8 > 0)
            round8 = getAverage(scoreRound8, dartsRound8);
        if (dartsRound9 > 0 && scoreRound9 > 0)
            round9 = getAverage(scoreRound9, dartsRound9);
        if (dartsRound10 > 0 && scoreRound10 > 0)
            round10 = getAverage(scoreRound10, dartsRound10);

        // Average checkout score: the sum of checkout visit scores over their count, so checkouts
        // of 40 and 100 give getSchnitt(140, 2).
        if (coCount > 0) {
            checkoutAvg = getSchnitt(coSum, coCount);
        }

        // avgTill100 and avgTill170 use only visits that began above 100 and above 170
        // respectively.
        if (dartsTill100 > 0 && scoreTill100 > 0)
            avgTill100 = getAverage(scoreTill100, dartsTill100);
        if (dartsTill170 > 0 && scoreTill170 > 0)
            avgTill170 = getAverage(scoreTill170, dartsTill170);

        // Unlike the values above, these six per-mode averages are passed to getAverage without a
        // zero check, so getAverage alone decides the result when a mode has no darts.
        BigDecimal avgDO = getAverage(scoreDO, dartsDO);
        BigDecimal avgSO = getAverage(scoreSO, dartsSO);
        BigDecimal avgMO = getAverage(scoreMO, dartsMO);


        BigDecimal avgDIDO = getAverage(scoreDIDO, dartsDIDO);
        BigDecimal avgDISO = getAverage(scoreDISO, dartsDISO);
        BigDecimal avgDIMO = getAverage(scoreDIMO, dartsDIMO);

        score.setAvg(avg);
        score.setAvgCg(avgCg);
        score.setAvgTg(avgTg);
        score.setGames(anzahl);
        score.setLegsWon(anzahlWin);
        score.setHitsOnDouble(gamesOnDouble);
        score.setDartsPerGame(dartsPerGame);
        score.setFirst9(first9);
        score.setFirst12(first12);

        score.setFirst15(first15);

        score.setDarts(darts);

        score.setRound1(round1);
        score.setRound2(round2);
        score.setRound3(round3);
        score.setRound4(round4);
        score.setRound5(round5);
        score.setRound6(round6);
        score.setRound7(round7);
        score.setRound8(round8);
        score.setRound9(round9);
        score.setRound10(round10);


        // bestLeg is the largest game total among score-only games (startScore 0) and 0 otherwise,
        // while bestLegX01 is the fewest darts in a won X01 leg, or 999 when none was won.
        score.setBestLeg(c.getInt(c.getColumnIndex("bestLeg")));
        score.setBestLegX01(c.getInt(c.getColumnIndex("bestLegX01")));

        score.setHighscore(c.getInt(c.getColumnIndex("highscore")));
        score.setHighCo(c.getInt(c.getColumnIndex("hico")));
        score.setCheckoutAvg(checkoutAvg);
        score.setScoreNull(c.getInt(c.getColumnIndex("scoreNull")));
        // Score bands as the query defines them: BIS20 covers 1 to 19, each U band the 20 points
        // from its number upward up to U160 for 160 to 179, and E180 exactly 180.
        score.setB20(c.getInt(c.getColumnIndex("BIS20")));
        score.setPlus20(c.getInt(c.getColumnIndex("U20")));
        score.setPlus40(c.getInt(c.getColumnIndex("U40")));
        score.setPlus60(c.getInt(c.getColumnIndex("U60")));
        score.setPlus80(c.getInt(c.getColumnIndex("U80")));
        score.setPlus100(c.getInt(c.getColumnIndex("U100")));
        score.setPlus120(c.getInt(c.getColumnIndex("U120")));
        score.setPlus140(c.getInt(c.getColumnIndex("U140")));
        score.setPlus160(c.getInt(c.getColumnIndex("U160")));
        score.set_180(c.getInt(c.getColumnIndex("E180")));

        // The second band set: BIS30 covers 1 to 29, U30 to U110 cover 20 points each, and U130
        // spans 130 to 159.
        score.setB30(c.getInt(c.getColumnIndex("BIS30")));
        score.setPlus30(c.getInt(c.getColumnIndex("U30")));
        score.setPlus50(c.getInt(c.getColumnIndex("U50")));
        score.setPlus70(c.getInt(c.getColumnIndex("U70")));
        score.setPlus90(c.getInt(c.getColumnIndex("U90")));
        score.setPlus110(c.getInt(c.getColumnIndex("U110")));
        score.setPlus130(c.getInt(c.getColumnIndex("U130")));

        score.setDartsOnDouble(dartsOnDouble);
        score.setBestLeg170(bestLeg170);
        score.setBestLeg301(bestLeg301);
        score.setBestLeg501(bestLeg501);
        score.setAvgTill100(avgTill100);
        score.setAvgTill170(avgTill170);


        score.setAvgMastersOut(avgMO);
        score.setAvgStraightOut(avgSO);
        score.setAvgDoubleOut(avgDO);
        score.setAvgDIMastersOut(avgDIMO);
        score.setAvgDIStraightOut(avgDISO);
        score.setAvgDIDoubleOut(avgDIDO);

    }

    // Count and score sum for the 1st, 2nd and 3rd dart of each visit, restricted to the given cid
    protected String getDartsQuery(int cid) {
        // Every sum repeats the cid condition, so dart rows from the left join with another
        // entityCid, and darts numbered other than 1 to 3, add nothing to any of the six columns.
        return "SELECT  sum(case WHEN d.nummer=1 and d.entityCid=" + cid
                + " then 1 else 0 end) as anzahlDart1,  sum(case WHEN d.nummer=1 and d.entityCid=" + cid
                + " then targetValue else 0 end) as sumDart1,  sum(case WHEN d.nummer=2 and d.entityCid=" + cid
                + " then 1 else 0 end) as anzahlDart2,  sum(case WHEN d.nummer=2 and d.entityCid=" + cid
                + " then targetValue else 0 end) as sumDart2,  sum(case WHEN d.nummer=3 and d.entityCid=" + cid
                + " then 1 else 0 end) as anzahlDart3,  sum(case WHEN d.nummer=3 and d.entityCid=" + cid
                + " then targetValue else 0 end) as sumDart3";
    }

    /**
     * Both select lists are identical except that the challenge variant adds dartsCg, dartsTg,
     * scoreCg and scoreTg; a change to one list has to be made in the other, and every alias has
     * to match what setStats reads. anzahl counts round-1 visits, so it is one per game, and
     * several min/max columns use 999 or 0 as the value for no match.
     */
    protected String getStatsQuery() {
        if (addChallengeStats()) {
            // The four extra sums split darts and points by whether the game has a ChallengeGame
            // row, relying on the outer join in getFrom leaving cg.Id null otherwise.
            return "SELECT min(b.startScore) as startScore, sum(case when b.startScore==0 and a.round=1  then b.gesamtScore else 0 end) as gesamtScore, sum(case WHEN a.round=1 then 1 else 0 end) as anzahl, sum(case WHEN a.beginnScore=a.score and b.dartsOnDouble=1 and checkoutModus=1 then 1 else 0 end) as gamesOnDouble, sum(a.darts) as darts, sum(case when checkoutModus=3 and doubleIn=0 then a.darts else 0 end) as dartsMO, sum(case when checkoutModus=3 and doubleIn=0 then a.score else 0 end) as scoreMO, sum(case when checkoutModus=2 and doubleIn=0 then a.darts else 0 end) as dartsSO, sum(case when checkoutModus=2 and doubleIn=0 then a.score else 0 end) as scoreSO, sum(case when checkoutModus=1 and doubleIn=0 then a.darts else 0 end) as dartsDO, sum(case when checkoutModus=1 and doubleIn=0 then a.score else 0 end) as scoreDO, sum(case when checkoutModus=3 and doubleIn=1 then a.darts else 0 end) as dartsDIMO, sum(case when checkoutModus=3 and doubleIn=1 then a.score else 0 end) as scoreDIMO, sum(case when checkoutModus=2 and doubleIn=1 then a.darts else 0 end) as dartsDISO, sum(case when checkoutModus=2 and doubleIn=1 then a.score else 0 end) as scoreDISO, sum(case when checkoutModus=1 and doubleIn=1 then a.darts else 0 end) as dartsDIDO, sum(case when checkoutModus=1 and doubleIn=1 then a.score else 0 end) as scoreDIDO, sum(case when a.beginnScore>170 then a.darts else 0 end) as dartsTill170, sum(case when a.beginnScore>100 then a.darts else 0 end) as dartsTill100, sum(case when a.beginnScore>170 then a.score else 0 end) as scoreTill170, sum(case when a.beginnScore>100 then a.score else 0 end) as scoreTill100, sum(case WHEN b.startScore>0 and b.startScore=b.gesamtScore then a.darts else 0 end) as dartsWin, sum(case WHEN b.startScore>0 and b.startScore=b.gesamtScore and a.round=1 then 1 else 0 end) as anzahlWin, case WHEN b.startScore=0 then max(b.gesamtScore) else 0 end as bestLeg, min(case WHEN b.startScore>0 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLegX01, sum(case when b.dartsOnDouble=1 then a.dartsOnDouble else 0 end) as dartsOnDouble, sum(a.score) as score, max(a.score) as highscore, max(case when a.checkout=1 then a.score else 0 end) as hico, sum(case when a.checkout=1 then 1 else 0 end) as coCount, sum(case when a.checkout=1 then a.score else 0 end) as coSum, sum(case when a.round<4 then a.darts else 0 end) as darts9, sum(case when a.round<4 then a.score else 0 end) as score9, sum(case when a.round<5 then a.darts else 0 end) as darts12, sum(case when a.round<5 then a.score else 0 end) as score12, sum(case when a.round<6 then a.darts else 0 end) as darts15, sum(case when a.round<6 then a.score else 0 end) as score15, sum(case when a.round=1 then a.score else 0 end) as scoreRound1, sum(case when a.round=2 then a.score else 0 end) as scoreRound2, sum(case when a.round=3 then a.score else 0 end) as scoreRound3, sum(case when a.round=4 then a.score else 0 end) as scoreRound4, sum(case when a.round=5 then a.score else 0 end) as scoreRound5, sum(case when a.round=6 then a.score else 0 end) as scoreRound6, sum(case when a.round=7 then a.score else 0 end) as scoreRound7, sum(case when a.round=8 then a.score else 0 end) as scoreRound8, sum(case when a.round=9 then a.score else 0 end) as scoreRound9, sum(case when a.round=10 then a.score else 0 end) as scoreRound10, sum(case when a.round=1 then a.darts else 0 end) as dartsRound1, sum(case when a.round=2 then a.darts else 0 end) as dartsRound2, sum(case when a.round=3 then a.darts else 0 end) as dartsRound3, sum(case when a.round=4 then a.darts else 0 end) as dartsRound4, sum(case when a.round=5 then a.darts else 0 end) as dartsRound5, sum(case when a.round=6 then a.darts else 0 end) as dartsRound6, sum(case when a.round=7 then a.darts else 0 end) as dartsRound7, sum(case when a.round=8 then a.darts else 0 end) as dartsRound8, sum(case when a.round=9 then a.darts else 0 end) as dartsRound9, sum(case when a.round=10 then a.darts else 0 end) as dartsRound10, sum(case WHEN a.SCORE=0 then 1 else 0 end) as scoreNull, sum(case WHEN a.SCORE>0 and a.SCORE<20 then 1 else 0 end) as BIS20, sum(case WHEN a.SCORE>19 and a.SCORE<40 then 1 else 0 end) as U20, sum(case WHEN a.SCORE>39 and a.SCORE<60 then 1 else 0 end) as U40, sum(case when a.SCORE>59  and a.score<80 then 1 else 0 end) as U60, sum(case when a.SCORE>79  and a.score<100 then 1 else 0 end) as U80, sum(case when a.SCORE>99  and a.score<120 then 1 else 0 end) as U100, sum(case when a.SCORE>119 and a.score<140 then 1 else 0 end) as U120, sum(case when a.SCORE>139 and a.score<160 then 1 else 0 end) as U140, sum(case when a.SCORE>159 and a.score<180 then 1 else 0 end) as U160, sum(case WHEN a.SCORE>0 and a.SCORE<30 then 1 else 0 end) as BIS30, sum(case WHEN a.SCORE>29 and a.SCORE<50 then 1 else 0 end) as U30, sum(case WHEN a.SCORE>49 and a.SCORE<70 then 1 else 0 end) as U50, sum(case when a.SCORE>69  and a.score<90 then 1 else 0 end) as U70, sum(case when a.SCORE>89  and a.score<110 then 1 else 0 end) as U90, sum(case when a.SCORE>109  and a.score<130 then 1 else 0 end) as U110, sum(case when a.SCORE>129 and a.score<160 then 1 else 0 end) as U130, sum(case when SCORE=180 then 1 else 0 end) as E180,  min(case WHEN b.startScore=501 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg501,  min(case WHEN b.startScore=170 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg170,   min(case WHEN b.startScore=301 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg301  , sum(case when cg.Id is not null then a.darts else 0 end) as dartsCg, sum(case when cg.Id is null then a.darts else 0 end) as dartsTg, sum(case when cg.Id is not null then a.score else 0 end) as scoreCg, sum(case when cg.Id is null then a.score else 0 end) as scoreTg ";
        }
        // Plain variant, used when addChallengeStats returns false.
        return "SELECT min(b.startScore) as startScore, sum(case when b.startScore==0 and a.round=1  then b.gesamtScore else 0 end) as gesamtScore, sum(case WHEN a.round=1 then 1 else 0 end) as anzahl, sum(case WHEN a.beginnScore=a.score and b.dartsOnDouble=1 and checkoutModus=1 then 1 else 0 end) as gamesOnDouble, sum(a.darts) as darts, sum(case when checkoutModus=3 and doubleIn=0 then a.darts else 0 end) as dartsMO, sum(case when checkoutModus=3 and doubleIn=0 then a.score else 0 end) as scoreMO, sum(case when checkoutModus=2 and doubleIn=0 then a.darts else 0 end) as dartsSO, sum(case when checkoutModus=2 and doubleIn=0 then a.score else 0 end) as scoreSO, sum(case when checkoutModus=1 and doubleIn=0 then a.darts else 0 end) as dartsDO, sum(case when checkoutModus=1 and doubleIn=0 then a.score else 0 end) as scoreDO, sum(case when checkoutModus=3 and doubleIn=1 then a.darts else 0 end) as dartsDIMO, sum(case when checkoutModus=3 and doubleIn=1 then a.score else 0 end) as scoreDIMO, sum(case when checkoutModus=2 and doubleIn=1 then a.darts else 0 end) as dartsDISO, sum(case when checkoutModus=2 and doubleIn=1 then a.score else 0 end) as scoreDISO, sum(case when checkoutModus=1 and doubleIn=1 then a.darts else 0 end) as dartsDIDO, sum(case when checkoutModus=1 and doubleIn=1 then a.score else 0 end) as scoreDIDO, sum(case when a.beginnScore>170 then a.darts else 0 end) as dartsTill170, sum(case when a.beginnScore>100 then a.darts else 0 end) as dartsTill100, sum(case when a.beginnScore>170 then a.score else 0 end) as scoreTill170, sum(case when a.beginnScore>100 then a.score else 0 end) as scoreTill100, sum(case WHEN b.startScore>0 and b.startScore=b.gesamtScore then a.darts else 0 end) as dartsWin, sum(case WHEN b.startScore>0 and b.startScore=b.gesamtScore and a.round=1 then 1 else 0 end) as anzahlWin, case WHEN b.startScore=0 then max(b.gesamtScore) else 0 end as bestLeg, min(case WHEN b.startScore>0 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLegX01, sum(case when b.dartsOnDouble=1 then a.dartsOnDouble else 0 end) as dartsOnDouble, sum(a.score) as score, max(a.score) as highscore, max(case when a.checkout=1 then a.score else 0 end) as hico, sum(case when a.checkout=1 then 1 else 0 end) as coCount, sum(case when a.checkout=1 then a.score else 0 end) as coSum, sum(case when a.round<4 then a.darts else 0 end) as darts9, sum(case when a.round<4 then a.score else 0 end) as score9, sum(case when a.round<5 then a.darts else 0 end) as darts12, sum(case when a.round<5 then a.score else 0 end) as score12, sum(case when a.round<6 then a.darts else 0 end) as darts15, sum(case when a.round<6 then a.score else 0 end) as score15, sum(case when a.round=1 then a.score else 0 end) as scoreRound1, sum(case when a.round=2 then a.score else 0 end) as scoreRound2, sum(case when a.round=3 then a.score else 0 end) as scoreRound3, sum(case when a.round=4 then a.score else 0 end) as scoreRound4, sum(case when a.round=5 then a.score else 0 end) as scoreRound5, sum(case when a.round=6 then a.score else 0 end) as scoreRound6, sum(case when a.round=7 then a.score else 0 end) as scoreRound7, sum(case when a.round=8 then a.score else 0 end) as scoreRound8, sum(case when a.round=9 then a.score else 0 end) as scoreRound9, sum(case when a.round=10 then a.score else 0 end) as scoreRound10, sum(case when a.round=1 then a.darts else 0 end) as dartsRound1, sum(case when a.round=2 then a.darts else 0 end) as dartsRound2, sum(case when a.round=3 then a.darts else 0 end) as dartsRound3, sum(case when a.round=4 then a.darts else 0 end) as dartsRound4, sum(case when a.round=5 then a.darts else 0 end) as dartsRound5, sum(case when a.round=6 then a.darts else 0 end) as dartsRound6, sum(case when a.round=7 then a.darts else 0 end) as dartsRound7, sum(case when a.round=8 then a.darts else 0 end) as dartsRound8, sum(case when a.round=9 then a.darts else 0 end) as dartsRound9, sum(case when a.round=10 then a.darts else 0 end) as dartsRound10, sum(case WHEN a.SCORE=0 then 1 else 0 end) as scoreNull, sum(case WHEN a.SCORE>0 and a.SCORE<20 then 1 else 0 end) as BIS20, sum(case WHEN a.SCORE>19 and a.SCORE<40 then 1 else 0 end) as U20, sum(case WHEN a.SCORE>39 and a.SCORE<60 then 1 else 0 end) as U40, sum(case when a.SCORE>59  and a.score<80 then 1 else 0 end) as U60, sum(case when a.SCORE>79  and a.score<100 then 1 else 0 end) as U80, sum(case when a.SCORE>99  and a.score<120 then 1 else 0 end) as U100, sum(case when a.SCORE>119 and a.score<140 then 1 else 0 end) as U120, sum(case when a.SCORE>139 and a.score<160 then 1 else 0 end) as U140, sum(case when a.SCORE>159 and a.score<180 then 1 else 0 end) as U160, sum(case WHEN a.SCORE>0 and a.SCORE<30 then 1 else 0 end) as BIS30, sum(case WHEN a.SCORE>29 and a.SCORE<50 then 1 else 0 end) as U30, sum(case WHEN a.SCORE>49 and a.SCORE<70 then 1 else 0 end) as U50, sum(case when a.SCORE>69  and a.score<90 then 1 else 0 end) as U70, sum(case when a.SCORE>89  and a.score<110 then 1 else 0 end) as U90, sum(case when a.SCORE>109  and a.score<130 then 1 else 0 end) as U110, sum(case when a.SCORE>129 and a.score<160 then 1 else 0 end) as U130, sum(case when SCORE=180 then 1 else 0 end) as E180,  min(case WHEN b.startScore=501 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg501,  min(case WHEN b.startScore=170 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg170,   min(case WHEN b.startScore=301 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg301  ";
    }

    @Override
    public List<Calendar> getLastTrainingDays(String filter) {
        // Only delegates; the base class decides how the filter is used.
        return super.getLastTrainingDays(filter);
    }

    /**
     * Maps the total darts of a won X01 leg (startScore equal to gesamtScore) to the number of
     * such legs, counting each game once through its round-1 visit; two legs won in 18 darts and
     * one in 21 give {18=2, 21=1}.
     */
    public Map<Integer, Integer> addNumberOfLegsPerDarts(String filter) {
        Map<Integer, Integer> anzahlDartsUndLegsMap;
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("select b.gesamtDarts, count(*) as count ");
        sqlStatement.append(getFrom());
        sqlStatement.append(" where a.entityId=b.id and a.round=1 and b.startScore=b.gesamtScore");
        if (filter != null)
            sqlStatement.append(filter);
        addProfileFilterIfNecessary(sqlStatement, false, "a.");
        sqlStatement.append(" group by b.gesamtDarts");
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Log.d("getDartsPerLegMap: ", sqlStatement.toString());
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        anzahlDartsUndLegsMap = Maps.newHashMap();
        if (c.moveToFirst()) {
            do {
                int anzahl = c.getInt(c.getColumnIndex("count"));
                int round = c.getInt(c.getColumnIndex("gesamtDarts"));

                // The key is the game's gesamtDarts despite the variable name, and the group by
                // makes every key unique.
                anzahlDartsUndLegsMap.put(round, anzahl);
            } while (c.moveToNext());
        }
        close(c);
        return anzahlDartsUndLegsMap;
    }

    /**
     * Maps each beginning score that was checked out to how often it was; finishing from 40 three
     * times and from 100 once gives {40=3, 100=1}.
     */
    public Map<Integer, Integer> addCheckouts(String filter) {
        Map<Integer, Integer> checkOutMap;
        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append("select a.beginnScore, count(*) as count ");
        sqlStatement.append(getFrom());
        sqlStatement.append(" where a.entityId=b.id and a.checkout=1");
        if (filter != null)
            sqlStatement.append(filter);
        addProfileFilterIfNecessary(sqlStatement, false, "a.");
        sqlStatement.append(" group by a.beginnScore");
        SQLiteDatabase db = DatabaseCPUHelper.getInstance().getReadableDatabase();
        Log.d("getCheckOutMap: ", sqlStatement.toString());
        Cursor c = db.rawQuery(sqlStatement.toString(), null);
        checkOutMap = Maps.newHashMap();
        if (c.moveToFirst()) {
            do {
                int anzahl = c.getInt(c.getColumnIndex("count"));
                int round = c.getInt(c.getColumnIndex("beginnScore"));
                checkOutMap.put(round, anzahl);
            } while (c.moveToNext());
        }
        close(c);
        return checkOutMap;
    }

    /**
     * Selects the challenge variant of getStatsQuery; it must agree with isAddDartsAvg, since
     * setStats reads the extra columns only when that returns true.
     */
    protected boolean addChallengeStats() {
        return true;
    }

    /**
     * Fixed value passed to DartDao.getAllForEntity in getEntity and inserted into getDartsQuery;
     * overriding it changes which dart rows both of them see.
     */
    protected int getCid() {
        return 100;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

    /**
     * Decides whether setStats reads the four challenge columns; it has no effect on whether
     * addDartsAvg runs.
     */
    public boolean isAddDartsAvg() {
        return true;
    }
}

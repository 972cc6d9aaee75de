/*
 * Stores Aufnahme rows (round, start score, score, darts, darts on double, checkout flag, owning
 * entity and profile) together with their child Dart rows, and builds X01 statistics from them
 * with raw SQLite aggregate queries. add and delete keep the Dart rows in step with their parent,
 * and getEntity reattaches them on every load. Each statistics method combines a shared FROM
 * clause (getFrom or getFromDarts) with its own WHERE conditions, the caller's optional inQuery
 * fragment, the profile filter and a GROUP BY. The fragment may refer to the aliases a, b, cg, c,
 * ptx and ptc. getStatistik is the entry point: it runs the aggregate from getStatsQuery, maps the
 * row through setStats and, when asked, fills the same X01ScoreStats with the detail queries. The
 * protected and public hooks (getFrom, getStatsQuery, getCheckoutModusPrefix, addChallengeStats,
 * isAddDartsAvg, isAddGamesWins) are overridable, so the same pipeline can run against other
 * columns.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.stats.CpuStats;
import at.alvovan.mydarttraining.base.stats.SingleDartCoPossibility;
import at.alvovan.mydarttraining.base.stats.SingleDartTarget;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.base.stats.X01AufnahmeStats;
import at.alvovan.mydarttraining.base.stats.X01AufnahmeStatsList;
import at.alvovan.mydarttraining.base.stats.X01FinishStats;
import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AufnahmeDao extends AbstractDao<Aufnahme> {

    /**
     * Column names of the aufnahme table, shared by createTableString, getContentValues and
     * getEntity; the stats queries spell several of them out literally (a.score, a.beginnScore,
     * a.checkout, a.round), so renaming a constant also means editing that SQL.
     */
    private final String ROUND = "round";

    private final String BEGINN_SCORE = "beginnScore";

    private final String SCORE = "score";

    private final String DARTS = "darts";

    private final String DARTS_ON_DOUBLE = "dartsOnDouble";

    private final String CHECKOUT = "checkout";

    private final String ENTITY_NAME = "entityName";

    private final String ENTITY_ID = "entityId";

    private final String PROFILE_ID = "profileId";


    /**
     * Class id stamped into each child dart's entityCid by add, and matched again by getEntity's
     * DartDao lookup and by the join in getFromDarts, so all three must keep using this same
     * value.
     */
    @Override
    protected int getCId() {
        return 100;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId(){
        return true;
    }

    @Override
    public String getTableName() {
        return "aufnahme";
    }

    /**
     * Builds the table DDL from the column constants above; entityName is the only text column,
     * and checkout is stored as an integer that getContentValues fills with 1 or 0. IF NOT EXISTS
     * lets the statement run again against an existing database without failing.
     */
    @Override
    public String createTableString() {
        return "CREATE TABLE  IF NOT EXISTS " +getTableName() + PRIMARY_KEY_ID +
                ROUND + TYPE_INTEGER_BLANK_SEP +
                BEGINN_SCORE + TYPE_INTEGER_BLANK_SEP +
                SCORE + TYPE_INTEGER_BLANK_SEP +
                DARTS + TYPE_INTEGER_BLANK_SEP +
                DARTS_ON_DOUBLE + TYPE_INTEGER_BLANK_SEP +
                CHECKOUT + TYPE_INTEGER_BLANK_SEP +
                ENTITY_ID + TYPE_INTEGER_BLANK_SEP +
                ENTITY_NAME + TYPE_TEXT_BLANK_SEP +
                PROFILE_ID + TYPE_INTEGER_BLANK_SEP +
				CREATED_AT_CLOSE;
    }

    /**
     * Inserts the aufnahme through the base class, then inserts each of its darts through a
     * DartDao. Every dart is tagged with the aufnahme's id, this DAO's getCId and the aufnahme's
     * profile id. getEntity and getFromDarts later use exactly that key to find the darts again.
     * The id returned is the one from super.add.
     */
    @Override
    public long add(Aufnahme a){
        long id = super.add(a);
        DartDao dartDao = new DartDao();
        for(Dart d : a.getAllDarts()){
            d.setEntityId(a.getId());
            d.setEntityCid(getCId());
            d.setProfileId(a.getProfileId());
            dartDao.add(d);
        }
        return id;
    }

    /**
     * Deletes the child darts before the parent row and returns the base class result for the
     * parent only. The darts come from the in-memory aufnahme, so an object loaded through
     * getEntity carries them, while an aufnahme without attached darts deletes none.
     */
    @Override
    public int delete(Aufnahme a){
        DartDao dd = new DartDao();
        for(Dart d :a.getAllDarts()){
            dd.delete(d);
        }
        return super.delete(a);
    }

    /**
     * Maps every column except id; checkout becomes 1 or 0 so it fits the integer column, and
     * getEntity turns it back with == 1.
     */
    @Override
    public ContentValues getContentValues(Aufnahme a) {
        ContentValues values = new ContentValues();
        values.put(ROUND, a.getRound());
        values.put(BEGINN_SCORE, a.getBeginnScore());
        values.put(CHECKOUT, a.isCheckout()?1:0);
        values.put(SCORE, a.getScore());
        values.put(DARTS, a.getDarts());
        values.put(DARTS_ON_DOUBLE, a.getDartsOnDouble());
        values.put(ENTITY_ID, a.getEntityId());
        values.put(ENTITY_NAME, a.getEntityName());
        values.put(PROFILE_ID, a.getProfileId());
        //if getId == 0 -> insert, setzte created_at datum
        if(a.getId() == 0L){
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * Reads one cursor row into a new Aufnahme, then issues a separate DartDao query for that
     * aufnahme's darts under getCId, so loading n rows through this method costs n further
     * queries.
     */
    @Override
    protected Aufnahme getEntity(Cursor c){
        Aufnahme a = new Aufnahme();
        a.setId(getInt(c, "id"));
        a.setRound(getInt(c, ROUND));
        a.setBeginnScore(getInt(c, BEGINN_SCORE));
        a.setScore(getInt(c, SCORE));
        a.setDarts(getInt(c,DARTS));
        a.setDartsOnDouble(getInt(c,DARTS_ON_DOUBLE));
        a.setEntityName(c.getString(c.getColumnIndex("entityName")));
        a.setEntityId(getInt(c,ENTITY_ID));
        a.setProfileId(getInt(c,PROFILE_ID));
        a.setDate(getCreatedAtForCursor(c));
        // Any stored value other than exactly 1 reads back as false.
        a.setCheckout(getInt(c, CHECKOUT) == 1);
        DartDao cDao = new DartDao();
        List<Dart> dartList = cDao.getAllForEntity(a,getCId());
        a.getAllDarts().addAll(dartList);
        return a;
    }

    /**
     * Loads every aufnahme whose entityName is the literal 'XGame' and whose entityId equals e's
     * id, whatever e's actual type. The query has no ORDER BY, so the order is whatever SQLite
     * returns. The loop only runs after moveToFirst succeeds, so no match yields an empty list
     * rather than null.
     */
    public List<Aufnahme> getAllForEntity(Entity e){
        List<Aufnahme> aufnahmen = new ArrayList<Aufnahme>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where entityName = 'XGame'" +
                " and entityId=" + e.getId();
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Aufnahme aufnahme = getEntity(c);
                aufnahmen.add(aufnahme);
            } while (c.moveToNext());
        }
        close(c);

        return aufnahmen;
    }

    /**
     * Shared FROM clause for the aggregate queries. XGame is joined without an ON clause, so every
     * caller must add a.entityId=b.id in its WHERE; without it each aufnahme would pair with every
     * game. The left outer joins keep aufnahmen that belong to no challenge, with cg and c columns
     * NULL. They also attach play time rows for the game (ptx) and for the challenge (ptc) through
     * their entityCId values.
     */
    protected String getFrom() {
        return "  from Aufnahme a join XGame b "+
                " left outer join ChallengeGame cg on b.Id=cg.xGameId " +
                "left outer join Challenge c on c.Id=cg.entityId " +
                " left outer join playTime ptx on ptx.entityId=b.id and ptx.entityCId=1" +
                " left outer join playTime ptc on ptc.entityId=c.id and ptc.entityCId=4";
    }

    /**
     * FROM clause for the dart-level queries: each aufnahme joined to its game and, by a left
     * join, to the darts that add stored with entityCid = getCId(). An aufnahme without darts
     * still yields one row with all d columns NULL, so queries that need darts put conditions on
     * d.
     */
    protected String getFromDarts(){
        return "  from Aufnahme a join XGame b on b.id=a.entityId "+
                " left join Dart d on a.Id=d.entityId and d.entityCid=" + getCId() ;
    }

    /**
     * Hook read by setStats: true makes it read dartsCg, dartsTg, dartsCpu, scoreCg, scoreTg and
     * scoreCpu, which getStatsQuery only emits while addChallengeStats returns true, so the two
     * hooks have to agree.
     */
    public boolean isAddDartsAvg(){
        return true;
    }

    /**
     * Hook read at the end of setStats; when it returns true, the stats query must also supply
     * spiele and siege columns, which this class's getStatsQuery does not produce.
     */
    public boolean isAddGamesWins(){
        return false;
    }

    /**
     * Counts aufnahmen per distinct score value, limited to those that began below 180. The result
     * holds one X01AufnahmeStats per score group. Example: three aufnahmen scoring 60 give an
     * entry with score 60 and anzahl 3.
     */
    public List<X01AufnahmeStats> getAufnahmen(String inQuery) {
        StringBuilder builder = new StringBuilder();
        builder.append("select a.score, sum(case when a.checkout=1 then 1 else 0 end) as co, count(*) as anzahl ");
        builder.append(getFrom());
        // a.entityId=b.id supplies the join condition that getFrom leaves out.
        builder.append(" where a.entityId=b.id and a.beginnScore<180 ");
        // inQuery is pasted in verbatim after the fixed conditions, so it must start with a
        // connective such as " and " and may use any alias from getFrom.
        if (inQuery != null) {
            builder.append(inQuery);
        }
        // The "a." argument names the alias the profile condition is written against, since the
        // query joins several tables.
        addProfileFilterIfNecessary(builder,false, "a.");
        builder.append(" group by a.score");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        List<X01AufnahmeStats> result = Lists.newArrayList();

        if (c.moveToFirst()) {
            do {
                int score = getInt(c, "score");
                int anzahl = getInt(c, "anzahl");
                X01AufnahmeStats s = new X01AufnahmeStats();
                s.setAnzahl(anzahl);
                s.setScore(score);
                result.add(s);
            } while (c.moveToNext());
        }

        close(c);
        return result;
    }

    /**
     * Counts aufnahmen per score, taking only those that began above maxScore in games with a
     * positive start score, but every aufnahme of games whose start score is 0. Example with
     * maxScore 170: in a 501 game an aufnahme begun at 200 counts and one begun at 140 does not;
     * in a game with start score 0 both count.
     */
    public X01AufnahmeStatsList getAufnahmen(String inQuery, int maxScore) {
        StringBuilder builder = new StringBuilder();
        builder.append("select a.score, count(*) as anzahl ");
        builder.append(getFrom());
        builder.append(" where  a.entityId=b.id and a.entityName='XGame'  and ((a.beginnScore>");
        builder.append(maxScore);
        builder.append(" and b.startScore>0 ) or (b.startScore=0)) ");
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder, false, "a.");

        builder.append(" group by a.score");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        X01AufnahmeStatsList result = new X01AufnahmeStatsList();

        if (c.moveToFirst()) {
            do {
                int score = getInt(c, "score");
                int anzahl = getInt(c, "anzahl");
                X01AufnahmeStats s = new X01AufnahmeStats();
                s.setAnzahl(anzahl);
                s.setScore(score);
                // Entries are keyed by score, so a later lookup by score finds its group directly.
                result.put(score,s);
            } while (c.moveToNext());
        }
        close(c);
        return result;

    }

    /**
     * Groups aufnahmen of positive-start-score XGame games by the score they began on, below 171.
     * For each start value it records how many aufnahmen began there (anzahl) and how many of them
     * were checkouts (co). Example: five aufnahmen begun at 40, two with checkout=1, give
     * beginnScore 40, anzahl 5 and finishes 2.
     */
    public X01FinishStatsList getFinishes(String inQuery) {
        StringBuilder builder = new StringBuilder();
        builder.append("select a.beginnScore, sum(case when a.checkout=1 then 1 else 0 end) as co, count(*) as anzahl ");
        builder.append(getFrom());
        builder.append(" where a.beginnScore<171 and b.startScore>0 " +
                " and a.entityId=b.id and a.entityName='XGame' ");
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder,false, "a.");
        builder.append(" group by a.beginnScore");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        X01FinishStatsList finishStats = new X01FinishStatsList();
        if (c.moveToFirst()) {
            do {
                int beginnscore = getInt(c, "beginnScore");
                int anzahl = getInt(c, "anzahl");
                int finishes = getInt(c, "co");
                // Start values for which CheckoutHelper.isBogeyNumber returns true are left out of
                // the map entirely rather than stored with zero counts.
                if(!CheckoutHelper.isBogeyNumber(beginnscore)) {
                    X01FinishStats stats = new X01FinishStats();
                    stats.setAnzahl(anzahl);
                    stats.setBeginnScore(beginnscore);
                    stats.setFinishes(finishes);
                    finishStats.put(beginnscore, stats);
                }
            } while (c.moveToNext());
        }
        close(c);
        return finishStats;

    }

    /**
     * Runs DartDao's dart query over the dart-level join and writes three per-dart-position
     * averages into stats. Nothing is grouped here, and each returned row overwrites the previous
     * values, so only the last row's figures remain.
     */
    public void addDartsAvg(String inQuery, X01ScoreStats stats){
        String selectQuery = DartDao.getDartsQuery();

        selectQuery +=
                getFromDarts() +
                        " where a.entityId=b.id and a.entityName='XGame' ";
        StringBuilder builder = new StringBuilder();
        builder.append(selectQuery);
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder, false, "a.");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        Log.d(LOG,builder.toString());

        if (c.moveToFirst()) {
            do {
                int anzahlDart1 = getInt(c, "anzahlDart1");
                int anzahlDart2 = getInt(c,"anzahlDart2");
                int anzahlDart3 = getInt(c,"anzahlDart3");
                int sumDart1 = getInt(c,"sumDart1");
                int sumDart2 = getInt(c,"sumDart2");
                int sumDart3 = getInt(c,"sumDart3");

                BigDecimal avgDart1 = BigDecimal.ZERO;
                BigDecimal avgDart2 = BigDecimal.ZERO;
                BigDecimal avgDart3 = BigDecimal.ZERO;

                // An average stays zero unless both its count and its sum are positive, so
                // getSchnitt is never called with a zero count.
                if(anzahlDart1>0 && sumDart1>0){
                    avgDart1 = getSchnitt(sumDart1,anzahlDart1);
                }
                if(anzahlDart2>0 && sumDart2>0){
                    avgDart2 = getSchnitt(sumDart2,anzahlDart2);
                }
                if(anzahlDart3>0 && sumDart3>0){
                    avgDart3 = getSchnitt(sumDart3,anzahlDart3);
                }


                stats.setAvgDart1(avgDart1);
                stats.setAvgDart2(avgDart2);
                stats.setAvgDart3(avgDart3);

            } while (c.moveToNext());
        }
        close(c);

    }


    /**
     * Counts darts per target among those whose targetValue equals their startScore and whose
     * startScore is positive. Grouping by d.target and ordering by count, then targetValue, puts
     * the most frequent target first.
     */
    public void addFavoriteCheckoutDouble(String inQuery, X01ScoreStats stats){
        String selectQuery = DartDao.getCheckoutDartsQuery();

        selectQuery +=
                getFromDarts() +
                        " where a.entityId=b.id and a.entityName='XGame' ";
        StringBuilder builder = new StringBuilder();
        builder.append(selectQuery);
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder,false, "a.");
        // These conditions follow the profile filter, so that filter must leave the WHERE clause
        // open for more " and " conditions.
        builder.append(" and d.startScore>0 and d.targetValue=d.startScore ");
        builder.append(" group by d.target");
        builder.append(" order by count(*) desc, d.targetValue desc");


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        Log.d(LOG, builder.toString());
        // i is the rank: checkoutTargets gets keys 0, 1, 2 … in query order. Rank 0 is the most
        // frequent target, and of two equally frequent targets the one with the higher targetValue
        // comes first.
        int i = 0;
        if (c.moveToFirst()) {
            do {
                int anzahl = getInt(c,"anzahl");
                String target = c.getString(c.getColumnIndex("target"));
                SingleDartTarget sd = new SingleDartTarget();
                sd.anzahl = anzahl;
                // TargetEnum.valueOf throws IllegalArgumentException if the stored target text is
                // not the exact name of a constant, and a NULL target from the left join would
                // fail as well.
                sd.targetEnum = TargetEnum.valueOf(target);
                stats.getCheckoutTargets().put(i,sd);
                i++;

            }while (c.moveToNext());
        }

        close(c);
    }

    /**
     * Counts darts with targetValue equal to startScore, grouped by their position nummer. The
     * counts for positions 1, 2 and 3 go into checkoutsDart1 to checkoutsDart3.
     */
    public void addCheckoutByDartNr(String inQuery, X01ScoreStats stats){
        String selectQuery = DartDao.getCheckoutDartsQuery();

        selectQuery +=
                getFromDarts() +
                        " where a.entityId=b.id and a.entityName='XGame' ";
        StringBuilder builder = new StringBuilder();
        builder.append(selectQuery);
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder, false, "a.");
        builder.append(" and d.startScore>0 and d.targetValue=d.startScore ");
        builder.append(" group by d.nummer");
        builder.append(" order by count(*) desc, d.nummer desc");


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        Log.d(LOG, builder.toString());
        if (c.moveToFirst()) {
            do {
                int anzahl = getInt(c, "anzahl");
                int nummer = getInt(c,"nummer");
                // Any other nummer value, including a NULL read as 0, matches no case and is
                // ignored. A position with no matching darts keeps whatever value stats already
                // held.
                switch(nummer){
                    case 1: stats.checkoutsDart1 = anzahl;
                            break;
                    case 2: stats.checkoutsDart2 = anzahl;
                            break;
                    case 3: stats.checkoutsDart3 = anzahl;
                            break;
                }
            } while (c.moveToNext());
        }

        close(c);
    }


    /**
     * For the start scores listed below, counts how many darts were thrown while that score
     * remained (anzahl) and reads the checkouts column from DartDao's query. Each result is stored
     * in singleDartCoPossibilities under the double target that TargetEnum.getDoubleByScoreValue
     * gives for that score.
     */
    public void addCheckoutPossibilities(String inQuery, X01ScoreStats stats){

        String selectQuery = DartDao.getCheckoutPossibilities();

        selectQuery +=
                getFromDarts() +
                        " where a.entityId=b.id and a.entityName='XGame' ";
        StringBuilder builder = new StringBuilder();
        builder.append(selectQuery);
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder,false, "a.");
        // Only the even values 2 to 40 and the value 50 are considered; any other remaining score
        // is excluded before grouping.
        builder.append(" and d.startScore in (50,40,38,36,34,32,30,28,26,24,22,20,18,16,14,12,10,8,6,4,2)");
        builder.append(" group by d.startScore");
        builder.append(" order by count(*) desc, d.startScore desc");


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        Log.d(LOG,builder.toString());
        if (c.moveToFirst()) {
            do {
                int anzahl = getInt(c,"anzahl");
                int startScore = getInt(c,"startScore");
                int checkouts = getInt(c,"checkouts");
                // One entry per start score; should two scores map to the same TargetEnum key, the
                // later row replaces the earlier one.
                stats.singleDartCoPossibilities.put(TargetEnum.getDoubleByScoreValue(startScore),
                        new SingleDartCoPossibility(startScore,anzahl,checkouts));
            }while (c.moveToNext());
        }

        close(c);
    }

    /**
     * Counts darts per combination of target and dart position, skipping rows whose target is
     * NULL, which also drops aufnahmen without darts from the left join.
     */
    public void addSingleDartTargets(String inQuery, X01ScoreStats stats){

        String selectQuery = DartDao.getCheckoutDartsQuery();

        selectQuery +=
                getFromDarts() +
                        " where a.entityId=b.id and a.entityName='XGame' and d.target is not null";
        StringBuilder builder = new StringBuilder();
        builder.append(selectQuery);
        if (inQuery != null) {
            builder.append(inQuery);
        }
        addProfileFilterIfNecessary(builder, false, "a.");
        builder.append(" group by d.target, d.nummer");
        builder.append(" order by count(*) desc, d.target desc");


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);
        Log.d(LOG, builder.toString());
        if (c.moveToFirst()) {
            do {
                int anzahl = getInt(c, "anzahl");
                int nummer = getInt(c,"nummer");
                String target = c.getString(c.getColumnIndex("target"));
                SingleDartTarget sd = new SingleDartTarget();
                sd.anzahl = anzahl;
                sd.targetEnum = TargetEnum.valueOf(target);
                // The key joins the target name and the position, e.g. a target named X thrown as
                // dart 2 becomes "X2", so the same target at different positions gets separate
                // entries.
                String key = target + nummer;
                stats.singleDartTargets.put(key,sd);
            } while (c.moveToNext());
        }

        close(c);
    }


    /**
     * Convenience overload: profile filter on, no date mode (0), no from/to bounds and details on;
     * with beginnScore 0 the best-highscore map is loaded as well.
     */
    public X01ScoreStats getStatistik(String inQuery, Calendar datum, int beginnScore) {

        return getStatistik(inQuery, beginnScore, datum, true, 0, null, null, true);
    }

    /**
     * Builds one X01ScoreStats for all XGame aufnahmen matched by inQuery. The aggregate from
     * getStatsQuery has no GROUP BY, so SQLite returns one row, and the loop body runs once.
     * setStats fills the base figures first. Then, if addDetails is set, each detail query runs
     * with the same inQuery and writes into the same stats object. addProfileId switches the
     * profile filter for the main query, the top-10 query and the CPU query. The detail helpers
     * apply their own filter regardless.
     */
    public X01ScoreStats getStatistik(String inQuery, int beginnScore, Calendar datum, boolean addProfileId, int betweenDates, Calendar dateFrom, Calendar dateTo, boolean addDetails) {

        String selectQuery = getStatsQuery();

        selectQuery +=
                getFrom() +
                " where a.entityId=b.id and a.entityName='XGame' ";
        StringBuilder builder = new StringBuilder();
        builder.append(selectQuery);
        if (inQuery != null) {
            builder.append(inQuery);
        }
        if (addProfileId) {
            addProfileFilterIfNecessary(builder, false, "a.");
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Log.d(LOG,builder.toString());
        // The stopwatches only feed debug log lines; removing them does not change any result.
        Stopwatch sw = Stopwatch.createStarted();
        Cursor c = db.rawQuery(builder.toString(), null);
        Log.d("Abfrage dauerte ms", Long.toString(sw.elapsed(TimeUnit.MILLISECONDS)));
        sw.stop();
        X01ScoreStats stats = new X01ScoreStats();
        stats.setBeginnScore(beginnScore);
        if (c.moveToFirst()) {
            do {

                setStats(c,stats);

                // The detail queries are independent of the main cursor. Their order matters only
                // because setCheckoutMap, setAnzahlDartsUndLegsMap and setTop10Scores are called
                // after the maps are built.
                if (addDetails) {

                    Stopwatch sw2 = Stopwatch.createStarted();
                    this.addDartsAvg(inQuery, stats);
                    sw2.stop();
                    Log.d("Abfrage-AddDartsAvg.", Long.toString(sw2.elapsed(TimeUnit.MILLISECONDS)));
                    Stopwatch sw1 = Stopwatch.createStarted();
                    this.addFavoriteCheckoutDouble(inQuery, stats);
                    sw1.stop();
                    Log.d("AF-Checkout Double.", Long.toString(sw1.elapsed(TimeUnit.MILLISECONDS)));

                    Stopwatch sw3 = Stopwatch.createStarted();
                    this.addCheckoutByDartNr(inQuery, stats);
                    sw3.stop();
                    Log.d("AF-Checkout DartNr.", Long.toString(sw3.elapsed(TimeUnit.MILLISECONDS)));

                    Stopwatch sw4 = Stopwatch.createStarted();
                    this.addSingleDartTargets(inQuery, stats);
                    sw4.stop();
                    Log.d("AF-Singledarttargets.", Long.toString(sw4.elapsed(TimeUnit.MILLISECONDS)));

                    Stopwatch sw5 = Stopwatch.createStarted();
                    this.addCheckoutPossibilities(inQuery, stats);
                    sw5.stop();
                    Log.d("AF-Checkout Possib.", Long.toString(sw5.elapsed(TimeUnit.MILLISECONDS)));

                    Stopwatch sw6 = Stopwatch.createStarted();
                    Map<Integer, Integer> dartsPerLegsMap = addNumberOfLegsPerDarts(inQuery);
                    sw6.stop();
                    Log.d("AF-LegsPerDart.", Long.toString(sw6.elapsed(TimeUnit.MILLISECONDS)));

                    Stopwatch sw7 = Stopwatch.createStarted();
                    Map<Integer, Integer> checkoutMap = addCheckouts(inQuery);
                    sw7.stop();
                    Log.d("AF-Checkouts.", Long.toString(sw7.elapsed(TimeUnit.MILLISECONDS)));

                    stats.setCheckoutMap(checkoutMap);
                    Stopwatch sw8 = Stopwatch.createStarted();
                    Map<Integer, TopScore> top10Scores = addTop10Scores(inQuery, addProfileId);
                    sw8.stop();
                    Log.d("AF-Top10Scores.", Long.toString(sw8.elapsed(TimeUnit.MILLISECONDS)));
                    // CPU statistics are fetched only when the preference is on; otherwise stats
                    // keeps whatever CPU map it was created with.
                    if(PreferenceHelper.isX01ShowStatsCpuLevel()) {
                        Stopwatch sw11 = Stopwatch.createStarted();
                        Map<Integer, CpuStats> cpuStatsMap = addCpuStats(beginnScore, datum, addProfileId, betweenDates,
                                dateFrom, dateTo);
                        sw11.stop();
                        Log.d("AF-CpuStatsMap.", Long.toString(sw11.elapsed(TimeUnit.MILLISECONDS)));

                        stats.setCpuStatsMap(cpuStatsMap);
                    }
                    stats.setAnzahlDartsUndLegsMap(dartsPerLegsMap);
                    stats.setTop10Scores(top10Scores);
                }

                // The best-highscore map is added for beginnScore 0 only, and independently of
                // addDetails.
                if (beginnScore == 0) {
                    Map<Integer, Integer> highScoreMap = getBestHighscore(inQuery);
                    stats.setBestHighscore(highScoreMap);
                }

            } while (c.moveToNext());
        }

        close(c);
        return stats;
    }


    /**
     * Aggregates the challenge table per cpuLevel for one start score. It counts games won and
     * lost and sums sets and legs. datum picks a single year, month or day, and dateFrom/dateTo
     * bound created_at. The result is a TreeMap keyed by level code, so iteration runs in
     * ascending code order.
     */
    protected Map<Integer,CpuStats> addCpuStats(int startScore, Calendar datum, boolean addProfileId, int betweenDates,
                                                Calendar dateFrom, Calendar dateTo) {
        StringBuilder builder = new StringBuilder();
        builder.append("select cpuLevel,count(*) as games,");
        // A challenge counts as won if it won more sets, or won more legs with sets level.
        // Example: sets 1–1 and legs 3–2 is won, and sets 2–1 is won whatever the legs. "lost"
        // only compares legs.
        builder.append("sum( case when (legsWon > legsLost and setsWon==setsLost) || setsWon>setsLost then 1 else 0 end) as won,");
        builder.append("sum( case when  legsWon < legsLost then 1 else 0 end) as lost, ");
        builder.append("sum(setsWon) as setsWon, sum(setsLost) as setsLost, sum(legsWon) as legsWon, sum(legsLost) as legsLost ");
        builder.append("from ");
        builder.append("challenge");

        builder.append(" where startScore=");
        builder.append( startScore);
        // 1 = Jahr, 2 = Monat, sonst Tag
        if (datum != null) {
            // With datum null none of these clauses is added, so the year, month or day
            // restriction falls away and only the from/to bounds apply.
            if (1 == betweenDates) {
                builder.append(" and strftime('%Y', created_at)='" + getYear(datum) + "'");
            } else if (2 == betweenDates) {
                builder.append(" and strftime('%Y-%m', created_at)='" + getMonth(datum) + "'");
            } else {
                builder.append(" and strftime('%Y-%m-%d', created_at)='");
                builder.append( getDate(datum));
                builder.append("'");
            }
        }
        // The bound is moved back one day on a clone, leaving the caller's Calendar unchanged;
        // with the strict ">" comparison, rows on the dateFrom day itself still qualify.
        if (dateFrom != null) {
            builder.append(" and created_at>'");
            Calendar clone = (Calendar) dateFrom.clone();
            clone.add(Calendar.DAY_OF_YEAR,-1);
            builder.append(getDateTime(clone));
            builder.append("' ");
        }
        // Likewise moved forward one day on a clone, so that rows on the dateTo day still pass the
        // strict "<" comparison.
        if (dateTo != null) {
            builder.append(" and created_at<'");
            Calendar clone = (Calendar) dateTo.clone();
            clone.add(Calendar.DAY_OF_YEAR,1);
            builder.append(getDateTime(clone));
            builder.append("'");
        }

        if (addProfileId) {
            // The two-argument filter is used because this query reads the challenge table alone,
            // without an alias.
            addProfileFilterIfNecessary(builder, false);
        }
        builder.append(" group by cpuLevel");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), null);

        Map<Integer,CpuStats> challengeStatsMap = new TreeMap<>();

        Log.d(LOG,builder.toString());
        if (c.moveToFirst()) {
            do{
                CpuStats dto = new CpuStats();
                dto.setGames(getInt(c, "games"));
                // Rows are keyed by the enum's code, so two rows resolving to the same level would
                // overwrite each other in the map.
                CpuLevelEnum cpuLevel = CpuLevelEnum.getByCode(getInt(c, "cpuLevel"));
                dto.setCpuLevel(cpuLevel);
                dto.setLegsLost(getInt(c, "legsLost"));
                dto.setSetsLost(getInt(c, "setsLost"));
                dto.setLegsWon(getInt(c, "legsWon"));
                dto.setSetsWon(getInt(c, "setsWon"));
                dto.setWon(getInt(c, "won"));
                dto.setLost(getInt(c, "lost"));
                challengeStatsMap.put( cpuLevel.getCode(),dto);
            }while (c.moveToNext());
        }
        close(c);
        return challengeStatsMap;
    }

    /**
     * Delegates to XGameDao with the same inQuery fragment, so the fragment must be valid for that
     * DAO's query too.
     */
    protected Map<Integer,Integer> getBestHighscore(String inQuery){
        return new XGameDao().getBestHighscore(inQuery);
    }

    /**
     * Reads the single aggregate row produced by getStatsQuery and turns its sums into the
     * averages and counters on stats. Every average is left at zero unless its inputs are
     * positive, so no division by zero reaches getAverage or getSchnitt. Every column name read
     * here has to exist in getStatsQuery, or a subclass's replacement for it.
     */
    protected void setStats(Cursor c, X01ScoreStats stats){
        int darts = c.getInt(c.getColumnIndex("darts"));
        int dartsWin = c.getInt(c.getColumnIndex("dartsWin"));
        int score = c.getInt(c.getColumnIndex("score"));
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
        long elapsedTime = getInt(c, "elapsedTime");
        int dartsCg = 0;
        int dartsTg = 0;
        int dartsCpu = 0;
        int scoreCg = 0;
        int scoreTg = 0;
        int scoreCpu =0;
        // These six columns come from the addChallengeStats block; with the hook off they stay 0
        // and their averages stay zero.
        if(isAddDartsAvg()){
            dartsCg = c.getInt(c.getColumnIndex("dartsCg"));
            dartsTg = c.getInt(c.getColumnIndex("dartsTg"));
            dartsCpu = c.getInt(c.getColumnIndex("dartsCpu"));
            scoreCg = c.getInt(c.getColumnIndex("scoreCg"));
            scoreTg = c.getInt(c.getColumnIndex("scoreTg"));
            scoreCpu = c.getInt(c.getColumnIndex("scoreCpu"));
        }


        // elapsedTimeCPU is read unconditionally, yet only the addChallengeStats block of
        // getStatsQuery emits it, so that block is needed even when isAddDartsAvg is false; a
        // non-positive value stays 0.
        long elapsedTimeCPU = 0L;
        if(c.getInt(c.getColumnIndex("elapsedTimeCPU")) > 0 ) {
            elapsedTimeCPU = c.getInt(c.getColumnIndex("elapsedTimeCPU"));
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

        // startScore is min(b.startScore) over all matched games, so a filter covering a 501 game
        // and a 0 game yields 0. That changes the branches for avgWin and dartsPerGame below.
        int startScore = c.getInt(c.getColumnIndex("startScore"));
        int gesamtScore = c.getInt(c.getColumnIndex("gesamtScore"));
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


        BigDecimal avg = BigDecimal.ZERO;
        BigDecimal avgCg = BigDecimal.ZERO;
        BigDecimal avgTg = BigDecimal.ZERO;
        BigDecimal avgCpu = BigDecimal.ZERO;
        BigDecimal avgWin = BigDecimal.ZERO;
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
        BigDecimal avgTill100 = BigDecimal.ZERO;
        BigDecimal avgTill170 = BigDecimal.ZERO;
        if(darts>0 && score>0){
            avg = getAverage(score, darts);
        }

        if(dartsCg>0 && scoreCg>0){
            avgCg = getAverage(scoreCg, dartsCg);
        }
        if(dartsTg>0 && scoreTg>0){
            avgTg = getAverage(scoreTg, dartsTg);
        }

        if(dartsCpu>0 && scoreCpu>0){
            avgCpu = getAverage(scoreCpu, dartsCpu);
        }

        // avgWin divides the darts of won games by the number of won legs. Example: won legs of 18
        // and 24 darts give dartsWin 42 and anzahlWin 2, passed as getSchnitt(42, 2).
        if(dartsWin > 0 && startScore > 0){
            avgWin = getSchnitt(dartsWin,anzahlWin);
        }

        // For start score 0 games the total game score per game is used instead, e.g. gesamtScore
        // 900 over anzahl 3 becomes getSchnitt(900, 3); otherwise avgWin is reused.
        if (anzahl > 0 && startScore == 0) {
            dartsPerGame = getSchnitt(gesamtScore,anzahl);
        }else{
            dartsPerGame = avgWin;
        }

        // first9, first12 and first15 cover rounds below 4, 5 and 6, i.e. the first three, four
        // and five rounds.
        if(darts9>0){
            first9 = getAverage(score9,darts9);
        }
        if(darts12>0){
            first12 = getAverage(score12,darts12);
        }
        if(darts15>0){
            first15 = getAverage(score15,darts15);
        }

        // dartsRoundN counts aufnahmen in round N rather than summing their darts, so roundN is
        // the score per aufnahme of that round. Example: scores 60 and 100 in round 1 give
        // getSchnitt(160, 2).
        if(dartsRound1>0 && scoreRound1>0){
            round1 = CalcHelper.getSchnitt(scoreRound1,dartsRound1);
        }
        if(dartsRound2>0 && scoreRound2>0){
            round2 = CalcHelper.getSchnitt(scoreRound2,dartsRound2);
        }

        if(dartsRound3>0 && scoreRound3>0){
            round3 = CalcHelper.getSchnitt(scoreRound3,dartsRound3);
        }
        if(dartsRound4>0 && scoreRound4>0){
            round4 = CalcHelper.getSchnitt(scoreRound4,dartsRound4);
        }
        if(dartsRound5>0 && scoreRound5>0){
            round5 = CalcHelper.getSchnitt(scoreRound5,dartsRound5);
        }
        if(dartsRound6>0 && scoreRound6>0){
            round6 = CalcHelper.getSchnitt(scoreRound6,dartsRound6);
        }
        if(dartsRound7>0 && scoreRound7>0){
            round7 = CalcHelper.getSchnitt(scoreRound7,dartsRound7);
        }
        if(dartsRound8>0 && scoreRound8>0){
            round8 = CalcHelper.getSchnitt(scoreRound8,dartsRound8);
        }
        if(dartsRound9>0 && scoreRound9>0){
            round9 = CalcHelper.getSchnitt(scoreRound9,dartsRound9);
        }
        if(dartsRound10>0 && scoreRound10>0){
            round10 = CalcHelper.getSchnitt(scoreRound10,dartsRound10);
        }
        // checkoutAvg is the summed checkout score over the number of checkouts, e.g. checkouts of
        // 40 and 100 give getSchnitt(140, 2).
        if(coCount>0){
            checkoutAvg = getSchnitt(coSum,coCount);
        }

        if(dartsTill100>0 && scoreTill100>0){
            avgTill100 = getAverage(scoreTill100, dartsTill100);
        }

        if(dartsTill170>0 && scoreTill170>0){
            avgTill170 = getAverage(scoreTill170, dartsTill170);
        }

        // The query puts checkoutModus 1, 2 and 3 under the DO, SO and MO columns, without
        // double-in (doubleIn=0), and under the DI variants with doubleIn=1; these six are
        // computed without a zero guard.
        BigDecimal avgDoubleOut = getAverage(scoreDO,dartsDO);
        BigDecimal avgStraightOut = getAverage(scoreSO,dartsSO);

        BigDecimal avgMastersOut = getAverage(scoreMO,dartsMO);

        BigDecimal avgDIDoubleOut = getAverage(scoreDIDO,dartsDIDO);
        BigDecimal avgDIStraightOut = getAverage(scoreDISO,dartsDISO);

        BigDecimal avgDIMastersOut = getAverage(scoreDIMO,dartsDIMO);


        stats.setGesamtScore(gesamtScore);
        stats.setAvg(avg);
        stats.setAvgCg(avgCg);
        stats.setAvgTg(avgTg);
        stats.setAvgCpu(avgCpu);
        stats.setGames(anzahl);
        stats.setLegsWon(anzahlWin);
        stats.setHitsOnDouble(gamesOnDouble);
        stats.setDartsPerGame(dartsPerGame);

        stats.setFirst9(first9);
        stats.setFirst12(first12);
        stats.setFirst15(first15);

        stats.setDarts(darts);
        stats.setRound1(round1);
        stats.setRound2(round2);

        stats.setRound3(round3);
        stats.setRound4(round4);
        stats.setRound5(round5);
        stats.setRound6(round6);

        stats.setRound7(round7);
        stats.setRound8(round8);
        stats.setRound9(round9);
        stats.setRound10(round10);

        // bestLegX01 falls back to 9999 when no game reached its start score, so that value means
        // no finished leg was found.
        stats.setBestLeg(c.getInt(c.getColumnIndex("bestLeg")));
        stats.setBestLegX01(c.getInt(c.getColumnIndex("bestLegX01")));
        //highscore
        stats.setHighscore(c.getInt(c.getColumnIndex("highscore")));
        stats.setHighCo(c.getInt(c.getColumnIndex("hico")));
        stats.setCheckoutAvg(checkoutAvg);

        // The two bucket families are independent: one splits at multiples of 20, the other at the
        // odd tens, so one score lands in one bucket of each.
        stats.setScoreNull(c.getInt(c.getColumnIndex("scoreNull")));
        stats.setB20(c.getInt(c.getColumnIndex("BIS20")));
        stats.setPlus20(c.getInt(c.getColumnIndex("U20")));

        stats.setPlus40(c.getInt(c.getColumnIndex("U40")));
        stats.setPlus60(c.getInt(c.getColumnIndex("U60")));
        stats.setPlus80(c.getInt(c.getColumnIndex("U80")));
        stats.setPlus100(c.getInt(c.getColumnIndex("U100")));
        stats.setPlus120(c.getInt(c.getColumnIndex("U120")));
        stats.setPlus140(c.getInt(c.getColumnIndex("U140")));
        stats.setPlus160(c.getInt(c.getColumnIndex("U160")));
        stats.set_180(c.getInt(c.getColumnIndex("E180")));


        stats.setB30(c.getInt(c.getColumnIndex("BIS30")));
        stats.setPlus30(c.getInt(c.getColumnIndex("U30")));
        stats.setPlus50(c.getInt(c.getColumnIndex("U50")));
        stats.setPlus70(c.getInt(c.getColumnIndex("U70")));
        stats.setPlus90(c.getInt(c.getColumnIndex("U90")));
        stats.setPlus110(c.getInt(c.getColumnIndex("U110")));
        stats.setPlus130(c.getInt(c.getColumnIndex("U130")));

        stats.setDartsOnDouble(dartsOnDouble);

        // These three fall back to 999 in the query when no leg of that start score was finished.
        stats.setBestLeg170(bestLeg170);
        stats.setBestLeg301(bestLeg301);
        stats.setBestLeg501(bestLeg501);

        stats.setAvgTill100(avgTill100);
        stats.setAvgTill170(avgTill170);

        stats.setAvgMastersOut(avgMastersOut);
        stats.setAvgStraightOut(avgStraightOut);
        stats.setAvgDoubleOut(avgDoubleOut);

        stats.setAvgDIMastersOut(avgDIMastersOut);
        stats.setAvgDIStraightOut(avgDIStraightOut);
        stats.setAvgDIDoubleOut(avgDIDoubleOut);

        stats.setTime(elapsedTime);
        stats.setTimeCPU(elapsedTimeCPU);

        // spiele and siege are read only when the hook allows it; in this class the columns do not
        // exist, so the hook stays false.
        if (isAddGamesWins()) {
            int spiele = getInt(c, "spiele");
            int siege = getInt(c, "siege");
            stats.setSpiele(spiele);
            stats.setSiege(siege);
        }
    }
    /**
     * Alias used to qualify checkoutModus in getStatsQuery; here it points the column at the
     * joined XGame row.
     */
    protected String getCheckoutModusPrefix(){return "b.";}

    /**
     * Switches the challenge and CPU columns at the end of getStatsQuery; setStats reads
     * elapsedTimeCPU in every case and the six challenge sums when isAddDartsAvg is true.
     */
    protected boolean addChallengeStats(){return true;}

    /**
     * Builds the select list of the single aggregate row that setStats reads; callers append
     * getFrom and their WHERE. Game-level values (gesamtScore, anzahl, anzahlWin, elapsedTime) are
     * counted only on round 1 rows, so each game contributes once even though it has many
     * aufnahmen. Example of the bucket sums: a score of 45 counts in U40 (39 to 59) and U30 (29 to
     * 49), 159 in U140 and U130, and 180 only in E180. bestLeg501, bestLeg170 and bestLeg301 take
     * the fewest darts of a finished game with that start score, with 999 when there is none.
     */
    protected String getStatsQuery(){

        String ret =

                "SELECT min(b.startScore) as startScore, sum(case when  a.round=1  then b.gesamtScore else 0 end) as gesamtScore," +

                        " sum(case WHEN a.round=1 then 1 else 0 end) as anzahl," +
                        " sum(case WHEN a.beginnScore=a.score and b.dartsOnDouble>0 then 1 else 0 end) as gamesOnDouble," +
                        " sum(a.darts) as darts,"+

                        " sum(case when " + getCheckoutModusPrefix() + "checkoutModus=3 and doubleIn=0 then a.darts else 0 end) as dartsMO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=3 and doubleIn=0 then a.score else 0 end) as scoreMO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=2 and doubleIn=0 then a.darts else 0 end) as dartsSO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=2 and doubleIn=0 then a.score else 0 end) as scoreSO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=1 and doubleIn=0 then a.darts else 0 end) as dartsDO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=1 and doubleIn=0 then a.score else 0 end) as scoreDO,"+

                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=3 and doubleIn=1 then a.darts else 0 end) as dartsDIMO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=3 and doubleIn=1 then a.score else 0 end) as scoreDIMO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=2 and doubleIn=1 then a.darts else 0 end) as dartsDISO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=2 and doubleIn=1 then a.score else 0 end) as scoreDISO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=1 and doubleIn=1 then a.darts else 0 end) as dartsDIDO,"+
                        " sum(case when " + getCheckoutModusPrefix() +  "checkoutModus=1 and doubleIn=1 then a.score else 0 end) as scoreDIDO,"+


                        " sum(case when a.beginnScore>170 then a.darts else 0 end) as dartsTill170,"+
                        " sum(case when a.beginnScore>100 then a.darts else 0 end) as dartsTill100,"+
                        " sum(case when a.beginnScore>170 then a.score else 0 end) as scoreTill170,"+
                        " sum(case when a.beginnScore>100 then a.score else 0 end) as scoreTill100,"+
                        " sum(case WHEN b.startScore>0 and b.startScore=b.gesamtScore then a.darts else 0 end) as dartsWin," +
                        " sum(case WHEN b.startScore>0 and b.startScore=b.gesamtScore and a.round=1 then 1 else 0 end) as anzahlWin," +
                        " case WHEN b.startScore=0 then max(b.gesamtScore) else 0 end as bestLeg," +
                        " min(case WHEN b.startScore>0 and b.startScore=b.gesamtScore then b.gesamtDarts else 9999 end) as bestLegX01," +
                        " sum(case when b.dartsOnDouble=1 then a.dartsOnDouble else 0 end) as dartsOnDouble," +
                        " sum(a.score) as score, " +
                        "max(a.score) as highscore, max(case when a.checkout=1 then a.score else 0 end) as hico, " +
                        "sum(case when a.checkout=1 then 1 else 0 end) as coCount," +
                        " sum(case when a.checkout=1 then a.score else 0 end) as coSum," +
                        " sum(case when a.round<4 then a.darts else 0 end) as darts9," +
                        " sum(case when a.round<4 then a.score else 0 end) as score9," +
                        " sum(case when a.round<5 then a.darts else 0 end) as darts12," +
                        " sum(case when a.round<5 then a.score else 0 end) as score12," +
                        " sum(case when a.round<6 then a.darts else 0 end) as darts15," +
                        " sum(case when a.round<6 then a.score else 0 end) as score15," +

                        " sum(case when a.round=1 then a.score else 0 end) as scoreRound1," +
                        " sum(case when a.round=2 then a.score else 0 end) as scoreRound2," +
                        " sum(case when a.round=3 then a.score else 0 end) as scoreRound3," +
                        " sum(case when a.round=4 then a.score else 0 end) as scoreRound4," +
                        " sum(case when a.round=5 then a.score else 0 end) as scoreRound5," +
                        " sum(case when a.round=6 then a.score else 0 end) as scoreRound6," +
                        " sum(case when a.round=7 then a.score else 0 end) as scoreRound7," +
                        " sum(case when a.round=8 then a.score else 0 end) as scoreRound8," +
                        " sum(case when a.round=9 then a.score else 0 end) as scoreRound9," +
                        " sum(case when a.round=10 then a.score else 0 end) as scoreRound10," +

                        " sum(case when a.round=1 then 1 else 0 end) as dartsRound1," +
                        " sum(case when a.round=2 then 1 else 0 end) as dartsRound2," +
                        " sum(case when a.round=3 then 1 else 0 end) as dartsRound3," +
                        " sum(case when a.round=4 then 1 else 0 end) as dartsRound4," +
                        " sum(case when a.round=5 then 1 else 0 end) as dartsRound5," +
                        " sum(case when a.round=6 then 1 else 0 end) as dartsRound6," +
                        " sum(case when a.round=7 then 1 else 0 end) as dartsRound7," +
                        " sum(case when a.round=8 then 1 else 0 end) as dartsRound8," +
                        " sum(case when a.round=9 then 1 else 0 end) as dartsRound9," +
                        " sum(case when a.round=10 then 1 else 0 end) as dartsRound10," +

                        " sum(case WHEN a.SCORE=0 then 1 else 0 end) as scoreNull," +

                        " sum(case WHEN a.SCORE>0 and a.SCORE<20 then 1 else 0 end) as BIS20," +
                        " sum(case WHEN a.SCORE>19 and a.SCORE<40 then 1 else 0 end) as U20," +

                        " sum(case WHEN a.SCORE>39 and a.SCORE<60 then 1 else 0 end) as U40," +

                        " sum(case when a.SCORE>59  and a.score<80 then 1 else 0 end) as U60," +
                        " sum(case when a.SCORE>79  and a.score<100 then 1 else 0 end) as U80," +

                        " sum(case when a.SCORE>99  and a.score<120 then 1 else 0 end) as U100," +
                        " sum(case when a.SCORE>119 and a.score<140 then 1 else 0 end) as U120," +
                        " sum(case when a.SCORE>139 and a.score<160 then 1 else 0 end) as U140," +
                        " sum(case when a.SCORE>159 and a.score<180 then 1 else 0 end) as U160," +


                        " sum(case WHEN a.SCORE>0 and a.SCORE<30 then 1 else 0 end) as BIS30," +
                        " sum(case WHEN a.SCORE>29 and a.SCORE<50 then 1 else 0 end) as U30," +

                        " sum(case WHEN a.SCORE>49 and a.SCORE<70 then 1 else 0 end) as U50," +

                        " sum(case when a.SCORE>69  and a.score<90 then 1 else 0 end) as U70," +
                        " sum(case when a.SCORE>89  and a.score<110 then 1 else 0 end) as U90," +

                        " sum(case when a.SCORE>109  and a.score<130 then 1 else 0 end) as U110," +
                        " sum(case when a.SCORE>129 and a.score<160 then 1 else 0 end) as U130," +

                        " sum(case when SCORE=180 then 1 else 0 end) as E180, "+

                        " min(case WHEN b.startScore=501 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg501, " +
                        " min(case WHEN b.startScore=170 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg170,  " +
                        " min(case WHEN b.startScore=301 and b.startScore=b.gesamtScore then b.gesamtDarts else 999 end) as bestLeg301,  " +

                        " sum(case when  a.round=1 then ptx.elapsedTime else 0 end) as elapsedTime ";


        // Challenge aufnahmen are split by cpuLevel: level 0 feeds the Cg sums and higher levels
        // the Cpu sums. Aufnahmen without a challenge feed the Tg sums. The CPU play time is taken
        // once per challenge, from round 1 of leg 1.
        if(addChallengeStats()) {
            //challenge stats
            ret += ", sum(case when cg.Id is not null and c.cpuLevel=0 then a.darts else 0 end) as dartsCg, sum(case when cg.Id is null then a.darts else 0 end) as dartsTg," +
                            " sum(case when cg.Id is not null and c.cpuLevel=0 then a.score else 0 end) as scoreCg, sum(case when cg.Id is not null and c.cpuLevel>0 then a.score else 0 end) as scoreCpu," +
                            " sum(case when cg.Id is not null and c .cpuLevel>0 then a.darts else 0 end) as dartsCpu, " +
                            " sum(case when cg.Id is not null and a.round=1 and cg.legNummer=1 then ptc.elapsedTime else 0 end) as elapsedTimeCPU," +
                            " sum(case when cg.Id is null then a.score else 0 end) as scoreTg ";
        }

        return ret;

    }

    @Override
    public List<Calendar> getLastTrainingDays(String inQuery) {
        return super.getLastTrainingDays(inQuery);
    }

    /**
     * Counts finished legs per total dart count. Round 1 rows stand for one row per game, and
     * startScore=gesamtScore keeps only games that reached their start score. Example: three legs
     * finished in 18 darts and one in 21 give {18=3, 21=1}.
     */
    public Map<Integer, Integer> addNumberOfLegsPerDarts(String inQuery){
        StringBuilder builder = new StringBuilder();
        builder.append("select b.gesamtDarts, count(*) as count ");
        builder.append(getFrom());
        builder.append(" where a.entityId=b.id and a.entityName='XGame' and a.round=1 and b.startScore=b.gesamtScore");
        // inQuery is appended only when it is not null.
        if (inQuery != null) {
            builder.append(inQuery);
        }

        addProfileFilterIfNecessary(builder, false, "a.");
        builder.append(" group by b.gesamtDarts");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getDartsPerLegMap: " , builder.toString());
        Cursor c = db.rawQuery(builder.toString(), null);

        Map<Integer,Integer> dartsPerLegMap = Maps.newHashMap();

        if (c.moveToFirst()) {
            do {
                int anzahl = c.getInt(c.getColumnIndex("count"));
                int darts = c.getInt(c.getColumnIndex("gesamtDarts"));
                dartsPerLegMap.put(darts,anzahl);
            } while (c.moveToNext());
        }
        close(c);
        return dartsPerLegMap;
    }


    /**
     * Counts checkouts per score the aufnahme began on, e.g. two checkouts from 40 and one from
     * 100 give {40=2, 100=1}.
     */
    public Map<Integer, Integer> addCheckouts(String inQuery){

        StringBuilder builder = new StringBuilder();
        builder.append("select a.beginnScore, count(*) as count ");
        builder.append(getFrom());
        builder.append(" where a.entityId=b.id and a.entityName='XGame' and a.checkout=1");
        if (inQuery != null) {
            builder.append(inQuery);
        }

        addProfileFilterIfNecessary(builder, false, "a.");
        builder.append(" group by a.beginnScore");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("getCheckOutMap: " , builder.toString());
        Cursor c = db.rawQuery(builder.toString(), null);

        Map<Integer,Integer> checkOutMap = Maps.newHashMap();

        if (c.moveToFirst()) {
            do {
                int anzahl = c.getInt(c.getColumnIndex("count"));
                int beginnScore = c.getInt(c.getColumnIndex("beginnScore"));
                checkOutMap.put(beginnScore,anzahl);
            } while (c.moveToNext());
        }

        close(c);
        return checkOutMap;
    }

    /**
     * Returns up to ten most frequent positive scores among aufnahmen begun at or above the start
     * score from preferences. The map is keyed by rank, starting at 1.
     */
    public Map<Integer,TopScore> addTop10Scores(String inQuery, boolean addProfileId) {
        StringBuilder builder = new StringBuilder();
        builder.append("select a.score, count(*) as count ");
        builder.append(getFrom());
        builder.append(" where a.entityId=b.id and a.entityName='XGame' and a.score>0 and a.beginnScore>=");
        builder.append(PreferenceHelper.getStatsStartscore());
        if (inQuery != null) {
            builder.append(inQuery);
        }
        if(addProfileId){
            addProfileFilterIfNecessary(builder, false, "a.");
        }
        // Equal counts are ordered by the higher score first, and limit 10 caps the ranks at 10;
        // fewer distinct scores give fewer entries.
        builder.append(" group by a.score order by count(*) desc, a.score desc limit 10");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("addTop10Scores: " ,builder.toString());
        Cursor c = db.rawQuery(builder.toString(), null);

        Map<Integer,TopScore> top10Map = Maps.newHashMap();

        if(c.moveToFirst()){
            int counter = 1;
            do{
                TopScore ts =  new TopScore();
                int anzahl = c.getInt(c.getColumnIndex("count"));
                int score = c.getInt(c.getColumnIndex("score"));
                ts.setScore(score);
                ts.setAnzahl(anzahl);
                top10Map.put(counter,ts);
                counter++;
            }while (c.moveToNext());
        }
        close(c);
        return top10Map;

    }

    /**
     * Returns up to six most frequent scores from the recent months for a given remaining score,
     * keyed by rank from 1. The query reads the aufnahme table alone, without the XGame join.
     */
    public Map<Integer,TopScore> getTop6Scores(int beginnScore){
        StringBuilder builder = new StringBuilder();
        builder.append("select score, count(*) as count ");
        builder.append(" from ");
        builder.append(getTableName());
        // Aufnahmen whose score equals the score they began on are excluded, as are zero scores.
        builder.append(" where score>0 and score<>beginnScore");

        // Remaining scores up to the preference threshold are matched exactly. Higher ones are
        // pooled: with a threshold of 170, beginnScore 100 matches only 100, while 301 matches
        // every start above 170.
        if(beginnScore <= PreferenceHelper.getDynamicShortcutsRemainingStart()){
            builder.append(" and beginnScore=");
            builder.append(beginnScore);
        }else{
            builder.append(" and beginnScore>");
            builder.append(PreferenceHelper.getDynamicShortcutsRemainingStart());
        }


        // Only months strictly later than the current month minus the range count. With a range of
        // 3 that leaves the current month and the two before it.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, PreferenceHelper.getDynamicShorcutsDateRange() * -1);
        builder.append(" and  strftime('%Y-%m', created_at)>'");
        builder.append(getMonth(c));

        builder.append("'");
        // The unprefixed profile filter fits because this query names no table alias.
        addProfileFilterIfNecessary(builder,false);
        builder.append(" group by score order by count(*) desc, score desc limit 6");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Log.d("top6Scores: " ,builder.toString());
        Cursor cursor = db.rawQuery(builder.toString(), null);

        Map<Integer,TopScore> top6Map = Maps.newHashMap();

        if(cursor.moveToFirst()){
            int counter = 1;
            do{
                TopScore ts =  new TopScore();
                int anzahl = cursor.getInt(cursor.getColumnIndex("count"));
                int score = cursor.getInt(cursor.getColumnIndex("score"));
                ts.setScore(score);
                ts.setAnzahl(anzahl);
                top6Map.put(counter,ts);
                counter++;
            }while (cursor.moveToNext());
        }
        close(cursor);
        return top6Map;
    }

}

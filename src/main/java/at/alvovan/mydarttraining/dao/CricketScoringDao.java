/*
 * Stores cricket scoring sessions in cricketScoring, and keeps each session's per-target rows
 * through CricketScoringTargetDao, linked by the cricketId column. add and delete cascade to those
 * target rows, and getEntity reloads them into the entity's target map, so a read session comes
 * back with its targets. getBestGame, getBestGameForDate and getStatistik build their own queries
 * on the shared DatabaseHelper database. getStatistik joins sessions with their targets and with
 * playTime rows tagged by getCId to produce per-target totals.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.base.games.scoring.CricketScoringTarget;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ScoringStats;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.common.collect.Iterables;

import java.util.Calendar;
import java.util.List;

public class CricketScoringDao extends AbstractDao<CricketScoring> {

    private String SCORING_PUNKTE = "punkte";

    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";

    private String PROFILE_ID = "profileId";


    @Override
    protected int getCId() {
        // Used as the entityCId in the playTime join of getStatistik.
        return 11;
    }

    /**
     * The session row must be inserted first, because its generated id is written into every
     * target as cricketId before that target is saved.
     */
    @Override
    public long add(CricketScoring entity) {
        long id = super.add(entity);

        CricketScoringTargetDao tdao = new CricketScoringTargetDao();
        for (CricketScoringTarget t : entity.getTargets().values()) {
            t.setCricketScoringId(id);
            tdao.add(t);
        }
        return id;
    }


    /**
     * Only the targets held in the entity's map are removed, and they are removed before the
     * session row itself.
     */
    @Override
    public int delete(CricketScoring entity) {

        CricketScoringTargetDao tdao = new CricketScoringTargetDao();
        for (CricketScoringTarget t : entity.getTargets().values()) {
            tdao.delete(t);
        }
        return super.delete(entity);
    }
    @Override
    public String getTableName() {
        return "cricketScoring";
    }

    @Override
    public String createTableString() {
        // spielerId has no constant but is written, read and filtered by this literal name
        // throughout the class.
        String CREATE_SCORING_TABLE = "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"

                + SCORING_PUNKTE + " INTEGER,"

                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"

                + SCORING_MISSES + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + "spielerId INTEGER,"
                + KEY_CREATED_AT + " DATETIME"

                + ")";

        return CREATE_SCORING_TABLE;
    }


    @Override
    public ContentValues getContentValues(CricketScoring entity) {
        ContentValues values = new ContentValues();
        values.put(SCORING_PUNKTE, entity.getPunkte());

        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());

        values.put(SCORING_MISSES, entity.getMisses());

        values.put(PROFILE_ID, entity.getProfileId());

        values.put("spielerId", entity.getSpielerId());
        // created_at is set only for an unsaved entity (id 0), so an update keeps the first
        // timestamp.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }


    @Override
    protected CricketScoring getEntity(Cursor cursor) {
        CricketScoring ret = new CricketScoring();
        ret.setId(cursor.getInt(cursor.getColumnIndex("id")));

        ret.setPunkte(cursor.getInt(cursor.getColumnIndex(SCORING_PUNKTE)));
        ret.setSingles(cursor.getInt(cursor.getColumnIndex(SCORING_SINGLES)));
        ret.setDoubles(cursor.getInt(cursor.getColumnIndex(SCORING_DOUBLES)));
        ret.setTriples(cursor.getInt(cursor.getColumnIndex(SCORING_TRIPLES)));
        ret.setMisses(cursor.getInt(cursor.getColumnIndex(SCORING_MISSES)));
        ret.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));
        ret.setSpielerId(cursor.getInt(cursor.getColumnIndex("spielerId")));
        ret.setDate(getCreatedAtForCursor(cursor));

        // Every session read here runs one more query for its targets, so loading n sessions costs
        // n extra queries.
        List<CricketScoringTarget> targets = new CricketScoringTargetDao().getAllForEntity(ret.getId());
        // Targets are keyed by position from 1, in the order the query returns them, not by target
        // number; three rows give keys 1, 2 and 3.
        int i = 1;
        for (CricketScoringTarget t : targets) {
            ret.getTargets().put(i, t);
            i++;
        }
        return ret;
    }


    /**
     * Returns the session with the most punkte across all rows, with no profile or spielerId
     * filter. An empty table yields a new, empty CricketScoring instead of null.
     */
    public CricketScoring getBestGame() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.query(getTableName(), null, null, null,
                null, null, SCORING_PUNKTE + " desc", "1");

        CricketScoring ret = Iterables.getOnlyElement(getEntities(c), new CricketScoring());
        return ret;
    }

    /**
     * Finds the highest-scoring session created on the given day with spielerId 0, or returns null
     * if there is none. getDate must produce the same year-month-day form as strftime, or no row
     * can match.
     */
    public CricketScoring getBestGameForDate(Calendar date, boolean filterProfile) {
        String dateString = getDate(date);
        StringBuilder selectQuery = new StringBuilder("select * from " + getTableName()
                + " where strftime('%Y-%m-%d', created_at)='" + dateString + "' and spielerId=0");

        if(filterProfile) {
            // The prefix is null because this query uses the bare table without an alias.
            addProfileFilterIfNecessary(selectQuery, false,null);
        }
        selectQuery.append(" order by " + SCORING_PUNKTE + " desc limit 1");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery.toString(), null);
        if (c.moveToFirst()) {
            return getEntity(c);
        }

        return null;
    }

    public CricketStats getStatistik(String filter) {

        // Grouping by tg.target repeats each session once per joined target, so the session
        // columns are summed only where the target is 15. Those totals therefore appear only in
        // the target-15 row, and a session is counted once for each target-15 row it has. The max
        // columns need no such guard, because repeating a row does not change a maximum. The tg
        // sums add up each target's own hits across all sessions.
        StringBuilder selectQuery = new StringBuilder("SELECT sum (case when tg.target=15 then 1 else 0 end) as games," +
                " sum(case when tg.target==15 then elapsedTime else 0 end) as time, " +
                "sum(case when tg.target=15 then cs.triples else 0 end) as triples," +
                " sum(case when tg.target=15 then cs.doubles else 0 end) as doubles," +
                " sum(case when tg.target=15 then cs.singles else 0 end) as singles," +
                " sum(case when tg.target=15 then cs.misses else 0 end) as misses," +
                " sum(case when tg.target=15 then cs.punkte else 0 end) as punkte," +
                " max(cs.triples) as maxTriples, max(cs.doubles) as maxDoubles, max(cs.singles) as maxSingles," +
                " max(cs.misses) as maxMisses, max(cs.punkte) as maxPunkte,  tg.target as target,sum(tg.punkte) as targetPunkte" +
                ", sum(tg.singles) as targetSingles, sum(tg.doubles) as targetDoubles" +
                ", sum(tg.triples) as targetTriples,sum(tg.misses) as targetMisses " +
                " from " + getTableName() + " cs join  " + new CricketScoringTargetDao().getTableName() +
                " tg on cs.Id=tg.cricketId" +
                " left outer join playTime pt on pt.entityId=cs.id and pt.entityCId=" + getCId() +
                " where  spielerId=" + PreferenceHelper.getStatsSpielerId());
        if (filter != null) {
            selectQuery.append(" and  ");
            selectQuery.append(filter);
            // The profile filter is added only together with a caller filter, and with false
            // because the where clause is already open.
            addProfileFilterIfNecessary(selectQuery, false,"cs.");
        }
        selectQuery.append(" group by tg.target");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery.toString(), null);
        CricketStats stats = new CricketStats();
        // one row per target; the game totals are taken from the row of target 15
        if (c.moveToFirst()) {
            do {
                int target = c.getInt(c.getColumnIndex("target"));

                int singles = c.getInt(c.getColumnIndex("targetSingles"));
                int doubles = c.getInt(c.getColumnIndex("targetDoubles"));
                int triples = c.getInt(c.getColumnIndex("targetTriples"));
                int misses = c.getInt(c.getColumnIndex("targetMisses"));
                int games = c.getInt(c.getColumnIndex("games"));

                // The session totals and maxima are read only from this row, because the case
                // columns are zero in every other target group.
                if (target == 15) {
                    int gameTriples = c.getInt(c.getColumnIndex("triples"));
                    int gameDoubles = c.getInt(c.getColumnIndex("doubles"));
                    int gameSingles = c.getInt(c.getColumnIndex("singles"));
                    int gameMisses = c.getInt(c.getColumnIndex("misses"));

                    int punkte = c.getInt(c.getColumnIndex("punkte"));
                    int maxTriples = c.getInt(c.getColumnIndex("maxTriples"));
                    int maxDoubles = c.getInt(c.getColumnIndex("maxDoubles"));
                    int maxSingles = c.getInt(c.getColumnIndex("maxSingles"));
                    int maxPunkte = c.getInt(c.getColumnIndex("maxPunkte"));

                    stats.setGamesScoring(games);
                    stats.setPunkte(punkte);
                    stats.setTriples(gameTriples);
                    stats.setDoubles(gameDoubles);
                    stats.setSingles(gameSingles);
                    stats.setMisses(gameMisses);

                    stats.setMaxTriples(maxTriples);
                    stats.setMaxDoubles(maxDoubles);
                    stats.setMaxSingles(maxSingles);
                    stats.setMaxPunkte(maxPunkte);
                    stats.setTime(getLong(c,"time"));
                }

                // Every target row, including 15, gets its own ScoringStats keyed by target
                // number, holding that target's summed hits. Its games count is whatever stats
                // holds at the moment this row is read.
                ScoringStats scoringStats = new ScoringStats();
                scoringStats.setTarget(target);
                scoringStats.setGames(stats.getGamesScoring());
                scoringStats.setDoubles(doubles);
                scoringStats.setSingles(singles);
                scoringStats.setTriples(triples);
                scoringStats.setMisses(misses);
                stats.getScoringStats().put(target, scoringStats);
            } while (c.moveToNext());
        }
        return stats;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }
}

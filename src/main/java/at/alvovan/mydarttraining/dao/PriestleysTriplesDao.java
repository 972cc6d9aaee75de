/*
 * Stores PriestleysTriples games and keeps their per-target results in a separate table through
 * PriestleysTriplesTargetDao. add inserts the game and then one child row per target carrying the
 * game's id; delete clears those child rows by that id before removing the game. getEntity
 * rebuilds a game and loads its targets with one extra query per game. getStatistik joins games
 * with their target rows and play time, groups the result by target, and fills a CricketStats. The
 * game-wide totals come from the target-10 group, and every group adds a per-target ScoringStats
 * entry.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.PriestleysTriples;
import at.alvovan.mydarttraining.base.games.scoring.PriestleysTriplesTarget;
import at.alvovan.mydarttraining.base.stats.CricketStats;
import at.alvovan.mydarttraining.base.stats.ScoringStats;

import com.google.common.collect.Iterables;

public class PriestleysTriplesDao extends AbstractDao<PriestleysTriples> {

    /**
     * These column names are also the keys read back from cursors in getEntity.
     */
    private String SCORING_PUNKTE = "punkte";
    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";

    @Override
    public long add(PriestleysTriples entity) {
        long entityId = super.add(entity);

        PriestleysTriplesTargetDao pcgDao = new PriestleysTriplesTargetDao();

        // Only the map values are stored; the map keys are not saved. getEntity rebuilds the keys
        // as 1..n from the order of the rows it reads.
        for (PriestleysTriplesTarget ptgt : entity.getTargets().values()) {
            ptgt.setpTriplesId(entityId);
            ptgt.setProfileId(entity.getProfileId());
            pcgDao.add(ptgt);
        }

        return entityId;
    }


    @Override
    public int delete(PriestleysTriples entity) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        PriestleysTriplesTargetDao pcgDao = new PriestleysTriplesTargetDao();

        // Target rows are removed with a raw delete that matches their entity id column to this
        // game's id, and this happens before super.delete removes the game row.
        db.execSQL("delete from " + pcgDao.getTableName() + " where " + pcgDao.ENTITY_ID + "=" + entity.getId());
        return super.delete(entity);
    }

    @Override
    public String getTableName() {
        return "priestleysTriples";
    }

    @Override
    public String createTableString() {
        // The per-target results are not columns here; they live in the target table and are
        // linked back by the game id.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + "id INTEGER PRIMARY KEY,"
                + SCORING_PUNKTE + " INTEGER,"
                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"
                + SCORING_MISSES + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + "spielerId" + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(PriestleysTriples entity) {
        ContentValues values = new ContentValues();

        values.put(SCORING_PUNKTE, entity.getPunkte());
        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());
        values.put(SCORING_MISSES, entity.getMisses());
        values.put(PROFILE_ID, entity.getProfileId());
        values.put("spielerId", entity.getSpielerId());

        // Only a new game (id 0) gets a creation timestamp.
        if (entity.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected PriestleysTriples getEntity(Cursor cursor) {
        // Reading the columns through getColumnIndex means the cursor must contain every named
        // column, which select * on this table provides.
        PriestleysTriples entity  = new PriestleysTriples();

        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setPunkte(cursor.getInt(cursor.getColumnIndex(SCORING_PUNKTE)));
        entity.setSingles(cursor.getInt(cursor.getColumnIndex(SCORING_SINGLES)));
        entity.setDoubles(cursor.getInt(cursor.getColumnIndex(SCORING_DOUBLES)));
        entity.setTriples(cursor.getInt(cursor.getColumnIndex(SCORING_TRIPLES)));
        entity.setMisses(cursor.getInt(cursor.getColumnIndex(SCORING_MISSES)));
        entity.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));
        entity.setSpielerId(cursor.getInt(cursor.getColumnIndex("spielerId")));
        entity.setDate(getCreatedAtForCursor(cursor));

        // Targets get keys from 1 in the order the target query returns them; that query has no
        // order by.
        int i = 1;
        for (PriestleysTriplesTarget ptgt : new PriestleysTriplesTargetDao().getAllForEntity(entity.getId())) {
            entity.getTargets().put(i++,ptgt);
        }
        return entity;
    }

    /**
     * This picks the single highest punkte over all rows, with no player or profile filter. When
     * the table is empty it returns a new, empty PriestleysTriples.
     */
    public PriestleysTriples getBestGame() {
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor cursor = database.query(getTableName(),null,null,null,null,null,SCORING_PUNKTE+" desc","1");

        PriestleysTriples game = Iterables.getOnlyElement(getEntities(cursor),new PriestleysTriples());

        return game;
    }

    /**
     * Each game row repeats on every one of its target rows after the join. A non-null where is
     * appended after " where " and must not contain the keyword itself.
     */
    public CricketStats getStatistik(String where)
    {
        StringBuilder sb = new StringBuilder();
        PriestleysTriplesTargetDao cricketTarget = new PriestleysTriplesTargetDao();

        sb.append("SELECT ");
        // Counting and summing game-level columns only on target-10 rows stops each game from
        // being counted once per target. For example, two games that each have one target-10 row
        // give games = 2. The max columns need no such condition, because repeated rows do not
        // change a maximum.
        sb.append("sum (case when tg.target=10 then 1 else 0 end) as games, ");
        sb.append("sum(case when tg.target==10 then elapsedTime else 0 end) as time, ");
        sb.append("sum(case when tg.target=10 then cs.triples else 0 end) as triples, ");
        sb.append("sum(case when tg.target=10 then cs.doubles else 0 end) as doubles, ");
        sb.append("sum(case when tg.target=10 then cs.singles else 0 end) as singles, ");
        sb.append("sum(case when tg.target=10 then cs.misses else 0 end) as misses, ");
        sb.append("sum(case when tg.target=10 then cs.punkte else 0 end) as punkte, ");
        sb.append("max(cs.triples) as maxTriples, ");
        sb.append("max(cs.doubles) as maxDoubles, ");
        sb.append("max(cs.singles) as maxSingles, ");
        sb.append("max(cs.misses) as maxMisses, ");
        sb.append("max(cs.punkte) as maxPunkte, ");
        sb.append(" tg.target as target,");
        // These sums are per group, so they add up the target rows for the target of that group.
        sb.append("sum(tg.punkte) as targetPunkte, ");
        sb.append("sum(tg.singles) as targetSingles, ");
        sb.append("sum(tg.doubles) as targetDoubles, ");
        sb.append("sum(tg.triples) as targetTriples,");
        sb.append("sum(tg.misses) as targetMisses ");
        sb.append(" from ");
        sb.append(getTableName());
        sb.append(" cs join  ");
        sb.append(cricketTarget.getTableName());
        sb.append(" tg on cs.Id=tg.entityId");
        // Only play times of this game type are joined; the left join keeps games without one.
        sb.append(" left outer join playTime pt on pt.entityId=cs.id and pt.entityCId=" + getCId());

        // The profile filter uses the cs. prefix on both branches; only its boolean argument
        // differs, depending on whether a where clause was written.
        if (where!=null) {
            sb.append(" where  ");
            sb.append(where);
            addProfileFilterIfNecessary(sb,false,"cs.");
        } else {
            addProfileFilterIfNecessary(sb,true,"cs.");
        }

        sb.append(" group by tg.target");

        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor query = database.rawQuery(sb.toString(),null);

        CricketStats cstats = new CricketStats();
        // games lives outside the loop and is set only when the target-10 group is read.
        // ScoringStats for groups read before it get 0, and groups read after it get the target-10
        // game count.
        int games=0;
        if (query.moveToFirst()){
            do {
                int target = query.getInt(query.getColumnIndex("target"));
                int tSingles = query.getInt(query.getColumnIndex("targetSingles"));
                int tDoubles = query.getInt(query.getColumnIndex("targetDoubles"));
                int tTriples = query.getInt(query.getColumnIndex("targetTriples"));
                int tMisses = query.getInt(query.getColumnIndex("targetMisses"));

                // Only the target-10 group supplies the game-wide totals, maxima and time.
                if (target==10)
                {
                    int triples = query.getInt(query.getColumnIndex("triples"));
                    int doubles = query.getInt(query.getColumnIndex("doubles"));
                    int singles = query.getInt(query.getColumnIndex("singles"));
                    int misses = query.getInt(query.getColumnIndex("misses"));
                    games = query.getInt(query.getColumnIndex("games"));
                    int punkte = query.getInt(query.getColumnIndex("punkte"));
                    int maxTriples = query.getInt(query.getColumnIndex("maxTriples"));
                    int maxDoubles = query.getInt(query.getColumnIndex("maxDoubles"));
                    int maxSingles = query.getInt(query.getColumnIndex("maxSingles"));
                    int maxPunkte = query.getInt(query.getColumnIndex("maxPunkte"));

                    cstats.setGamesScoring(games);
                    cstats.setPunkte(punkte);
                    cstats.setTriples(triples);
                    cstats.setDoubles(doubles);
                    cstats.setSingles(singles);
                    cstats.setMisses(misses);
                    cstats.setMaxTriples(maxTriples);
                    cstats.setMaxDoubles(maxDoubles);
                    cstats.setMaxSingles(maxSingles);
                    cstats.setMaxPunkte(maxPunkte);
                    cstats.setTime(getLong(query,"time"));
                }
                ScoringStats scoringStats = new ScoringStats();
                scoringStats.setTarget(target);
                scoringStats.setDoubles(tDoubles);
                scoringStats.setSingles(tSingles);
                scoringStats.setTriples(tTriples);
                scoringStats.setMisses(tMisses);
                scoringStats.setGames(games);

                // There is one ScoringStats per target group, keyed by the target value.
                cstats.getScoringStats().put(target,scoringStats);
            } while (query.moveToNext());
        }

        return cstats;
    }

    @Override
    protected int getCId() {
        return 33;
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

/*
 * Stores custom scoring games as one parent row per game in customScoring, with child rows in
 * customScoringTarget, and builds statistics from both tables. add and delete keep the two tables
 * in step: the parent is inserted first so its generated id can be written into every target, and
 * targets are removed before the parent. getEntity reloads the targets for each row it reads, so a
 * loaded game comes back with its target map filled. getStatistik runs two aggregate queries, one
 * over the join grouped by target and one over the parent table grouped by game name, and merges
 * both into one CustomScoringStats.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.base.games.scoring.CustomScoringTarget;
import at.alvovan.mydarttraining.base.stats.CustomScoringStats;
import at.alvovan.mydarttraining.base.stats.ScoringStats;

import com.google.common.collect.Iterables;

import java.util.List;

public class CustomScoringDao extends AbstractDao<CustomScoring> {

    /**
     * These column names are used by the table definition, the ContentValues mapping, the cursor
     * reads and the hand-written statistics SQL. The statistics query also applies them to the tg
     * alias, so they must stay equal to the column names in CustomScoringTargetDao.
     */
    private String SCORING_PUNKTE = "punkte";
    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";
    private String NAME = "name";

    @Override
    public long add(CustomScoring entity) {
        // The parent row has to exist first because its returned id becomes the foreign key of
        // each target. With three targets this is one parent insert and then three target inserts,
        // all carrying the same idScoring and the game's profile id.
        long idScoring = super.add(entity);
        CustomScoringTargetDao targetDao = new CustomScoringTargetDao();
        for (CustomScoringTarget target : entity.getTargets().values()) {
            target.setCustomScoringId(idScoring);
            target.setProfileId(entity.getProfileId());
            targetDao.add(target);
        }
        return idScoring;
    }

    @Override
    public int delete(CustomScoring entity) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        CustomScoringTargetDao dao = new CustomScoringTargetDao();
        // Child targets are removed by their ENTITY_ID before the parent row, so no target rows
        // are left pointing at a deleted game. The id is numeric, so it can be concatenated
        // straight into the SQL.
        db.execSQL("delete from " + dao.getTableName() + " where " + dao.ENTITY_ID + "=" + entity.getId());
        return super.delete(entity);
    }

    @Override
    public String getTableName() {
        return "customScoring";
    }

    @Override
    public String createTableString() {
        // The column list must match getContentValues and getEntity. spielerId is written as a
        // literal here and in both of those methods, so all three spellings must change together.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," +
                NAME + TYPE_TEXT_BLANK_SEP + SCORING_PUNKTE + " INTEGER," + SCORING_SINGLES + " INTEGER," +
                SCORING_DOUBLES + " INTEGER," + SCORING_TRIPLES + " INTEGER," + SCORING_MISSES + " INTEGER," +
                PROFILE_ID + " INTEGER,spielerId INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CustomScoring entity) {
        ContentValues values = new ContentValues();
        values.put(NAME, entity.getName());
        values.put(SCORING_PUNKTE, entity.getPunkte());
        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());
        values.put(SCORING_MISSES, entity.getMisses());
        values.put(PROFILE_ID, entity.getProfileId());
        values.put("spielerId", entity.getSpielerId());
        // Only a new entity (id 0) gets a creation timestamp. For an existing row the column is
        // left out of the values, so saving with them keeps the stored date.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CustomScoring getEntity(Cursor c) {
        CustomScoring entity = new CustomScoring();
        entity.setId(c.getInt(c.getColumnIndex("id")));
        entity.setName(c.getString(c.getColumnIndex(NAME)));
        entity.setPunkte(c.getInt(c.getColumnIndex(SCORING_PUNKTE)));
        entity.setSingles(c.getInt(c.getColumnIndex(SCORING_SINGLES)));
        entity.setDoubles(c.getInt(c.getColumnIndex(SCORING_DOUBLES)));
        entity.setTriples(c.getInt(c.getColumnIndex(SCORING_TRIPLES)));
        entity.setMisses(c.getInt(c.getColumnIndex(SCORING_MISSES)));
        entity.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        entity.setSpielerId(c.getInt(c.getColumnIndex("spielerId")));
        entity.setDate(getCreatedAtForCursor(c));
        // Targets are keyed 1, 2, 3 and so on in the order the target query returns them, not by
        // their database ids. Each loaded game costs one extra query.
        int count = 1;
        for (CustomScoringTarget target : new CustomScoringTargetDao().getAllForEntity(entity.getId())) {
            entity.getTargets().put(count, target);
            count++;
        }
        return entity;
    }

    public CustomScoring getBestGame(String name) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        String where = "  " + NAME + "=?";
        // Sorts all games with this name by points in descending order and keeps one row, which
        // gives the highest-scoring game.
        List<CustomScoring> entities = getEntities(db.query(getTableName(), null, where, new String[]{String.valueOf(name)}, null, null, SCORING_PUNKTE + " desc", "1"));
        // The limit guarantees at most one element. An empty result yields a fresh CustomScoring
        // instead of null, so callers check its fields rather than test for null.
        return Iterables.getOnlyElement(entities, new CustomScoring());
    }

    @Override
    protected int getCId() {
        // getStatistik uses this code as pt.entityCId to pick the playTime rows that belong to
        // this table.
        return 57;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    public CustomScoringStats getStatistik(String whereClause) {
        StringBuilder sb = new StringBuilder();
        // Per-game totals and time are counted only on target rows with dart_nr 1, so a game adds
        // its parent values to a group only through its target at dart_nr 1. For example, a game
        // with targets at dart_nr 1 and 2 adds its points only to the group of the first target.
        // The max columns and the target sums use every joined row.
        sb.append("SELECT sum (case when tg.dart_nr=1 then 1 else 0 end) as games, " +
                "sum(case when tg.dart_nr==1 then elapsedTime else 0 end) as time, " +
                "sum(case when tg.dart_nr=1 then cs." + SCORING_TRIPLES + " else 0 end) as triples, " +
                "sum(case when tg.dart_nr=1 then cs." + SCORING_DOUBLES + " else 0 end) as doubles, " +
                "sum(case when tg.dart_nr=1 then cs." + SCORING_SINGLES + " else 0 end) as singles, " +
                "sum(case when tg.dart_nr=1 then cs." + SCORING_MISSES + " else 0 end) as misses, " +
                "sum(case when tg.dart_nr=1 then cs." + SCORING_PUNKTE + " else 0 end) as punkte, " +
                "max(cs." + SCORING_TRIPLES + ") as maxTriples, max(cs." + SCORING_DOUBLES + ") as maxDoubles, " +
                "max(cs." + SCORING_SINGLES + ") as maxSingles, max(cs." + SCORING_MISSES + ") as maxMisses, " +
                "max(cs." + SCORING_PUNKTE + ") as maxPunkte,  " +
                "tg.target as target," +
                "sum(tg." + SCORING_PUNKTE + ") as targetPunkte, " +
                "sum(tg." + SCORING_SINGLES + ") as targetSingles, " +
                "sum(tg." + SCORING_DOUBLES + ") as targetDoubles, " +
                "sum(tg." + SCORING_TRIPLES + ") as targetTriples," +
                "sum(tg." + SCORING_MISSES + ") as targetMisses  from ");
        sb.append(getTableName());
        sb.append(" cs join  ");
        sb.append(new CustomScoringTargetDao().getTableName());
        // playTime is outer-joined so games without a recorded play time still count.
        sb.append(" tg on cs.Id=tg.entityId left outer join playTime pt on pt.entityId=cs.id and pt.entityCId=" + getCId());
        // whereClause is inserted verbatim, so it must be valid SQL that refers to the cs or tg
        // aliases. The flag passed to addProfileFilterIfNecessary depends on whether a WHERE has
        // already been written.
        if (whereClause != null) {
            sb.append(" where  ");
            sb.append(whereClause);
            addProfileFilterIfNecessary(sb, false, "cs.");
        } else {
            addProfileFilterIfNecessary(sb, true, "cs.");
        }
        // The result has one row per target value.
        sb.append(" group by tg.target");
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(sb.toString(), null);
        Log.e(LOG, sb.toString());
        CustomScoringStats result = new CustomScoringStats();
        if (c.moveToFirst()) {
            do {
                int target = c.getInt(c.getColumnIndex("target"));
                int targetSingles = c.getInt(c.getColumnIndex("targetSingles"));
                int targetDoubles = c.getInt(c.getColumnIndex("targetDoubles"));
                int targetTriples = c.getInt(c.getColumnIndex("targetTriples"));
                int targetMisses = c.getInt(c.getColumnIndex("targetMisses"));
                int games = c.getInt(c.getColumnIndex("games"));
                // Only groups that contain a dart_nr 1 row carry game totals. Each such row
                // overwrites the totals on result, so when several targets have one, the last row
                // read wins.
                if (games > 0) {
                    int triples = c.getInt(c.getColumnIndex("triples"));
                    int doubles = c.getInt(c.getColumnIndex("doubles"));
                    int singles = c.getInt(c.getColumnIndex("singles"));
                    int misses = c.getInt(c.getColumnIndex("misses"));
                    int punkte = c.getInt(c.getColumnIndex("punkte"));
                    int maxTriples = c.getInt(c.getColumnIndex("maxTriples"));
                    int maxDoubles = c.getInt(c.getColumnIndex("maxDoubles"));
                    int maxSingles = c.getInt(c.getColumnIndex("maxSingles"));
                    int maxPunkte = c.getInt(c.getColumnIndex("maxPunkte"));
                    result.setGamesScoring(games);
                    result.setPunkte(punkte);
                    result.setTriples(triples);
                    result.setDoubles(doubles);
                    result.setSingles(singles);
                    result.setMisses(misses);
                    result.setMaxTriples(maxTriples);
                    result.setMaxDoubles(maxDoubles);
                    result.setMaxSingles(maxSingles);
                    result.setMaxPunkte(maxPunkte);
                    result.setTime(getLong(c, "time"));
                }
                // Every target gets a ScoringStats entry, even when games is 0. The entry is keyed
                // by target value, which the group by makes unique.
                ScoringStats stats = new ScoringStats();
                stats.setTarget(target);
                stats.setDoubles(targetDoubles);
                stats.setSingles(targetSingles);
                stats.setTriples(targetTriples);
                stats.setMisses(targetMisses);
                stats.setGames(games);
                result.getScoringStats().put(target, stats);
            }
            while (c.moveToNext());
        }
        // After the loop, each target's game count is replaced by the total kept on result, so all
        // per-target rates share one denominator. For example, if the stored total is 5, a target
        // that reported 0 games also ends up with 5.
        for (ScoringStats stats : result.getScoringStats().values()) {
            stats.setGames(result.getGamesScoring());
        }
        sb = new StringBuilder();
        // This second query reads only the parent table, so each game row counts once and count(*)
        // per name is the number of games played under that name.
        sb.append("SELECT " + NAME + ", max(" + SCORING_PUNKTE + ") as maxPunkte, max(" + SCORING_TRIPLES + ") as maxTriples, max(" + SCORING_DOUBLES + ") as maxDoubles, max(" + SCORING_SINGLES + ") as maxSingles, count(*) as games, sum(" + SCORING_PUNKTE + ") as punkte, sum(" + SCORING_SINGLES + ") as singles, sum(" + SCORING_DOUBLES + ") as doubles, sum(" + SCORING_TRIPLES + ") as triples,sum(" + SCORING_MISSES + ") as misses  from ");
        sb.append(getTableName());
        sb.append(" cs ");
        if (whereClause != null) {
            sb.append(" where  ");
            sb.append(whereClause);
            addProfileFilterIfNecessary(sb, false, "cs.");
        } else {
            addProfileFilterIfNecessary(sb, true, "cs.");
        }
        // Grouping by name merges games that share a name into one entry of the game list.
        sb.append(" group by " + NAME);
        c = db.rawQuery(sb.toString(), null);
        Log.e(LOG, sb.toString());
        if (c.moveToFirst()) {
            do {
                int games = c.getInt(c.getColumnIndex("games"));
                int triples = c.getInt(c.getColumnIndex("triples"));
                int doubles = c.getInt(c.getColumnIndex("doubles"));
                int singles = c.getInt(c.getColumnIndex("singles"));
                int misses = c.getInt(c.getColumnIndex("misses"));
                int punkte = c.getInt(c.getColumnIndex("punkte"));
                int maxTriples = c.getInt(c.getColumnIndex("maxTriples"));
                int maxDoubles = c.getInt(c.getColumnIndex("maxDoubles"));
                int maxSingles = c.getInt(c.getColumnIndex("maxSingles"));
                int maxPunkte = c.getInt(c.getColumnIndex("maxPunkte"));
                CustomScoringStats stats = new CustomScoringStats();
                stats.setBezeichnung(c.getString(c.getColumnIndex(NAME)));
                stats.setGamesScoring(games);
                stats.setPunkte(punkte);
                stats.setTriples(triples);
                stats.setDoubles(doubles);
                stats.setSingles(singles);
                stats.setMisses(misses);
                stats.setMaxTriples(maxTriples);
                stats.setMaxDoubles(maxDoubles);
                stats.setMaxSingles(maxSingles);
                stats.setMaxPunkte(maxPunkte);
                result.getGameList().put(stats.getBezeichnung(), stats);
            }
            while (c.moveToNext());
        }
        return result;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }

}

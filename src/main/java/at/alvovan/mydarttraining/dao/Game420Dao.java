/*
 * Stores Game420 games together with their DartTarget rows and answers best-game and statistics
 * queries. add inserts the game, puts the new id on the object, and then inserts each target with
 * that id and the game's profile. delete removes the targets before the game row, and getEntity
 * loads them back by table name and id. getStatistik groups DartTarget rows by target. It folds
 * the results into one Game420Stats that holds totals plus a child stats object for each target.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.Game420;
import at.alvovan.mydarttraining.base.stats.Game420Stats;
import at.alvovan.mydarttraining.enums.TargetEnum;

import com.google.common.collect.Iterables;

import java.util.List;

public class Game420Dao extends AbstractDao<Game420> {

    /**
     * Column names shared by createTableString, getContentValues, getEntity and the query strings
     * below.
     */
    private static final String LAST_TARGET = "lastTarget";
    private static final String RUNDEN = "runden";
    private static final String PUNKTE = "punkte";
    private static final String SHOTS_ON_TARGET = "shotsOnTarget";
    private static final String HITS = "hits";

    @Override
    public String getTableName() {
        return "Game420";
    }

    @Override
    public long add(Game420 object) {
        long id = super.add(object);
        // The id is set before the loop because each target reads it back through object.getId().
        object.setId(id);

        DartTargetDao dartTargetDao = new DartTargetDao();
        for (DartTarget dt : object.getTargets()) {
            dt.setEntityId(object.getId());
            dt.setProfileId(object.getProfileId());
            dartTargetDao.add(dt);
        }
        return id;
    }

    public int delete(Game420 object) {
        DartTargetDao finishDao = new DartTargetDao();
        for (DartTarget ft : object.getTargets()) {
            finishDao.delete(ft);
        }
        return super.delete(object);
    }


    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + HITS + " INTEGER,"
                + PUNKTE + " INTEGER,"
                + SHOTS_ON_TARGET + " INTEGER,"
                + RUNDEN + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + LAST_TARGET + TYPE_TEXT_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(Game420 object) {
        ContentValues values = new ContentValues();
        values.put(HITS, object.getHits());
        values.put(PUNKTE, object.getPunkte());
        values.put(SHOTS_ON_TARGET, object.getShotsOnTarget());
        // The enum is stored as its text form so that getEntity can rebuild it with
        // TargetEnum.valueOf. The game must therefore have a last target before it is saved.
        values.put(LAST_TARGET, object.getLastTarget().toString());
        // runden is not read from the game. It is the number of targets, and the best-game queries
        // filter on it.
        values.put(RUNDEN, object.getTargets().size());
        values.put(PROFILE_ID, object.getProfileId());
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected Game420 getEntity(Cursor c) {
        Game420 g = new Game420();
        g.setId(c.getInt(c.getColumnIndex("id")));
        g.setPunkte(c.getInt(c.getColumnIndex(PUNKTE)));
        g.setHits(c.getInt(c.getColumnIndex(HITS)));
        g.setShotsOnTarget(c.getInt(c.getColumnIndex(SHOTS_ON_TARGET)));
        g.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        // valueOf throws if the stored text is not a TargetEnum constant, so this column must hold
        // text written by getContentValues.
        g.setLastTarget(TargetEnum.valueOf(c.getString(c.getColumnIndex(LAST_TARGET))));
        g.setDate(getCreatedAtForCursor(c));

        DartTargetDao dao = new DartTargetDao();
        List<DartTarget> allForEntity = dao.getAllForEntity(
                getTableName(), g.getId()
        );
        g.getTargets()
                .addAll(allForEntity);
        return g;
    }

    /**
     * Among games with fewer than 23 rounds, picks the one with the lowest shotsOnTarget and
     * breaks ties by the lowest punkte. Because of the limit of 1, getOnlyElement yields that
     * game, or null when none qualify.
     */
    public Game420 getBestGame() {

        SQLiteDatabase dbr = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = dbr.query(getTableName(), null, RUNDEN + "<23 ",
                null, null, null, SHOTS_ON_TARGET + " asc, " + PUNKTE +
                        " asc", "1");

        List<Game420> games = getEntities(c);
        Game420 firstOrDefault = Iterables.getOnlyElement(games, null);
        return firstOrDefault;
    }

    /**
     * Uses the same filter as getBestGame but orders by punkte alone, so it returns the game with
     * the lowest punkte that has under 23 rounds, or null.
     */
    public Game420 getBestGamePunkte() {
        SQLiteDatabase dbr = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = dbr.query(getTableName(), null, RUNDEN + "<23 ",
                null, null, null, PUNKTE +
                        " asc", "1");

        List<Game420> games = getEntities(c);
        Game420 firstOrDefault = Iterables.getOnlyElement(games, null);
        close(c);
        return firstOrDefault;
    }

    /**
     * games, punkte and time are summed only on D1 rows, so a game with one D1 row counts once
     * instead of once per target. min, sum and hits are computed within each target group.
     */
    public Game420Stats getStatistik(String where) {


        StringBuilder builder = new StringBuilder();
        builder.append("SELECT dt.target, ");
        builder.append("sum(case when dt.target=='D1' then 1 else 0 end) as games, ");
        builder.append("sum(case when dt.target=='D1' then b.punkte else 0 end) as punkte, ");
        builder.append("sum(case when dt.target='D1' then elapsedTime else 0 end) as time, ");
        builder.append("min(b.punkte) as minPunkte, min(b.shotsOnTarget) as minDarts, sum(dt.shotsOnTarget) as shots, sum(dt.hits) as hits ");
        builder.append(" from " + getTableName() + " b" +
                " join DartTarget dt on b.Id=dt.entityId" + " and dt.entityName='" + getTableName() + "' "

        );
        builder.append(" left outer join playTime pt on pt.entityId=b.id and pt.entityCId="+getCId());
        // The boolean passed to the profile filter differs by branch: false after the where
        // keyword and the caller's text have been written, and true when no where clause exists
        // yet.
        if (where != null) {
            builder.append(" where  ");
            builder.append(where);
            addProfileFilterIfNecessary(builder, false, "b.");
        }
        else{
            addProfileFilterIfNecessary(builder, true, "b.");
        }
        builder.append(" group by dt.target");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(builder.toString(), null);
        Game420Stats stats = new Game420Stats();
        if (cursor.moveToFirst()) {
                    do {
                        int games = cursor.getInt(cursor.getColumnIndex("games"));
                        int minDarts = cursor.getInt(cursor.getColumnIndex("minDarts"));
                        int minPoint = getInt(cursor, "minPunkte");
                        // Only the D1 group has a nonzero games sum, so games and time are taken
                        // from that row and left unchanged by every other group.
                        if (games > 0) {
                            stats.setGames(
                                    games
                            );
                            stats.setTime(getLong(cursor, "time"));
                        }
                        TargetEnum target = TargetEnum.valueOf(
                                cursor.getString(cursor.getColumnIndex("target"))
                        );
                        int hits = getInt(cursor, "hits");
                        // Hits and shots are added over all groups, giving totals across every
                        // target.
                        stats.addHits(hits
                        );
                        stats.addAttemps(getInt(cursor, "shots"));
                        int punkte = getInt(cursor, "punkte");
                        if (punkte > 0) {
                            stats.setPunkte(punkte
                            );
                        }
                        // These are overwritten on each row, so the minimums from the last group
                        // read are kept.
                        stats.setMinDarts(minDarts
                        );
                        stats.setMinPoints(minPoint
                        );
                        // A fresh stats object per row holds this target's hits and shots as the
                        // per-target breakdown.
                        Game420Stats dartTargetStats = new Game420Stats();
                        dartTargetStats.addHits(hits);
                        dartTargetStats.addAttemps(getInt(cursor, "shots"));
                        dartTargetStats.setTarget(target);
                        stats.addTargetStats(
                               dartTargetStats
                        );
                    } while (cursor.moveToNext());
                }
        close(cursor);
        return stats;
    }

    @Override
    protected int getCId() {
        // Matched against playTime.entityCId in the statistics join.
        return 17;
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

/*
 * Stores Game121 results in SQLite and keeps their Finish rows in step with each game row. add
 * writes the game first so that its new id can be stamped onto every Finish, and delete removes
 * the loaded Finish rows before the game row. getEntity rebuilds a game and reloads its finishes
 * by table name and id. getStatistik runs two raw queries on the DatabaseHelper singleton with the
 * same filter: one builds per-score statistics from Finish rows, and one sums playTime.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.games.Game121;
import at.alvovan.mydarttraining.base.stats.Game121Stats;
import at.alvovan.mydarttraining.base.stats.OneOrTenScoreStats;

import java.util.List;

public class Game121Dao extends AbstractDao<Game121> {

    /**
     * Column for the maximum darts value, also used as the alias read back in getStatistik.
     */
    public static final String MAX_DARTS = "maxDarts";

    @Override
    public String getTableName() {
        return "Game121";
    }

    @Override
    public String createTableString() {
        // The columns here must match the keys written in getContentValues and read in getEntity.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + VERSUCHE + " INTEGER,"
                + CHECKOUTS + " INTEGER,"
                + MAX_DARTS + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    public long add(Game121 object) {
        // The parent insert runs first because its returned id is the link that each Finish row is
        // stamped with below.
        long id = super.add(object);

        FinishDao finishDao = new FinishDao();
        for (Finish ft : object.getFinishes()) {
            ft.setEntityId(id);
            // Finish rows carry the owning table name as well as the id, and getEntity queries
            // with the same pair to find this game's finishes.
            ft.setEntityName(getTableName());
            ft.setProfileId(object.getProfileId());
            finishDao.add(ft);
        }
        return id;
    }

    public int delete(Game121 object) {
        // Only the finishes held in this object's list are deleted, so the object should have been
        // loaded with its finishes.
        FinishDao finishDao = new FinishDao();
        for (Finish ft : object.getFinishes()) {
            finishDao.delete(ft);
        }
        return super.delete(object);
    }

    @Override
    public ContentValues getContentValues(Game121 object) {
        ContentValues values = new ContentValues();
        values.put(CHECKOUTS, object.getCheckouts());
        values.put(VERSUCHE, object.getVersuche());
        values.put(MAX_DARTS, object.getMaxDarts());
        values.put(PROFILE_ID, object.getProfileId());
        // A zero id marks an object not yet stored, so created_at is written only on insert and
        // kept unchanged on later updates.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected Game121 getEntity(Cursor c) {
        Game121 g = new Game121();
        g.setId(c.getInt(c.getColumnIndex("id")));
        g.setVersuche(c.getInt(c.getColumnIndex(VERSUCHE)));
        g.setCheckouts(c.getInt(c.getColumnIndex(CHECKOUTS)));
        g.setMaxDarts(getInt(c, MAX_DARTS));
        g.setDate(getCreatedAtForCursor(c));
        g.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        FinishDao dao = new FinishDao();
        // Each loaded game runs one more query for its finishes.
        List<Finish> allForEntity = dao.getAllForEntity(getTableName(), g.getId());
        g.getFinishes().addAll(
                allForEntity);
        return g;
    }

    /**
     * Returns one OneOrTenScoreStats per distinct finish score, with attempts as the Finish row
     * count and checkouts as the rows whose checkout flag is 1. The where text is appended
     * verbatim, so it must bring its own keyword and leading space.
     */
    public Game121Stats getStatistik(String where) {

        Game121Stats stats = new Game121Stats();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT f.score, count(*) as anzahl, ");
        builder.append(" count(distinct(a.id)) as games, max(elapsedTime) as time, sum(case when f.checkout=1 then 1 else 0 end) as checkouts, max(a.maxDarts) as maxDarts"
        );
        builder.append(" from " + getTableName() + " a" +
                " join Finish f on a.Id=f.entityId " + " and f.entityName='Game121' "

        );

        // The left outer join keeps games that have no playTime row, and entityCId limits the join
        // to this game type's play time rows.
        builder.append(" left outer join playTime pt on pt.entityId=a.id and pt.entityCId="+getCId());
        if (where != null) {
            builder.append(where);
            addProfileFilterIfNecessary(builder, false, "f.");
        }
        else{
            addProfileFilterIfNecessary(builder, false, "f.");
        }
        builder.append(" group by f.score");

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(builder.toString(), null);
        Log.d(LOG,builder.toString());
        if (cursor.moveToFirst()) {
                    do {
                        OneOrTenScoreStats v = new OneOrTenScoreStats();
                        // This is set on every row, so the value from the last score group read is
                        // kept.
                        stats.setMaxDarts(getInt(cursor, MAX_DARTS));
                        v.setCheckouts(cursor.getInt(cursor.getColumnIndex(CHECKOUTS)));
                        v.setAttemps(cursor.getInt(cursor.getColumnIndex("anzahl")));
                        v.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                        // games counts the distinct games in this score group. Only the largest
                        // group count is kept, so groups of 3 and 5 games give 5, not 8.
                        int games = getInt(cursor, "games");
                        if(games>stats.getGames()){
                            stats.setGames(games);
                        }
                        stats.addScoreStats(

                                v
                        );
                    } while (cursor.moveToNext());
                }
        close(cursor);

        // The time query is built in a fresh builder and carries the same filter as the query above.
        builder = new StringBuilder("SELECT sum(pt.elapsedTime) as time "
                + "  from " + getTableName() + " a" +
                " left outer join playTime pt on pt.entityId=a.id and pt.entityCId="+getCId() + " ");
        if (where != null) {
            builder.append(where);
            addProfileFilterIfNecessary(builder, false, "a.");
        }
        else{
            addProfileFilterIfNecessary(builder, false, "a.");
        }
        String sql = builder.toString();

        cursor = db.rawQuery(sql, null);
        Log.d(LOG,sql);
        if (cursor.moveToFirst()) {
            do {
                stats.setTime(cursor.getInt(cursor.getColumnIndex("time")));
            } while (cursor.moveToNext());
        }
        close(cursor);
        return stats;

    }

    @Override
    protected int getCId() {
        // Matched against playTime.entityCId to select this table's play time rows.
        return 16;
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

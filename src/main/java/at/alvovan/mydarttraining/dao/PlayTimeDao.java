/*
 * Stores the elapsed play time of a played entity, identified by a class id and that entity's row
 * id, and reads it back for single lookups, deletes and aggregate statistics. Game DAOs join this
 * table by those two numbers to add play time to their own statistics. getStatistik sums time per
 * calendar day, week and class id, dropping groups with no time or with no statistics label for
 * their class id.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.stats.PlayTimeStats;
import at.alvovan.mydarttraining.base.stats.PlayTimeStatsList;
import at.alvovan.mydarttraining.core.ClassIdentifier;

public class PlayTimeDao extends AbstractDao<PlayTime> {
    @Override
    public String getTableName() {
        return "playTime";
    }

    @Override
    public String createTableString() {


        return "CREATE TABLE  IF NOT EXISTS " + getTableName()
                + PRIMARY_KEY_ID
                + ELAPSED_TIME + TYPE_INTEGER_BLANK_SEP
                + ENTITY_CID + TYPE_INTEGER_BLANK_SEP
                + ENTITY_ID + TYPE_INTEGER_BLANK_SEP
                + PROFILE_ID + TYPE_INTEGER_BLANK_SEP
                + CREATED_AT_CLOSE;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    protected int getCId() {
        return 1000;
    }

    @Override
    public ContentValues getContentValues(PlayTime object) {
        ContentValues values = new ContentValues();
        values.put(ENTITY_CID, object.getEntityCId());
        values.put(ENTITY_ID, object.getEntityId());
        values.put(ELAPSED_TIME, object.getTime());
        values.put(PROFILE_ID, object.getProfileId());

        // created_at is written only for a new object; getStatistik groups rows by it.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }


    @Override
    protected PlayTime getEntity(Cursor cursor) {
        // id and created_at are not read from the cursor, so the returned object leaves them
        // unset.
        PlayTime playTime = new PlayTime();
        playTime.setEntityCId(getInt(cursor, ENTITY_CID));
        playTime.setEntityId(getInt(cursor, ENTITY_ID));
        playTime.setTime(getInt(cursor, ELAPSED_TIME));
        playTime.setProfileId(getInt(cursor, PROFILE_ID));
        return playTime;
    }

    /**
     * Removes every play time row for the entity, not just one.
     */
    public void deleteForCidEntityId(long entityCid, long entityId) {

        SQLiteDatabase db = DatabaseHelper.getInstance().
                getWritableDatabase();

        String whereClause = "delete from " + getTableName() + " where " + ENTITY_CID + "=" + entityCid + " and " + ENTITY_ID + " =" + entityId;
        db.execSQL(whereClause);
    }


    /**
     * Returns the first matching row or null when none exists; try-with-resources closes the
     * cursor on both paths.
     */
    public PlayTime getForCidEntityId(long entityCid, long entityId) {
        SQLiteDatabase db = DatabaseHelper.getInstance().
                getWritableDatabase();
        String query = "select *from " + getTableName() + " where " + ENTITY_CID + "=" + entityCid + " and " + ENTITY_ID + " =" + entityId;

        try (Cursor cursor = db.rawQuery(query, null)) {
            PlayTime result = null;
            if (cursor.moveToFirst()) {
                result = getEntity(cursor);
            }
            return result;
        }
    }

    public PlayTimeStatsList getStatistik(String s) {
        StringBuilder sb = new StringBuilder();
        // strftime returns zero-padded text, so month and day are parsed below (07 becomes 7); %W
        // gives the week of the year, counting from Monday.
        sb.append("SELECT strftime('%Y', created_at) as year, strftime('%m', created_at) as month, strftime('%d', created_at) as day, strftime('%W', created_at) as week,  entityCid,  count(*) as games, sum(elapsedTime) as time from ");
        sb.append(getTableName());
        // s is a bare condition: " where " is added only when it is non-empty, so null or empty
        // selects all rows.
        if (s != null && !s.isEmpty()) {
            sb.append(" where ");
            sb.append(s);
        }
        // Adding week does not split groups further, since year, month and day already fix it; it
        // only makes the week available as a column.
        sb.append(" group by year, month,  week, day, entityCid");

        SQLiteDatabase db = DatabaseHelper.getInstance().
                getReadableDatabase();
        Cursor cursor = db.rawQuery(sb.toString(), null);
        Log.d(LOG, sb.toString());
        PlayTimeStatsList result = new PlayTimeStatsList();
        if (cursor.moveToFirst()) {
            do {
                long time = getLong(cursor, "time");
                int entityCId = getInt(cursor, "entityCid");
                // For example, rows of 120 and 0 in one group sum to 120 and are kept, while a
                // group summing to 0 is skipped, as is any class id without a statistics label.
                if (time != 0 && !ClassIdentifier.getBezeichnungForCidAndStats(entityCId).isEmpty()) {
                    PlayTimeStats pts = new PlayTimeStats();
                    pts.setTime(time);
                    pts.setEntityCid(entityCId);
                    pts.setDay(Integer.parseInt(cursor.getString(cursor.getColumnIndex("day"))));
                    pts.setMonth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("month"))));
                    pts.setYear(getInt(cursor, "year"));
                    pts.setWeek(getInt(cursor, "week"));
                    pts.setGames(getInt(cursor, "games"));
                    result.addPlayTimeStats(pts);
                }
            } while (cursor.moveToNext());
        }
        return result;
    }
}

/*
 * Stores the per-target rows of a cricket scoring session in cricketScoringTarget, each pointing
 * to its session through the cricketId column. CricketScoringDao drives this class: its add sets
 * the session id on every target before saving it here, and its delete removes the targets one by
 * one. Its getEntity calls getAllForEntity to rebuild a session's target map, and its getStatistik
 * joins on the same column.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.CricketScoringTarget;

import java.util.ArrayList;
import java.util.List;

public class CricketScoringTargetDao extends AbstractDao<CricketScoringTarget> {

    private String SCORING_TARGET = "target";
    private String SCORING_THROWS = "throws";
    private String SCORING_PUNKTE = "punkte";

    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";

    private String PROFILE_ID = "profileId";
    /**
     * Holds the owning session's id; CricketScoringDao.getStatistik joins on it as tg.cricketId.
     */
    private String CRICKET_ID = "cricketId";

    @Override
    protected int getCId() {
        return 12;
    }

    @Override
    public String getTableName() {
        return "cricketScoringTarget";
    }

    @Override
    public String createTableString() {
        // The throws column holds maxWuerfe, which getContentValues writes and getEntity reads
        // back.
        String CREATE_SCORING_TABLE = "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "(id INTEGER PRIMARY KEY,"

                + SCORING_TARGET + " INTEGER,"
                + SCORING_THROWS + " INTEGER,"

                + SCORING_PUNKTE + " INTEGER,"

                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"
                + SCORING_MISSES + " INTEGER,"

                + PROFILE_ID + " INTEGER,"

                + CRICKET_ID + " INTEGER,"

                + KEY_CREATED_AT + " DATETIME"
                + ")";

        return CREATE_SCORING_TABLE;
    }


    @Override
    public ContentValues getContentValues(CricketScoringTarget entity) {
        ContentValues values = new ContentValues();

        values.put(SCORING_TARGET, entity.getTarget());
        values.put(SCORING_THROWS, entity.getMaxWuerfe());
        values.put(SCORING_PUNKTE, entity.getPunkte());

        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());
        values.put(SCORING_MISSES, entity.getMisses());

        values.put(PROFILE_ID, entity.getProfileId());
        // The id comes from CricketScoringDao.add, which sets it before saving, so a target added
        // on its own keeps whatever session id it already carries.
        values.put(CRICKET_ID, entity.getCricketScoringId());
        // Only an unsaved target (id 0) gets a creation time, so an update keeps the original one.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }


    @Override
    protected CricketScoringTarget getEntity(Cursor cursor) {

        CricketScoringTarget ret = new CricketScoringTarget();
        ret.setId(cursor.getInt(cursor.getColumnIndex("id")));

        ret.setTarget(cursor.getInt(cursor.getColumnIndex(SCORING_TARGET)));
        ret.setPunkte(cursor.getInt(cursor.getColumnIndex(SCORING_PUNKTE)));

        ret.setSingles(cursor.getInt(cursor.getColumnIndex(SCORING_SINGLES)));
        ret.setDoubles(cursor.getInt(cursor.getColumnIndex(SCORING_DOUBLES)));
        ret.setTriples(cursor.getInt(cursor.getColumnIndex(SCORING_TRIPLES)));
        ret.setMisses(cursor.getInt(cursor.getColumnIndex(SCORING_MISSES)));
        ret.setMaxWuerfe(cursor.getInt(cursor.getColumnIndex(SCORING_THROWS)));
        ret.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));
        ret.setCricketScoringId(cursor.getInt(cursor.getColumnIndex(CRICKET_ID)));
        ret.setDate(getCreatedAtForCursor(cursor));
        return ret;
    }

    /**
     * Returns every target whose cricketId equals the given id, in the order the database returns
     * them, or an empty list when there are none.
     */
    public List<CricketScoringTarget> getAllForEntity(long cricketScoringId) {
        List<CricketScoringTarget> ret = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + CRICKET_ID + "=" + cricketScoringId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketScoringTarget t = getEntity(c);
                // Overwrites the parent id read from the column with the argument, which the where
                // clause guarantees is the same value.
                t.setCricketScoringId(cricketScoringId);
                ret.add(t);
            } while (c.moveToNext());
        }
        return ret;
    }

    @Override
    protected boolean hasPlayTime() {
        // Target rows report no play time; CricketScoringDao.getStatistik joins playTime on the
        // session id instead.
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }
}

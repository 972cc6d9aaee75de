/*
 * Persists one row per target of a PriestleysTriples game in the priestleysTriplesTarget table,
 * linked to its game through the ENTITY_ID column. getAllForEntity reads back all rows of one game
 * for PriestleysTriplesDao.getEntity. The same column names are used for creating the table, for
 * writing content values and for reading cursors, so they must change together.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.PriestleysTriplesTarget;

import java.util.ArrayList;
import java.util.List;

public class PriestleysTriplesTargetDao extends AbstractDao<PriestleysTriplesTarget> {
    /**
     * PROFILE_ID is declared in this class with the value "profileId", and the column definition,
     * the content values and the cursor read here all use it.
     */
    private String SCORING_TARGET = "target";
    private String SCORING_THROWS = "throws";
    private String SCORING_PUNKTE = "punkte";
    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";
    private String PROFILE_ID = "profileId";


    @Override
    public String getTableName() {
        return "priestleysTriplesTarget";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + "id INTEGER PRIMARY KEY,"
                + SCORING_TARGET + " INTEGER,"
                + SCORING_THROWS + " INTEGER,"
                + SCORING_PUNKTE + " INTEGER,"
                + SCORING_SINGLES + " INTEGER,"
                + SCORING_DOUBLES + " INTEGER,"
                + SCORING_TRIPLES + " INTEGER,"
                + SCORING_MISSES + " INTEGER,"
                + PROFILE_ID + " INTEGER,"
                + ENTITY_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(PriestleysTriplesTarget entity) {
        ContentValues values = new ContentValues();

        values.put(SCORING_TARGET, entity.getTarget());
        // The throws column stores getMaxWuerfe, and getEntity reads it back into setMaxWuerfe.
        values.put(SCORING_THROWS, entity.getMaxWuerfe());
        values.put(SCORING_PUNKTE, entity.getPunkte());
        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());
        values.put(SCORING_MISSES, entity.getMisses());
        values.put(PROFILE_ID, entity.getProfileId());
        // The entity id column holds the parent game id, which PriestleysTriplesDao.add sets
        // before inserting.
        values.put(ENTITY_ID, entity.getpTriplesId());
        // Only a new row (id 0) gets a creation timestamp.
        if (entity.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected PriestleysTriplesTarget getEntity(Cursor cursor) {
        PriestleysTriplesTarget entity;

        entity = new PriestleysTriplesTarget();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setTarget(cursor.getInt(cursor.getColumnIndex(SCORING_TARGET)));
        entity.setPunkte(cursor.getInt(cursor.getColumnIndex(SCORING_PUNKTE)));
        entity.setSingles(cursor.getInt(cursor.getColumnIndex(SCORING_SINGLES)));
        entity.setDoubles(cursor.getInt(cursor.getColumnIndex(SCORING_DOUBLES)));
        entity.setTriples(cursor.getInt(cursor.getColumnIndex(SCORING_TRIPLES)));
        entity.setMisses(cursor.getInt(cursor.getColumnIndex(SCORING_MISSES)));
        entity.setMaxWuerfe(cursor.getInt(cursor.getColumnIndex(SCORING_THROWS)));
        entity.setProfileId(cursor.getInt(cursor.getColumnIndex(PROFILE_ID)));
        entity.setpTriplesId(cursor.getInt(cursor.getColumnIndex(ENTITY_ID)));
        entity.setDate(getCreatedAtForCursor(cursor));

        return entity;
    }

    /**
     * Returns every target row of the given game, in the order SQLite returns them with no order
     * by, and returns an empty list when there are none.
     */
    public List<PriestleysTriplesTarget> getAllForEntity(long entityId) {
        List<PriestleysTriplesTarget> entityList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + ENTITY_ID + "=" + entityId;
        PriestleysTriplesTarget entity;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                entity = getEntity(c);
                // This overwrites the parent id that getEntity read with getInt, replacing it with
                // the long argument of this call.
                entity.setpTriplesId(entityId);
                entityList.add(entity);
            } while (c.moveToNext());
        }
        c.close();

        return entityList;
    }

    @Override
    protected int getCId() {
        return 34;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }
}

/*
 * Maps the per-target rows of a custom scoring game to and from the customScoringTarget table.
 * Each row points to its parent game through ENTITY_ID. CustomScoringDao fills that column before
 * calling add, reads rows back through getAllForEntity when it loads a game, and deletes by the
 * same column. The parent's statistics SQL also uses these column names, so they must stay aligned
 * with its names.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.CustomScoringTarget;

import java.util.ArrayList;
import java.util.List;

public class CustomScoringTargetDao extends AbstractDao<CustomScoringTarget> {

    /**
     * The parent's statistics query tests dart_nr for 1 so that each game is counted once.
     */
    private String SCORING_TARGET = "target";
    private String DART_NR = "dart_nr";
    /**
     * The throws column holds the target's maximum number of throws (maxWuerfe).
     */
    private String SCORING_THROWS = "throws";
    private String SCORING_PUNKTE = "punkte";
    private String SCORING_SINGLES = "singles";
    private String SCORING_DOUBLES = "doubles";
    private String SCORING_TRIPLES = "triples";
    private String SCORING_MISSES = "misses";
    private String PROFILE_ID = "profileId";

    @Override
    public String getTableName() {
        return "customScoringTarget";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," +
                SCORING_TARGET + " INTEGER," + DART_NR + " INTEGER," + SCORING_THROWS + " INTEGER," +
                SCORING_PUNKTE + " INTEGER," + SCORING_SINGLES + " INTEGER," + SCORING_DOUBLES + " INTEGER," +
                SCORING_TRIPLES + " INTEGER," + SCORING_MISSES + " INTEGER," +
                PROFILE_ID + " INTEGER," + ENTITY_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CustomScoringTarget entity) {
        ContentValues values = new ContentValues();
        values.put(SCORING_TARGET, entity.getTarget());
        values.put(DART_NR, entity.getDartNr());
        values.put(SCORING_THROWS, entity.getMaxWuerfe());
        values.put(SCORING_PUNKTE, entity.getPunkte());
        values.put(SCORING_SINGLES, entity.getSingles());
        values.put(SCORING_DOUBLES, entity.getDoubles());
        values.put(SCORING_TRIPLES, entity.getTriples());
        values.put(SCORING_MISSES, entity.getMisses());
        values.put(PROFILE_ID, entity.getProfileId());
        values.put(ENTITY_ID, entity.getCustomScoringId());
        // A new target (id 0) gets a creation timestamp, and later saves leave the stored one
        // untouched.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CustomScoringTarget getEntity(Cursor c) {
        CustomScoringTarget entity = new CustomScoringTarget();
        entity.setId(c.getInt(c.getColumnIndex("id")));
        entity.setDartNr(getInt(c, DART_NR));
        entity.setTarget(c.getInt(c.getColumnIndex(SCORING_TARGET)));
        entity.setPunkte(c.getInt(c.getColumnIndex(SCORING_PUNKTE)));
        entity.setSingles(c.getInt(c.getColumnIndex(SCORING_SINGLES)));
        entity.setDoubles(c.getInt(c.getColumnIndex(SCORING_DOUBLES)));
        entity.setTriples(c.getInt(c.getColumnIndex(SCORING_TRIPLES)));
        entity.setMisses(c.getInt(c.getColumnIndex(SCORING_MISSES)));
        entity.setMaxWuerfe(c.getInt(c.getColumnIndex(SCORING_THROWS)));
        entity.setProfileId(c.getInt(c.getColumnIndex(PROFILE_ID)));
        entity.setCustomScoringId(c.getInt(c.getColumnIndex(ENTITY_ID)));
        entity.setDate(getCreatedAtForCursor(c));
        return entity;
    }

    /**
     * Returns an empty list when the game has no targets. entityId is a long, so concatenating it
     * into the SQL always produces a plain number.
     */
    public List<CustomScoringTarget> getAllForEntity(long entityId) {
        List<CustomScoringTarget> targets = new ArrayList<CustomScoringTarget>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + ENTITY_ID + "=" + entityId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CustomScoringTarget entry = getEntity(c);
                // This id equals the ENTITY_ID column already read, since that column was the
                // query filter.
                entry.setCustomScoringId(entityId);
                targets.add(entry);
            } while (c.moveToNext());
        }
        return targets;
    }

    @Override
    protected int getCId() {
        return 58;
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

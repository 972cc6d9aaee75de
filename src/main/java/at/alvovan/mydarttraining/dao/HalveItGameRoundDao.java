/*
 * Maps HalveItGameRound objects to rows of the HalveItGameRound table and back. getContentValues
 * turns a round into column values for writing, getEntity rebuilds a round from the cursor's
 * current row, and getAllForEntity loads every round of one game by its game id. Both directions
 * share two encodings: the hit flag is stored as 1 or 0, and the target as its enum constant name.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.HalveItGameRound;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;

import java.util.ArrayList;
import java.util.List;

public class HalveItGameRoundDao extends AbstractDao<HalveItGameRound> {

    /**
     * Column names shared by createTableString, getContentValues and getEntity, so renaming one
     * changes the schema and both mappings at once.
     */
    private String RUNDEN_NUMMER = "rundenNummer";
    private String TARGET = "target";
    private String HALVE_IT_GAME_ID = "halveItGameId";
    private String HIT = "hit";
    private String SCORE = "score";

    @Override
    public String getTableName() {
        return "HalveItGameRound";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE  IF NOT EXISTS "
                + getTableName() + PRIMARY_KEY_ID
                + RUNDEN_NUMMER + TYPE_INTEGER_BLANK_SEP
                + HIT + TYPE_INTEGER_BLANK_SEP
                + SCORE + TYPE_INTEGER_BLANK_SEP
                + TARGET + TYPE_TEXT_BLANK_SEP
                + HALVE_IT_GAME_ID + TYPE_INTEGER_BLANK_SEP
                + CREATED_AT_CLOSE;
    }

    @Override
    public ContentValues getContentValues(HalveItGameRound entity) {
        ContentValues values = new ContentValues();
        values.put(RUNDEN_NUMMER, entity.getRundenNr());
        // Stored by constant name, so renaming a HalveItTargetEnum constant makes valueOf in
        // getEntity fail on rows written before the rename.
        values.put(TARGET, entity.getTargetEnum().name());
        values.put(SCORE, entity.getScore());
        values.put(HIT, entity.isHit()?1:0);
        values.put(HALVE_IT_GAME_ID, entity.getHalveItGameId());
        // Only an entity with id 0 gets a creation timestamp; for a nonzero id the values leave
        // created_at out, so writing them does not replace it.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItGameRound getEntity(Cursor cursor) {
        HalveItGameRound entity = new HalveItGameRound();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setHalveItGameId(cursor.getInt(cursor.getColumnIndex(HALVE_IT_GAME_ID)));
        entity.setRundenNr(getInt(cursor, RUNDEN_NUMMER));
        entity.setHit(getInt(cursor, HIT) == 1);
        entity.setScore(getInt(cursor, SCORE));
        // valueOf throws IllegalArgumentException when the stored text names no constant, and
        // NullPointerException when the column is NULL.
        entity.setTargetEnum(HalveItTargetEnum.valueOf(cursor.getString(cursor.getColumnIndex(TARGET))));
        entity.setDate(getCreatedAtForCursor(cursor));
        return entity;
    }

    /**
     * Returns an empty list when the game has no rounds; rows come in the order SQLite yields
     * them, since the query has no ORDER BY.
     */
    public List<HalveItGameRound> getAllForEntity(long halveItGameId) {
        List entities = new ArrayList<HalveItGameRound>();
        String selectQuery = "SELECT  * FROM " + getTableName()
                + " where " + HALVE_IT_GAME_ID + "=" + halveItGameId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                HalveItGameRound el = getEntity(c);
                // Sets the game id from the long argument, the same value the query filtered on,
                // replacing the one getEntity read as an int.
                el.setHalveItGameId(halveItGameId);
                entities.add(el);
            } while (c.moveToNext());
        }
        return entities;
    }

    @Override
    protected int getCId() {
        return 20;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

}

/*
 * Persists HalveItRound objects in the HalveItRound table, each linked to a parent row through its
 * entityId column. Writes go through getContentValues, getEntity rebuilds a round from the
 * cursor's current row, and getAllForEntity collects all rounds of one parent id.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.HalveItRound;
import at.alvovan.mydarttraining.enums.HalveItTargetEnum;

import java.util.ArrayList;
import java.util.List;

public class HalveItRoundDao extends AbstractDao<HalveItRound> {

    private String RUNDEN_NUMMER = "rundenNummer";
    private String TARGET = "target";
    private String ENTITY_ID = "entityId";


    @Override
    public String getTableName() {
        return "HalveItRound";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE  IF NOT EXISTS "
                + getTableName() + PRIMARY_KEY_ID
                + RUNDEN_NUMMER + TYPE_INTEGER_BLANK_SEP
                + TARGET + TYPE_TEXT_BLANK_SEP
                + ENTITY_ID + TYPE_INTEGER_BLANK_SEP
                + CREATED_AT_CLOSE;
    }

    @Override
    public ContentValues getContentValues(HalveItRound entity) {
        ContentValues values = new ContentValues();
        values.put(RUNDEN_NUMMER, entity.getRundenNr());
        // The target is kept as its constant name and parsed back with valueOf in getEntity, which
        // throws if the text names no constant.
        values.put(TARGET, entity.getTargetEnum().name());
        values.put(ENTITY_ID, entity.getEntityId());
        // created_at is only added for an entity with id 0, so the values for a stored round leave
        // its timestamp untouched.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItRound getEntity(Cursor cursor) {
        HalveItRound entity = new HalveItRound();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setEntityId(cursor.getInt(cursor.getColumnIndex(ENTITY_ID)));
        entity.setRundenNr(getInt(cursor, RUNDEN_NUMMER));
        entity.setTargetEnum(HalveItTargetEnum.valueOf(cursor.getString(cursor.getColumnIndex(TARGET))));
        entity.setDate(getCreatedAtForCursor(cursor));
        return entity;
    }

    /**
     * Filters on entityId equal to halveItGameId and sets that id on every returned round; no
     * matching row gives an empty list.
     */
    public List<HalveItRound> getAllForEntity(String entityName, long halveItGameId) {
        List entities = new ArrayList<HalveItRound>();
        String selectQuery = "SELECT  * FROM " + getTableName()
                + " where " + ENTITY_ID + "=" + halveItGameId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                HalveItRound el = getEntity(c);
                el.setEntityId(halveItGameId);
                entities.add(el);
            } while (c.moveToNext());
        }
        return entities;
    }

    @Override
    protected int getCId() {
        return 25;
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

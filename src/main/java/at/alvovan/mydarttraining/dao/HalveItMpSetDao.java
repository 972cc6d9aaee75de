/*
 * Persists the sets of a multiplayer Halve It match in halveItMpSet, linked to the match by
 * halveItMpId, and cascades to legs through HalveItMpLegDao. Adding a set inserts its row and
 * hands the new id to each leg before adding it. Deleting removes the legs first. Loading pulls in
 * the legs and, through them, the player games.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.HalveItMpSet;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class HalveItMpSetDao extends AbstractDao<HalveItMpSet> {
    

    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String HALVE_IT_MP_ID = "halveItMpId";
    
    @Override
    public String getTableName() {
        return "halveItMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                KEY_ID + " INTEGER PRIMARY KEY" +
                "," + SET_NUMMER + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                HALVE_IT_MP_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    /**
     * halveItMpId comes from getMpGameId, which HalveItMpDao.add sets from the new match id. A
     * missing winner becomes 0, and created_at is written only while the id is 0.
     */
    @Override
    public ContentValues getContentValues(HalveItMpSet entity) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entity.getSetNummer());
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);
        values.put(HALVE_IT_MP_ID, entity.getMpGameId());
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * The match id is not read back here; getAllForHalveItMpId restores it from its argument. The
     * set's legs are loaded with one query on its setId.
     */
    @Override
    protected HalveItMpSet getEntity(Cursor cursor) {

        HalveItMpSet entity = new HalveItMpSet();
        entity.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        entity.setSetNummer(cursor.getInt(cursor.getColumnIndex(SET_NUMMER)));
        entity.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));
        entity.setDate(getCreatedAtForCursor(cursor));
        HalveItMpLegDao gsDao = new HalveItMpLegDao();
        List<HalveItMpLeg> list = gsDao.getAllForSetId(entity.getId());
        entity.getLegs().addAll(list);
        return entity;
    }

    /**
     * Returns all sets of one match with their legs attached, or an empty list when no row has
     * that halveItMpId.
     */
    public List<HalveItMpSet> getAllForHalveItMpId(long id) {
        List<HalveItMpSet> list = Lists.newArrayList();

        String selectQuery = "SELECT  * FROM " + getTableName() + " where halveItMpId=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                HalveItMpSet entity = getEntity(c);
                entity.setMpGameId(id);
                list.add(entity);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * The order matters: leg rows need setId, which exists only after the set row is inserted.
     * Example: if the set gets id 7, every leg in its list is saved with setId 7.
     */
    @Override
    public long add(HalveItMpSet obj) {
        long setId = super.add(obj);
        HalveItMpLegDao sqlLegGameDao = new HalveItMpLegDao();

        for (HalveItMpLeg leg : obj.getLegs()) {
            leg.setSetId(setId);
            sqlLegGameDao.add(leg);
        }

        return setId;
    }

    /**
     * Deletes the legs from the in-memory list, each cascading to its games, and then the set row.
     * A set with no loaded legs removes only itself.
     */
    @Override
    public int delete(HalveItMpSet obj) {
        HalveItMpLegDao legDao = new HalveItMpLegDao();
        for (HalveItMpLeg set : obj.getLegs()) {
            legDao.delete(set);
        }

        return super.delete(obj);
    }

    @Override
    protected int getCId() {
        return 24;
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

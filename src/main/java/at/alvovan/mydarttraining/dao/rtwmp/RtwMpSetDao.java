/*
 * Stores one set of a multiplayer match: its number, its winner and its owning match id in
 * RtwMpGameId. RtwMpDao sets the match id before saving a set and reads sets back with
 * getAllForMpId. This class in turn writes its own id into each leg before RtwMpLegDao saves it,
 * and loads a set's legs in getEntity.
 */
package at.alvovan.mydarttraining.dao.rtwmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwMpSetDao extends AbstractDao<RtwMpSet> {

    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String RTW_MP_ID = "RtwMpGameId";

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public String getTableName() {
        return "RtwMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + RTW_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME"
                + ")";
    }
    
    @Override
    public ContentValues getContentValues(RtwMpSet entity) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entity.getSetNummer());
        // A set without a winner is stored with siegerId 0.
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0L);
        // The caller must set the match id before add. RtwMpDao.add does this for every set it
        // saves.
        values.put(RTW_MP_ID, entity.getMpGameId());
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwMpSet getEntity(Cursor cursor) {
        RtwMpSet spiel = new RtwMpSet();
        // RtwMpGameId is not read here. getAllForMpId assigns it from its argument.
        spiel.setId(getInt(cursor, "id"));
        spiel.setSetNummer(getInt(cursor, SET_NUMMER));
        spiel.setSieger(SpielerHelper.getSpielerById(getInt(cursor, SIEGER_ID)));
        spiel.setDate(getCreatedAtForCursor(cursor));

        // Reading a set also pulls in its legs, and through them their participants and scoring
        // records.
        List<RtwMpLeg> alleFuerCId = new RtwMpLegDao().getAllForSetId(spiel.getId());
        spiel.getLegs().addAll(alleFuerCId);

        return spiel;
    }

    @Override
    protected int getCId() {
        return 76;
    }

    public List<RtwMpSet> getAllForMpId(long id) {
        List<RtwMpSet> entities = Lists.newArrayList();

        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + RTW_MP_ID + "=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                RtwMpSet entity = getEntity(cursor);
                entity.setMpGameId(id);
                entities.add(entity);
            } while (cursor.moveToNext());
        }

        return entities;

    }

    @Override
    public long add(RtwMpSet entity) {
        // The set row is inserted first so that its generated id can be written into each leg's
        // setId before that leg is saved.
        long id = super.add(entity);

        RtwMpLegDao dao = new RtwMpLegDao();
        for (RtwMpLeg leg : entity.getLegs()) {
            leg.setSetId(id);
            dao.add(leg);
        }

        return id;
    }

    @Override
    public int delete(RtwMpSet entity) {
        RtwMpLegDao dao = new RtwMpLegDao();
        // Legs, with their participants and scoring records, are removed before the set row.
        for (RtwMpLeg leg : entity.getLegs()) {
            dao.delete(leg);
        }
        return super.delete(entity);
    }
}

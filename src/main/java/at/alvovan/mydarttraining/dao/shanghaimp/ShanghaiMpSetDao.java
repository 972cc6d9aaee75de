/*
 * Stores the sets of a multiplayer Shanghai match, each pointing to its match through the
 * shanghaiGameId column and owning a list of legs. add writes the set and then its legs with the
 * new set id, delete removes the legs before the set, and getEntity reloads the legs through
 * ShanghaiMpLegDao.getAllForSetId. getAllForMpId is what ShanghaiMpDao calls to rebuild a match's
 * sets.
 */
package at.alvovan.mydarttraining.dao.shanghaimp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ShanghaiMpSetDao extends AbstractDao<ShanghaiMpSet> {
    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    /**
     * The column is named shanghaiGameId, a name ShanghaiMpDao's raw join queries also rely on, so
     * both must change together.
     */
    private static final String SHANGHAI_MP_ID = "shanghaiGameId";

    @Override
    protected int getCId() {
        return 47;
    }

    @Override
    public String getTableName() {
        return "shanghaiMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER," + SHANGHAI_MP_ID + " INTEGER," + KEY_CREATED_AT
                + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ShanghaiMpSet entity) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entity.getSetNummer());
        // A set without a winner is stored with winner id 0.
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0L);
        // The match id is set by ShanghaiMpDao.add before the set is added.
        values.put(SHANGHAI_MP_ID, entity.getMpGameId());
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected ShanghaiMpSet getEntity(Cursor c) {
        ShanghaiMpSet e = new ShanghaiMpSet();
        // The id must be read first, since the legs below are looked up by it.
        e.setId(c.getInt(c.getColumnIndex("id")));
        e.setSetNummer(c.getInt(c.getColumnIndex(SET_NUMMER)));
        e.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        e.setDate(getCreatedAtForCursor(c));

        ShanghaiMpLegDao dao = new ShanghaiMpLegDao();
        List<ShanghaiMpLeg> legs = dao.getAllForSetId(e.getId());
        e.getLegs().addAll(legs);
        return e;
    }

    public List<ShanghaiMpSet> getAllForMpId(long mpId) {
        List<ShanghaiMpSet> e = Lists.newArrayList();

        // The where clause matches the shanghaiGameId column against the given match id.
        String where = "where " + SHANGHAI_MP_ID + "=" + mpId;
        String selectQuery = "SELECT  * FROM " + getTableName() + " " + where;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // The finally block closes the cursor even if loading a set or its legs throws.
        try {
            // Go over each row, build the set and add it to the list
            if (c.moveToFirst()) {
                do {
                    ShanghaiMpSet set = getEntity(c);
                    // getEntity does not read the match id column, so it is set here from the
                    // argument.
                    set.setMpGameId(mpId);
                    e.add(set);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return e;
    }

    @Override
    public long add(ShanghaiMpSet entity) {
        // The set row is inserted first so its id can serve as the setId of each leg.
        long id = super.add(entity);

        ShanghaiMpLegDao dao = new ShanghaiMpLegDao();
        for (ShanghaiMpLeg leg : entity.getLegs()) {
            // Each leg gets the new set id before being added, because
            // ShanghaiMpLegDao.getContentValues writes getSetId into the setId column.
            leg.setSetId(id);
            dao.add(leg);
        }
        return id;
    }

    @Override
    public int delete(ShanghaiMpSet entity) {
        ShanghaiMpLegDao legDao = new ShanghaiMpLegDao();
        // Legs are deleted first, each removing its own game rows, before the set row goes.
        for (ShanghaiMpLeg leg : entity.getLegs()) {
            legDao.delete(leg);
        }

        return super.delete(entity);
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

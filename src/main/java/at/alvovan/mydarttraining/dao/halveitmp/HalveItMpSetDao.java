package at.alvovan.mydarttraining.dao.halveitmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class HalveItMpSetDao extends AbstractDao<HalveItMpSet> {

    private static final String SET_NUMMER = "setNummer";
    private static final String HALVE_IT_MP_ID = "halveItMpId";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected int getCId() {
        return 24;
    }

    @Override
    public String getTableName() {
        return "halveItMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," + SET_NUMMER + " INTEGER, " + SIEGER_ID + " INTEGER, "
                + HALVE_IT_MP_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(HalveItMpSet t) {
        ContentValues values = new ContentValues();

        values.put(SET_NUMMER, t.getSetNummer());
        // A set without a winner is stored with siegerId 0.
        values.put(SIEGER_ID, t.getSieger() != null ? t.getSieger().getId() : 0);
        // mpGameId must already be set; HalveItMpDao.add assigns the new match id just before it
        // adds each set.
        values.put(HALVE_IT_MP_ID, t.getMpGameId());

        if (t.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItMpSet getEntity(Cursor cursor) {
        HalveItMpSet res = new HalveItMpSet();
        // The id is read first because getAllForSetId below selects this set's legs by
        // res.getId().
        res.setId(cursor.getInt(cursor.getColumnIndex("id")));
        res.setSetNummer(cursor.getInt(cursor.getColumnIndex(SET_NUMMER)));
        res.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));
        res.setDate(getCreatedAtForCursor(cursor));
        HalveItMpLegDao halveItMpLegDao = new HalveItMpLegDao();
        List<HalveItMpLeg> legs = halveItMpLegDao.getAllForSetId(res.getId());

        res.getLegs().addAll(legs);
        return res;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    /**
     * getEntity does not read the halveItMpId column, so each loaded set gets its match id from
     * the argument. If the match has no sets, the list is empty.
     */
    public List<HalveItMpSet> getAllForHalveItMpId(long halveItMpId) {
        List<HalveItMpSet> res = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + HALVE_IT_MP_ID + "=" + halveItMpId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                HalveItMpSet obj = getEntity(c);
                obj.setMpGameId(halveItMpId);
                res.add(obj);
            } while (c.moveToNext());
        }
        return res;
    }

    @Override
    public long add(HalveItMpSet t) {
        // The set row goes in first so its id can be given to each leg, which writes it into its
        // setId column. For example, a set stored with id 7 gives all of its legs setId 7 before
        // they are added.
        long id = super.add(t);
        HalveItMpLegDao legDao = new HalveItMpLegDao();
        for (HalveItMpLeg halveItMpLeg : t.getLegs()) {
            halveItMpLeg.setSetId(id);
            legDao.add(halveItMpLeg);
        }

        return id;
    }

    @Override
    public int delete(HalveItMpSet t) {
        // Legs are deleted before the set row, and each leg first deletes its own game rows.
        HalveItMpLegDao legDao = new HalveItMpLegDao();
        for (HalveItMpLeg halveItMpLeg : t.getLegs()) {
            legDao.delete(halveItMpLeg);
        }
        return super.delete(t);
    }
}

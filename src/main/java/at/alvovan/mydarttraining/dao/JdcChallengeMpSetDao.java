/*
 * Maps each set of a multiplayer JDC challenge match to a row in its own SQLite table and back,
 * and keeps the set's legs in step through JdcChallengeMpLegDao. Saving writes the set row first
 * and then every leg with the new set id. Deleting removes the legs before the set row. Reading a
 * set row also loads all of its legs, so each set costs one more query. The owning match id is
 * written to a column, but getEntity does not read it back, so getAllForJdcMpId sets it
 * afterwards.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMpSet;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class JdcChallengeMpSetDao extends AbstractDao<JdcChallengeMpSet> {
    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String JDC_MP_ID = "jdcMpId";

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + JDC_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(JdcChallengeMpSet object) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, object.getSetNummer());
        // A set without a winner is stored with winner id 0, not with a null column.
        values.put(SIEGER_ID, object.getSieger()!=null?object.getSieger().getId():0);
        values.put(JDC_MP_ID, object.getMpGameId());

        // Only a new set (id 0) gets a creation timestamp, so values built for a set that is
        // already stored leave its original timestamp out.
        if (object.getId()==0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected JdcChallengeMpSet getEntity(Cursor c) {
        JdcChallengeMpSet entity = new JdcChallengeMpSet();
        entity.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        entity.setSetNummer(c.getInt(c.getColumnIndex(SET_NUMMER)));
        entity.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        entity.setDate(getCreatedAtForCursor(c));
        // Sets are loaded eagerly: every set read from a cursor pulls in its legs right away.
        JdcChallengeMpLegDao dao = new JdcChallengeMpLegDao();
        List<JdcChallengeMpLeg> legs = dao.getAllForSetId(entity.getId());
        entity.getLegs().addAll(legs);
        return entity;
    }

    /**
     * Returns every set stored under one match id, each with its legs attached, or an empty list
     * when none match.
     */
    public List<JdcChallengeMpSet> getAllForJdcMpId(long id) {
        List<JdcChallengeMpSet> entities = Lists.newArrayList();
        String select = "SELECT  * FROM " + getTableName() + " where " + JDC_MP_ID + "=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                JdcChallengeMpSet entity = getEntity(c);
                // getEntity ignores the match id column, so the id that was asked for is copied
                // back onto each set.
                entity.setMpGameId(id);
                entities.add(entity);
            } while (c.moveToNext());
        }

        return entities;
    }

    @Override
    public long add(JdcChallengeMpSet set) {
        // The set row must exist first, because the id returned here becomes the set id of every
        // leg.
        long setId = super.add(set);

        JdcChallengeMpLegDao dao = new JdcChallengeMpLegDao();
        for (JdcChallengeMpLeg hg : set.getLegs()) {
            hg.setSetId(setId);
            dao.add(hg);
        }
        return setId;
    }

    @Override
    public int delete(JdcChallengeMpSet entity) {
        // Legs go before the set row, and only the legs held in the entity's list are deleted.
        JdcChallengeMpLegDao dao = new JdcChallengeMpLegDao();
        for (JdcChallengeMpLeg hg : entity.getLegs()) {
            dao.delete(hg);
        }
        return super.delete(entity);
    }

    @Override
    protected int getCId() {
        return 29;
    }

    @Override
    public String getTableName() {
        return "jdcChallengeMpSet";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }
}

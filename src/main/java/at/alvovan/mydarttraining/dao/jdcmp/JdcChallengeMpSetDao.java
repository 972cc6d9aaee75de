/*
 * Persists the sets of a JDC multiplayer match in jdcChallengeMpSet, linked to the match by
 * jdcMpId and holding set number, winner and creation time. Reading a set loads all its legs
 * through JdcChallengeMpLegDao, which goes on to load the game rows. add inserts the set and then
 * hands its generated id to every leg before inserting it; delete removes the legs before the set
 * row.
 */
package at.alvovan.mydarttraining.dao.jdcmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class JdcChallengeMpSetDao extends AbstractDao<JdcChallengeMpSet> {
    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String JDC_MP_ID = "jdcMpId";

    @Override
    protected int getCId() {
        return 29;
    }

    @Override
    public String getTableName() {
        return "jdcChallengeMpSet";
    }

    @Override
    public String createTableString() {
        String createTableHighscore = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER," + SIEGER_ID + " INTEGER," + JDC_MP_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
        return createTableHighscore;
    }

    @Override
    public ContentValues getContentValues(JdcChallengeMpSet entity) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entity.getSetNummer());
        // A set without a winner is stored with winner id 0.
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0L);
        // The match id must be set before insert; JdcChallengeMpDao.add does this with the match's
        // new id.
        values.put(JDC_MP_ID, entity.getMpGameId());
        // Only a new set (id 0) gets a creation time.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected JdcChallengeMpSet getEntity(Cursor c) {
        JdcChallengeMpSet set = new JdcChallengeMpSet();
        set.setId(c.getInt(c.getColumnIndex("id")));
        set.setSetNummer(c.getInt(c.getColumnIndex(SET_NUMMER)));
        set.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        set.setDate(getCreatedAtForCursor(c));
        JdcChallengeMpLegDao jdcChallengeMpLegDao = new JdcChallengeMpLegDao();
        // Needs the set id from the cursor above, since the legs are selected by setId.
        List<JdcChallengeMpLeg> legs = jdcChallengeMpLegDao.getAllForSetId(set.getId());
        set.getLegs().addAll(legs);
        return set;
    }


    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    public List<JdcChallengeMpSet> getAllForJdcMpId(long id) {
        List<JdcChallengeMpSet> array_list = Lists.newArrayList();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // Returns an empty list when the match has no sets.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + JDC_MP_ID + "=" + id;


        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                JdcChallengeMpSet obj = getEntity(c);
                // getEntity does not read jdcMpId, so the owning match id is restored from the
                // query argument.
                obj.setMpGameId(id);
                array_list.add(obj);
            } while (c.moveToNext());
        }

        return array_list;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public long add(JdcChallengeMpSet entity) {
        // The generated set id becomes each leg's setId; without it the legs would keep their old
        // or zero set reference.
        long id = super.add(entity);
        JdcChallengeMpLegDao legDao = new JdcChallengeMpLegDao();
        for (JdcChallengeMpLeg leg : entity.getLegs()) {
            leg.setSetId(id);
            legDao.add(leg);
        }
        return id;
    }

    @Override
    public int delete(JdcChallengeMpSet entity) {
        JdcChallengeMpLegDao legDao = new JdcChallengeMpLegDao();
        // Only legs held in memory are deleted, so the set must have been loaded with its legs.
        for (JdcChallengeMpLeg leg : entity.getLegs()) {
            legDao.delete(leg);
        }
        return super.delete(entity);
    }
}

/*
 * Persists cricket multiplayer sets in table cricketMpSet and cascades to their legs through
 * CricketMpLegDao. Saving inserts the set row first, then stamps each leg with the new set id
 * before adding it. Deleting removes the legs first, then the set row. Reading rebuilds a set from
 * a cursor row, resolves its winner through SpielerHelper and loads its legs by set id.
 * getAllForCricketMpId also restores the parent game id, which getEntity does not read.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.CricketMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketMpSetDao extends AbstractDao<CricketMpSet>{

    private static final String SIEGER_ID = "siegerId";
    private static final String CRICKET_MP_ID = "cricketMpId";
    private static final String SET_NUMMER = "setNummer";


    public CricketMpSetDao() {
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    protected int getCId() {
        return 10;
    }

    @Override
    public String getTableName() {
        return "cricketMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + CRICKET_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketMpSet e) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, e.getSetNummer());
        final Spieler sieger = e.getSieger();
        // A set without a winner is stored with -1 in siegerId, so the column always gets a
        // number.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : -1);
        values.put(CRICKET_MP_ID, e.getMpGameId());
        // The creation time is written only for an entity whose id is 0, so updating a stored set
        // keeps its original timestamp.
        if(e.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CricketMpSet getEntity(Cursor cr) {
        final CricketMpSet set = new CricketMpSet();
        set.setId(cr.getInt(cr.getColumnIndex(KEY_ID)));
        set.setSetNummer(cr.getInt(cr.getColumnIndex(SET_NUMMER)));
        // The stored winner id, including -1 for no winner, is passed to SpielerHelper unchanged.
        final Spieler sieger = SpielerHelper.getSpielerById(cr.getInt(cr.getColumnIndex(SIEGER_ID)));
        set.setSieger(sieger);
        set.setDate(getCreatedAtForCursor(cr));
        // Every set read costs one further query, which loads all legs whose set id matches this
        // row's id.
        final List<CricketLeg> cricketLegs = new CricketMpLegDao()
                .getAllForSetId(set.getId());
        set.getLegs().addAll(cricketLegs);
        return set;
    }

    public List<CricketMpSet> getAllForCricketMpId(long id) {
        List<CricketMpSet> list = new ArrayList<>();
        String sql = "SELECT  * FROM " + getTableName() + " where cricketMpId="+id;
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                final CricketMpSet entity = getEntity(cursor);
                // getEntity never reads the cricketMpId column, so the id used in the query is
                // copied onto each set here.
                entity.setMpGameId(id);
                list.add(entity);
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public long add(CricketMpSet e) {
        // The set row must be inserted first, because the leg loop needs its generated id to link
        // each leg.
        final long id =  super.add(e);
        CricketMpLegDao cricketMpLegDao = new CricketMpLegDao();
        for(CricketLeg leg : e.getLegs()) {
            leg.setSetId(id);
            cricketMpLegDao.add(leg);
        }
        return id;
    }

    @Override
    public int delete(CricketMpSet e) {
        CricketMpLegDao cricketMpLegDao = new CricketMpLegDao();
        // Only the legs held in e.getLegs() are deleted, so the set should be loaded with its legs
        // before this call.
        for(CricketLeg leg : e.getLegs()) {
            cricketMpLegDao.delete(leg);
        }
        return super.delete(e);
    }
}

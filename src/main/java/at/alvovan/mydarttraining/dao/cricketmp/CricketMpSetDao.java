/*
 * Stores the sets of a cricket match in cricketMpSet and sits in the middle of the cascade:
 * CricketMpDao hands it sets, and it hands each set's legs to CricketMpLegDao. Reading a set loads
 * all its legs and, through them, their player rows. Adding inserts the set first and then its
 * legs; deleting removes the legs first and then the set.
 */
package at.alvovan.mydarttraining.dao.cricketmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketMpSetDao extends AbstractDao<CricketMpSet> {
    private static final String CRICKET_MP_ID = "cricketMpId";
    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";

    public String getTableName() {
        return "cricketMpSet";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    protected int getCId() {
        return 10;
    }

    protected boolean hasPlayTime() {
        return false;
    }

    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + CRICKET_MP_ID + " INTEGER,"
                + KEY_CREATED_AT
                + " DATETIME)";
    }

    public ContentValues getContentValues(CricketMpSet cricketMpSet) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, cricketMpSet.getSetNummer());

        Spieler sieger = cricketMpSet.getSieger();
        // A set without a winner stores -1. getEntity passes the stored value straight to
        // SpielerHelper.getSpielerById.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : -1L);

        values.put(CRICKET_MP_ID, cricketMpSet.getMpGameId());

        if (cricketMpSet.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    /**
     * The cricketMpId column is not read here; getAllForCricketMpId fills it in after mapping.
     */
    protected CricketMpSet getEntity(Cursor cursor) {
        CricketMpSet cricketMpSet = new CricketMpSet();
        cricketMpSet.setId(cursor.getInt(cursor.getColumnIndex("id")));
        cricketMpSet.setSetNummer(cursor.getInt(cursor.getColumnIndex(SET_NUMMER)));

        Spieler sieger = SpielerHelper.getSpielerById(cursor.getInt(cursor
                .getColumnIndex(SIEGER_ID)));
        cricketMpSet.setSieger(sieger);
        cricketMpSet.setDate(getCreatedAtForCursor(cursor));

        // Legs are loaded eagerly by this set's id, each one together with its player rows.
        CricketMpLegDao cricketMpLegDao = new CricketMpLegDao();
        List<CricketLeg> legs = cricketMpLegDao.getAllForSetId(cricketMpSet.getId());

        cricketMpSet.getLegs().addAll(legs);


        return cricketMpSet;
    }

    /**
     * Returns one set per row whose cricketMpId matches, or an empty list when there are none.
     */
    public List<CricketMpSet> getAllForCricketMpId(long cricketMpId) {
        List<CricketMpSet> cricketLegs = new ArrayList<CricketMpSet>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "
                + CRICKET_MP_ID + "=" + cricketMpId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketMpSet t = getEntity(c);
                t.setMpGameId(cricketMpId);
                cricketLegs.add(t);
            } while (c.moveToNext());
        }

        return cricketLegs;
    }

    /**
     * The set row is inserted first, so its new id can be written into each leg as setId before
     * that leg is inserted.
     */
    public long add(CricketMpSet cricketMpSet) {
        long newId = super.add(cricketMpSet);

        CricketMpLegDao legDao = new CricketMpLegDao();
        for (CricketLeg leg : cricketMpSet.getLegs()) {
            leg.setSetId(newId);
            legDao.add(leg);
        }

        return newId;
    }

    /**
     * Legs go first, each with its player rows, and the set row goes last. Only legs in the
     * in-memory list are deleted.
     */
    public int delete(CricketMpSet cricketMpSet) {
        CricketMpLegDao legDao = new CricketMpLegDao();
        for (CricketLeg leg : cricketMpSet.getLegs()) {
            legDao.delete(leg);
        }

        return super.delete(cricketMpSet);
    }
}

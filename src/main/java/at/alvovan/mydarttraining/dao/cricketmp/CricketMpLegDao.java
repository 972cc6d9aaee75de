/*
 * Stores the legs of a cricket match in cricketMpLeg and cascades to the per-player rows of each
 * leg. getAllForSetId is called while a set is loaded and reads that set's legs. getEntity then
 * loads each leg's player rows through CricketGameSpielerDao. add and delete handle those same
 * rows after the leg row and before it, respectively.
 */
package at.alvovan.mydarttraining.dao.cricketmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class CricketMpLegDao extends AbstractDao<CricketLeg> {
    private static final String LEG_NUMMER = "legNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String SET_ID = "setId";

    public String getTableName() {
        return "cricketMpLeg";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    protected int getCId() {
        return 9;
    }

    protected boolean hasPlayTime() {
        return false;
    }

    /**
     * Player rows are removed before the leg row, using only the games this leg holds in memory.
     */
    public int delete(CricketLeg cricketLeg) {
        CricketGameSpielerDao cricketGameSpielerDao = new CricketGameSpielerDao();
        for (CricketGameSpieler game : cricketLeg.getGames()) {
            cricketGameSpielerDao.delete(game);
        }

        return super.delete(cricketLeg);
    }

    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT
                + " DATETIME)";
    }

    public ContentValues getContentValues(CricketLeg cricketLeg) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, cricketLeg.getLegNummer());
        values.put(SET_ID, cricketLeg.getSetId());

        Spieler sieger = cricketLeg.getSieger();
        // A missing winner is written as SQL NULL here, whereas the set and match tables use -1.
        // getEntity checks isNull and then leaves the winner unset.
        if (sieger == null) {
            values.putNull(SIEGER_ID);
        } else {
            values.put(SIEGER_ID, sieger.getId());
        }

        if (cricketLeg.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    protected CricketLeg getEntity(Cursor cursor) {
        CricketLeg cricketLeg = new CricketLeg();
        cricketLeg.setId(cursor.getInt(cursor.getColumnIndex("id")));
        cricketLeg.setLegNummer(cursor.getInt(cursor.getColumnIndex(LEG_NUMMER)));

        // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing, instead
        // of returning -1.
        final int idx = cursor.getColumnIndexOrThrow(SIEGER_ID);
        if (!cursor.isNull(idx)) {
            Spieler sieger = SpielerHelper.getSpielerById(cursor.getLong(idx));
            cricketLeg.setSieger(sieger);
        }

        cricketLeg.setDate(getCreatedAtForCursor(cursor));

        // Each leg's player rows are loaded right away and given this leg instance, which already
        // carries its id.
        CricketGameSpielerDao cricketGameSpielerDao = new CricketGameSpielerDao();
        List<CricketGameSpieler> games = cricketGameSpielerDao.getAllForLegEntity(cricketLeg);

        cricketLeg.getGames().addAll(games);


        return cricketLeg;
    }

    /**
     * getEntity does not read the setId column, so the id passed in is set on each leg here. If no
     * rows match, the list is empty.
     */
    public List<CricketLeg> getAllForSetId(long setId) {
        List<CricketLeg> cricketLegs = new ArrayList<CricketLeg>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "
                + SET_ID + "=" + setId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketLeg t = getEntity(c);
                t.setSetId(setId);
                cricketLegs.add(t);
            } while (c.moveToNext());
        }

        return cricketLegs;
    }

    /**
     * No id is written into the children here. CricketGameSpielerDao stores each game's
     * getLeg().getId(), so every game must already reference a leg that carries this row's id.
     */
    public long add(CricketLeg cricketLeg) {
        long newId = super.add(cricketLeg);

        CricketGameSpielerDao cricketGameSpielerDao = new CricketGameSpielerDao();
        for (CricketGameSpieler game : cricketLeg.getGames()) {
            cricketGameSpielerDao.add(game);
        }

        return newId;
    }

}

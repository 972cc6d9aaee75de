/*
 * Stores the sets of a multiplayer game in the xGameMpSet table and cascades every save, load and
 * delete down to the legs through XGameMpLegDao. Saving writes the set row first, then stamps the
 * new id on each leg as its setId and saves it, and the leg save in turn saves its player records.
 * Loading a set loads its legs, their player records and those records' takes, so
 * getAllForXGameMpId returns a complete tree for one game. Deleting walks the same tree in
 * reverse, removing the legs before the set row.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.XGameMpSet;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class XGameMpSetDao extends AbstractDao<XGameMpSet> {
    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String XGAME_MP_ID = "xGameMpId";

    @Override
    protected int getCId() {
        return 54;
    }

    @Override
    public String getTableName() {
        return "xGameMpSet";
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + SET_NUMMER +" INTEGER,"+SIEGER_ID+" INTEGER,"+XGAME_MP_ID+" INTEGER"
                + "," + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(XGameMpSet entity) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entity.getSetNummer());
        Spieler spieler = entity.getSieger();
        // A missing winner is stored as -1, the same way as for legs.
        values.put(SIEGER_ID, spieler == null ? -1 : spieler.getId());
        values.put(XGAME_MP_ID, entity.getMpGameId());

        // createdAt is only set on insert (id 0), so saving an existing set again does not
        // overwrite it.
        if(entity.getId() == 0){
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected XGameMpSet getEntity(Cursor c) {
        XGameMpSet set = new XGameMpSet();
        set.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        set.setSetNummer(c.getInt(c.getColumnIndex(SET_NUMMER)));
        set.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));

        set.setDate(getCreatedAtForCursor(c));
        // This must come after setId above, because the legs are selected by this set's id.
        List<XGameLeg> spieler = new XGameMpLegDao().getAllForSetId(set.getId());
        set.getLegs().addAll(spieler);

        return set;
    }

    public List<XGameMpSet> getAllForXGameMpId(long gameId) {

        List<XGameMpSet> list = new ArrayList<>();
        // Each returned set carries its legs, so the query count grows with sets times legs times
        // players.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+XGAME_MP_ID+ "="+gameId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                XGameMpSet entity = getEntity(c);
                // getEntity never reads the xGameMpId column, so the game id from the filter is
                // set here.
                entity.setMpGameId(gameId);
                list.add(entity);
            } while (c.moveToNext());
        }
        close(c);

        return list;
    }

    @Override
    public long add(XGameMpSet xGameMpSet) {
        long id = super.add(xGameMpSet);

        XGameMpLegDao legDao = new XGameMpLegDao();
        for (XGameLeg legMpGame : xGameMpSet.getLegs()) {
            // The id returned by the insert is written into each leg before it is saved, so its
            // setId column points at the new set row.
            legMpGame.setSetId(id);
            legDao.add(legMpGame);
        }

        return id;
    }

    @Override
    public int delete(XGameMpSet entity) {
        // The legs are deleted first, from the in-memory list, each one removing its own player
        // rows. Legs that were not loaded into the entity stay in the table.
        XGameMpLegDao legDao = new XGameMpLegDao();
        for (XGameLeg xGameLeg : entity.getLegs()) {
            legDao.delete(xGameLeg);
        }

        return super.delete(entity);
    }
}

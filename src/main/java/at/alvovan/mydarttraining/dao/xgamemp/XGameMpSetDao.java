/*
 * Stores the sets of a multiplayer X01 game in xGameMpSet and links each to its game through
 * xGameMpId. It sits between XGameMpDao and XGameMpLegDao in the game tree. add inserts the set
 * and then its legs with the new set id, and delete removes the legs before the set. Reading a set
 * loads its legs by id, and getAllForXGameMpId is how XGameMpDao loads a game's sets.
 */
package at.alvovan.mydarttraining.dao.xgamemp;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class XGameMpSetDao extends AbstractDao<XGameMpSet> {

    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String XGAME_MP_ID = "xGameMpId";

    @Override
    public String getTableName() {
        return "xGameMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + XGAME_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(XGameMpSet item) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, item.getSetNummer());
        Spieler sieger = item.getSieger();
        // A set without a winner is stored with siegerId -1, unlike the game table, which uses 0.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : -1L);
        // mpGameId must be set before insert; XGameMpDao.add assigns it from the game's new id.
        values.put(XGAME_MP_ID, item.getMpGameId());

        if (item.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());
        return values;
    }

    @Override
    protected XGameMpSet getEntity(Cursor c) {
        XGameMpSet item = new XGameMpSet();
        item.setId(c.getInt(c.getColumnIndex("id")));
        item.setSetNummer(c.getInt(c.getColumnIndex(SET_NUMMER)));
        item.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        item.setDate(getCreatedAtForCursor(c));
        // Legs are loaded by this set's id, each with its player games, so reading a set reads its
        // whole subtree. xGameMpId is not read here; getAllForXGameMpId fills it in from its
        // argument.
        XGameMpLegDao xGameLegDao = new XGameMpLegDao();
        List<XGameLeg> items = xGameLegDao.getAllForSetId(item.getId());
        item.getLegs().addAll(items);
        return item;
    }


    public List<XGameMpSet> getAllForXGameMpId(long id) {
        List<XGameMpSet> items = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + XGAME_MP_ID + "=" + id;

        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                XGameMpSet entity = getEntity(c);
                entity.setMpGameId(id);
                items.add(entity);
            } while (c.moveToNext());
        }

        close(c);
        return items;
    }

    @Override
    public long add(XGameMpSet entity) {
        // The set row is inserted first so its id can be written into each leg as setId before
        // that leg is added.
        long id = super.add(entity);
        XGameMpLegDao xGameLegDao = new XGameMpLegDao();
        for (XGameLeg leg : entity.getLegs()) {
            leg.setSetId(id);
            xGameLegDao.add(leg);
        }
        return id;
    }

    @Override
    public int delete(XGameMpSet entity) {
        XGameMpLegDao xGameLegDao = new XGameMpLegDao();
        // Legs are deleted before the set row, but only those held in the entity's list, so the
        // set must have been loaded with its legs.
        for (XGameLeg leg : entity.getLegs()) {
            xGameLegDao.delete(leg);
        }
        return super.delete(entity);
    }

    @Override
    protected int getCId() {
        return 54;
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

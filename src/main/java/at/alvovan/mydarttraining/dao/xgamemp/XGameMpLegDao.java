/*
 * Stores the legs of a multiplayer X01 set in xGameMpLeg, one row per leg holding its number,
 * owning set id and winner. It hands each leg's per-player games to XGameSpielerDao. add writes
 * the leg row and then its player games, and delete removes the player games first. Reading a leg
 * loads its player games from the leg object, and getAllForSetId is how XGameMpSetDao loads the
 * legs of a set.
 */
package at.alvovan.mydarttraining.dao.xgamemp;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class XGameMpLegDao extends AbstractDao<XGameLeg> {


    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    @Override
    public String getTableName() {
        return "xGameMpLeg";
    }

    @Override
    public int delete(XGameLeg entity) {
        XGameSpielerDao xGameSpielerDao = new XGameSpielerDao();
        // Only player games held in the entity's list are deleted, so the leg must have been
        // loaded with them, as getEntity does, before its row is removed.
        for (XGameSpieler set : entity.getGames()) {
            xGameSpielerDao.delete(set);
        }
        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(XGameLeg item) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, item.getLegNummer());
        values.put(SET_ID, item.getSetId());
        Spieler sieger = item.getSieger();
        // A leg without a winner is stored with siegerId -1.
        values.put(SIEGER_ID, sieger == null ? -1L : sieger.getId());

        if (item.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());
        return values;
    }

    @Override
    protected XGameLeg getEntity(Cursor c) {
        XGameLeg item = new XGameLeg();
        item.setId(c.getInt(c.getColumnIndex("id")));
        item.setLegNummer(c.getInt(c.getColumnIndex(LEG_NUMMER)));
        // The winner id is resolved back to a player through SpielerHelper.
        item.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        item.setDate(getCreatedAtForCursor(c));
        // The id is set before this call because getAllForLegEntity receives the leg object
        // itself. setId is not read from the row here; getAllForSetId fills it in from its
        // argument.
        XGameSpielerDao xGameSpielerDao = new XGameSpielerDao();
        List<XGameSpieler> items = xGameSpielerDao.getAllForLegEntity(item);
        item.getGames().addAll(items);
        return item;
    }

    public List<XGameLeg> getAllForSetId(long id) {
        List<XGameLeg> items = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + id;

        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                XGameLeg entity = getEntity(c);
                entity.setSetId(id);
                items.add(entity);
            } while (c.moveToNext());
        }

        close(c);
        return items;
    }

    @Override
    public long add(XGameLeg entity) {
        // The leg row goes in first; each player game is then added through XGameSpielerDao, and
        // the returned id is the leg's own.
        long id = super.add(entity);
        XGameSpielerDao xGameSpielerDao = new XGameSpielerDao();
        for (XGameSpieler set : entity.getGames()) {
            xGameSpielerDao.add(set);
        }
        return id;
    }

    @Override
    protected int getCId() {
        return 53;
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

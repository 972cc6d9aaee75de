/*
 * Stores the legs of a multiplayer game in the xGameMpLeg table and reads them back together with
 * their per-player records. Saving a leg writes its own row through the base add first and then
 * each XGameSpieler in its games list through XGameSpielerDao, while deleting removes those player
 * rows before the leg row. Reading builds a leg from each cursor row and fills its games through
 * XGameSpielerDao.getAllForLegEntity, which links every record back to the leg. XGameMpSetDao
 * calls getAllForSetId when it loads a set, so one set query fans out into one query per leg.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.XGameSpieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.ArrayList;
import java.util.List;

public class XGameMpLegDao extends AbstractDao<XGameLeg> {
    private static final String LEG_NUMMER = "legNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String SET_ID = "setId";

    @Override
    protected int getCId() {
        return 53;
    }

    @Override
    public String getTableName() {
        return "xGameMpLeg";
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
                + " INTEGER PRIMARY KEY," + LEG_NUMMER +" INTEGER,"+SET_ID+" INTEGER,"+SIEGER_ID+" INTEGER"
                + "," + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(XGameLeg entity) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(SET_ID, entity.getSetId());
        Spieler spieler = entity.getSieger();
        // A leg without a winner is stored with siegerId -1 instead of NULL.
        values.put(SIEGER_ID, spieler == null ? -1 : spieler.getId());

        // The creation time is only written for a new entity (id 0), so an update keeps the
        // original timestamp.
        if(entity.getId() == 0){
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected XGameLeg getEntity(Cursor c) {
        XGameLeg set = new XGameLeg();
        set.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        set.setLegNummer(c.getInt(c.getColumnIndex(LEG_NUMMER)));
        // The stored id, including -1 for a leg without a winner, is handed unchanged to
        // SpielerHelper to resolve.
        set.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));

        set.setDate(getCreatedAtForCursor(c));
        // The id must be set on the leg before this call, because the player query filters on it
        // and each record gets this leg object attached.
        List<XGameSpieler> spieler = new XGameSpielerDao().getAllForLegEntity(set);
        set.getGames().addAll(spieler);

        return set;
    }

    public List<XGameLeg> getAllForSetId(long gameId) {

        List<XGameLeg> list = new ArrayList<>();
        // gameId is a long joined into the SQL text, so no quoting is needed. An id with no legs
        // gives an empty list.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+SET_ID+ "="+gameId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                XGameLeg entity = getEntity(c);
                // getEntity does not read the setId column, so the id the leg was selected by is
                // copied onto it here.
                entity.setSetId(gameId);
                list.add(entity);
            } while (c.moveToNext());
        }
        close(c);

        return list;
    }

    @Override
    public long add(XGameLeg xGameLeg) {
        // The leg row is written before its player rows.
        long id = super.add(xGameLeg);

        XGameSpielerDao spielerDao = new XGameSpielerDao();
        for (XGameSpieler xGameSpieler : xGameLeg.getGames()) {
            spielerDao.add(xGameSpieler);
        }

        return id;
    }

    @Override
    public int delete(XGameLeg entity) {
        // Only the player records held in the entity's games list are deleted, so a leg built
        // without loading them leaves its player rows behind.
        XGameSpielerDao spielerDao = new XGameSpielerDao();
        for (XGameSpieler xGameSpieler : entity.getGames()) {
            spielerDao.delete(xGameSpieler);
        }

        return super.delete(entity);
    }

}

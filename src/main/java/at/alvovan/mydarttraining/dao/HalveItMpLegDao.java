/*
 * Persists the legs of a multiplayer Halve It match in halveItMpLeg, each tied to its set by
 * setId, and cascades to the per-player games through HalveItGameSpielerDao. Adding writes the leg
 * row and then its games. Deleting removes the games before the leg. Loading attaches the games
 * that HalveItGameSpielerDao reads for the leg.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.HalveItMpLeg;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class HalveItMpLegDao extends AbstractDao<HalveItMpLeg> {
    
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    /**
     * Walks the games held in obj, so a leg loaded through getEntity removes its player games
     * before its own row; a leg with an empty game list removes only itself.
     */
    @Override
    public int delete(HalveItMpLeg obj) {
        HalveItGameSpielerDao gsDao = new HalveItGameSpielerDao();

        for (HalveItGameSpieler gs : obj.getGames()) {
            gsDao.delete(gs);
        }
        return super.delete(obj);
    }

    @Override
    public String getTableName() {
        return "halveItMpLeg";
    }

    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                KEY_ID + " INTEGER PRIMARY KEY" +
                "," + LEG_NUMMER + " INTEGER," +
                SET_ID + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    /**
     * setId must already be set, and HalveItMpSetDao.add writes it before calling add. A missing
     * winner is stored as 0, and created_at is written only for a new row whose id is 0.
     */
    @Override
    public ContentValues getContentValues(HalveItMpLeg entity) {

        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(SET_ID, entity.getSetId());
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * setId is not read from the row here; getAllForSetId fills it in from its argument. The games
     * are looked up with the leg entity once its id is set.
     */
    @Override
    protected HalveItMpLeg getEntity(Cursor cursor) {
        HalveItMpLeg entity = new HalveItMpLeg();
        entity.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        entity.setLegNummer(cursor.getInt(cursor.getColumnIndex(LEG_NUMMER)));
        entity.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));
        entity.setDate(getCreatedAtForCursor(cursor));
        HalveItGameSpielerDao gsDao = new HalveItGameSpielerDao();
        List<HalveItGameSpieler> gslist = gsDao.getAllForLegEntity(entity);
        entity.getGames().addAll(gslist);
        return entity;
    }

    /**
     * Loads every leg of one set, each with its games, and stamps the set id onto it because
     * getEntity leaves it out. An id with no legs gives an empty list.
     */
    public List<HalveItMpLeg> getAllForSetId(long id) {
        List<HalveItMpLeg> list = Lists.newArrayList();

        String selectQuery = "SELECT  * FROM " + getTableName() + " where setId=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                HalveItMpLeg entity = getEntity(c);
                entity.setSetId(id);
                list.add(entity);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * Inserts the leg row before its games; the games are added as given, and this method writes
     * no leg id into them.
     */
    @Override
    public long add(HalveItMpLeg obj) {
        long legId = super.add(obj);
        HalveItGameSpielerDao gsDao = new HalveItGameSpielerDao();

        for (HalveItGameSpieler game : obj.getGames()) {
            gsDao.add(game);
        }

        return legId;
    }

    @Override
    protected int getCId() {
        return 23;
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

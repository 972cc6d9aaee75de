/*
 * Stores the legs of a multiplayer Shanghai set, each pointing to its set by setId and owning the
 * per-player game rows. add and delete pass through to ShanghaiGameSpielerDao for every game, and
 * getEntity loads them again through getAllForLegEntity. getAllForSetId is the entry point that
 * ShanghaiMpSetDao uses to load the legs of one set.
 */
package at.alvovan.mydarttraining.dao.shanghaimp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ShanghaiMpLegDao extends AbstractDao<ShanghaiMpLeg> {
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected int getCId() {
        return 46;
    }

    @Override
    public String getTableName() {
        return "shanghaiMpLeg";
    }

    @Override
    public int delete(ShanghaiMpLeg entity) {
        // Game rows are deleted first, each along with its Shanghai record, and then the leg row.
        ShanghaiGameSpielerDao dao = new ShanghaiGameSpielerDao();
        for (ShanghaiGameSpieler game : entity.getGames()) {
            dao.delete(game);
        }
        return super.delete(entity);
    }

    @Override
    public long add(ShanghaiMpLeg entity) {
        // The leg row is written before its games. Each game row takes its legId from its own leg
        // reference, not from the id returned here.
        long id = super.add(entity);

        ShanghaiGameSpielerDao shanghaiGameSpielerDao = new ShanghaiGameSpielerDao();
        for (ShanghaiGameSpieler game : entity.getGames()) {
            shanghaiGameSpielerDao.add(game);
        }
        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER," + SIEGER_ID + " INTEGER," + KEY_CREATED_AT
                + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ShanghaiMpLeg entity) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        // The setId is assigned by ShanghaiMpSetDao.add before this runs; a leg saved on its own
        // keeps whatever setId it already held.
        values.put(SET_ID, entity.getSetId());
        // A leg without a winner is stored with winner id 0.
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0L);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected ShanghaiMpLeg getEntity(Cursor c) {
        ShanghaiMpLeg e = new ShanghaiMpLeg();
        // The id must be set before loading the games, because getAllForLegEntity filters on
        // e.getId().
        e.setId(c.getInt(c.getColumnIndex("id")));
        e.setLegNummer(c.getInt(c.getColumnIndex(LEG_NUMMER)));
        // The setId column is not read here; getAllForSetId sets it from its argument instead.
        e.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        e.setDate(getCreatedAtForCursor(c));

        ShanghaiGameSpielerDao dao = new ShanghaiGameSpielerDao();
        List<ShanghaiGameSpieler> sets = dao.getAllForLegEntity(e);
        e.getGames().addAll(sets);
        return e;
    }

    public List<ShanghaiMpLeg> getAllForSetId(long setId) {
        List<ShanghaiMpLeg> e = Lists.newArrayList();

        // The query returns every leg whose setId equals the argument, in the order the database
        // returns the rows.
        String where = "where " + SET_ID + "=" + setId;
        String selectQuery = "SELECT  * FROM " + getTableName() + " " + where;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // Go over each row, build the leg and add it to the list
        if (c.moveToFirst()) {
            do {
                ShanghaiMpLeg leg = getEntity(c);
                leg.setSetId(setId);
                e.add(leg);
            } while (c.moveToNext());
        }
        // The cursor is closed only after all rows, and the games nested under them, have been
        // loaded.
        c.close();
        return e;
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

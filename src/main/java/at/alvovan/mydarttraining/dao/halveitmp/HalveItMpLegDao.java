package at.alvovan.mydarttraining.dao.halveitmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class HalveItMpLegDao extends AbstractDao<HalveItMpLeg> {
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected int getCId() {
        return 23;
    }

    @Override
    public String getTableName() {
        return "halveItMpLeg";
    }

    @Override
    public int delete(HalveItMpLeg t) {
        // Game rows held by the leg are deleted first, and each of those deletes also removes its
        // linked HalveItGame row.
        HalveItGameSpielerDao gameDao = new HalveItGameSpielerDao();
        for (HalveItGameSpieler halveItGameSpieler : t.getGames()) {
            gameDao.delete(halveItGameSpieler);
        }

        return super.delete(t);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," + LEG_NUMMER + " INTEGER," + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(HalveItMpLeg t) {
        ContentValues values = new ContentValues();

        values.put(LEG_NUMMER, t.getLegNummer());
        // The set id must already be on the leg; HalveItMpSetDao.add sets it to the new set's id
        // before calling add.
        values.put(SET_ID, t.getSetId());
        // A leg without a winner is stored with siegerId 0.
        values.put(SIEGER_ID, t.getSieger() != null ? t.getSieger().getId() : 0);

        if (t.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItMpLeg getEntity(Cursor cursor) {
        HalveItMpLeg res = new HalveItMpLeg();
        res.setId(cursor.getInt(cursor.getColumnIndex("id")));
        res.setLegNummer(cursor.getInt(cursor.getColumnIndex(LEG_NUMMER)));
        res.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));
        res.setDate(getCreatedAtForCursor(cursor));
        // The id must be set before this point because getAllForLegEntity selects the game rows by
        // res.getId(). Passing res also makes each game's leg reference point to this very object.
        HalveItGameSpielerDao gameSpielerDao = new HalveItGameSpielerDao();
        List<HalveItGameSpieler> games = gameSpielerDao.getAllForLegEntity(res);

        res.getGames().addAll(games);
        return res;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    /**
     * getEntity does not read the setId column, so each loaded leg gets its set id from the
     * argument instead.
     */
    public List<HalveItMpLeg> getAllForSetId(long setId) {
        List<HalveItMpLeg> res = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + setId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                HalveItMpLeg obj = getEntity(c);
                obj.setSetId(setId);
                res.add(obj);
            } while (c.moveToNext());
        }
        return res;
    }

    @Override
    public long add(HalveItMpLeg t) {
        // Game rows are stored after the leg row, but they take LEG_ID from their own leg
        // reference, not from this id, so each game's leg must already hold this leg's id.
        long id = super.add(t);

        HalveItGameSpielerDao gameSpielerDao = new HalveItGameSpielerDao();
        for (HalveItGameSpieler halveItGame : t.getGames()) {
            gameSpielerDao.add(halveItGame);
        }
        return id;
    }
}

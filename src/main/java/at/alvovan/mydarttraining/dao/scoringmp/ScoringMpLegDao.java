/*
 * Persists one leg of a multiplayer scoring set together with its game-player rows, delegating
 * those rows to ScoringGameSpielerDao. add inserts the leg and then each game-player, and delete
 * removes the game-players before the leg row. getEntity loads the leg's game-players by passing
 * itself to getAllForLegEntity. The caller fills in the parent set id: ScoringMpSetDao.add does so
 * before writing and getAllForSetId after reading.
 */
package at.alvovan.mydarttraining.dao.scoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ScoringMpLegDao extends AbstractDao<ScoringMpLeg> {

    private static final String SET_ID = "setId";
    private static final String LEG_NUMMER = "legNummer";
    private static final String SIEGER_ID = "siegerId";

    @Override
    public String getTableName() {
        return "ScoringMpLeg";
    }

    @Override
    protected int getCId() {
        return 42;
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
    public int delete(ScoringMpLeg xMp) {

        ScoringGameSpielerDao setDao = new ScoringGameSpielerDao();
        for (ScoringGameSpieler gs : xMp.getGames()) {
            setDao.delete(gs);
        }


        return super.delete(xMp);
    }

    @Override
    public long add(ScoringMpLeg xMp) {
        // The returned id is not passed to the games. Each game-player row takes legId from its
        // own getLeg().getId(), so that reference must already carry this leg's id when the loop
        // runs.
        long id = super.add(xMp);

        //Und dann alle einfügen
        ScoringGameSpielerDao setDao = new ScoringGameSpielerDao();

        for (ScoringGameSpieler gs : xMp.getGames()) {
            setDao.add(gs);
        }

        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ScoringMpLeg xMp) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, xMp.getLegNummer());
        // ScoringMpSetDao.add stamps setId on the leg before this is called.
        values.put(SET_ID, xMp.getSetId());
        // A leg without a winner stores 0.
        values.put(SIEGER_ID, xMp.getSieger() != null ? xMp.getSieger().getId() : 0L);

        if (xMp.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected ScoringMpLeg getEntity(Cursor cursor) {
        ScoringMpLeg rtl = new ScoringMpLeg();

        rtl.setId(cursor.getInt(cursor.getColumnIndex("id")));
        rtl.setLegNummer(cursor.getInt(cursor.getColumnIndex(LEG_NUMMER)));
        int siegerId = cursor.getInt(cursor.getColumnIndex(SIEGER_ID));
        Spieler sieger = SpielerHelper.getSpielerById(siegerId);
        rtl.setSieger(sieger);
        rtl.setDate(getCreatedAtForCursor(cursor));

        // The set id is not read from the cursor; getAllForSetId sets it after this returns.
        // Game-player rows are looked up by this leg's id, and each one is given this leg object.
        ScoringGameSpielerDao gsDao = new ScoringGameSpielerDao();
        List<ScoringGameSpieler> all = gsDao.getAllForLegEntity(rtl);
        rtl.getGames().addAll(all);

        return rtl;
    }

    public List<ScoringMpLeg> getAllForSetId(long setId) {
        List<ScoringMpLeg> rtl = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + setId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ScoringMpLeg mpSet = getEntity(c);
                // The query guarantees the row's setId equals the requested id, so the argument is
                // reused.
                mpSet.setSetId(setId);
                rtl.add(mpSet);
            } while (c.moveToNext());
        }

        return rtl;
    }
}

/*
 * Persists one set of a multiplayer scoring match and cascades to its legs through
 * ScoringMpLegDao. The owning match id comes from ScoringMpDao. add expects it already stamped,
 * and getAllForMpId sets it after reading because getEntity does not read that column. Loading a
 * set loads its legs, which in turn load their game-player rows and Scorings.
 */
package at.alvovan.mydarttraining.dao.scoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ScoringMpSetDao extends AbstractDao<ScoringMpSet> {

    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String SCORING_MP_ID = "scoringGameId";

    @Override
    public String getTableName() {
        return "ScoringMpSet";
    }

    @Override
    protected int getCId() {
        return 43;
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
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + SCORING_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ScoringMpSet xMp) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, xMp.getSetNummer());
        // A set without a winner stores siegerId 0.
        values.put(SIEGER_ID, xMp.getSieger() != null ? xMp.getSieger().getId() : 0L);
        // mpGameId must already hold the match id; ScoringMpDao.add sets it just before calling
        // add.
        values.put(SCORING_MP_ID, xMp.getMpGameId());

        if (xMp.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected ScoringMpSet getEntity(Cursor cursor) {
        ScoringMpSet rtl = new ScoringMpSet();

        rtl.setId(cursor.getInt(cursor.getColumnIndex("id")));
        rtl.setSetNummer(cursor.getInt(cursor.getColumnIndex(SET_NUMMER)));
        int siegerId = cursor.getInt(cursor.getColumnIndex(SIEGER_ID));
        Spieler sieger = SpielerHelper.getSpielerById(siegerId);
        rtl.setSieger(sieger);
        rtl.setDate(getCreatedAtForCursor(cursor));

        // Legs are fetched by this set's id, so a set with no leg rows gets an empty leg list.
        ScoringMpLegDao legDao = new ScoringMpLegDao();
        List<ScoringMpLeg> all = legDao.getAllForSetId(rtl.getId());
        rtl.getLegs().addAll(all);

        return rtl;
    }

    public List<ScoringMpSet> getAllForMpId(long xMpId) {
        List<ScoringMpSet> rtl = Lists.newArrayList();
        // The query has no ORDER BY, so the order of the rows is not specified. An unknown id
        // gives an empty list.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SCORING_MP_ID + "=" + xMpId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ScoringMpSet mpSet = getEntity(c);
                // getEntity leaves mpGameId unset, so the requested id is copied onto each set
                // here.
                mpSet.setMpGameId(xMpId);
                rtl.add(mpSet);
            } while (c.moveToNext());
        }

        return rtl;
    }

    @Override
    public long add(ScoringMpSet xMp) {
        // The set row must be inserted first so its id can be written into each leg's setId before
        // that leg is added.
        long id = super.add(xMp);

        //Und dann alle einfügen
        ScoringMpLegDao setDao = new ScoringMpLegDao();

        for (ScoringMpLeg leg : xMp.getLegs()) {
            leg.setSetId(id);
            setDao.add(leg);
        }

        return id;
    }

    @Override
    public int delete(ScoringMpSet xMp) {

        // Legs, and through them their game-player rows and Scorings, are deleted before the set
        // row.
        ScoringMpLegDao setDao = new ScoringMpLegDao();
        for (ScoringMpLeg leg : xMp.getLegs()) {
            setDao.delete(leg);
        }

        return super.delete(xMp);
    }
}

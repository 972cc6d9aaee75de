/*
 * Persists RtwScoringMpSet rows, holding setNummer, the sieger id and the owning game's id in
 * column RtwScoringGameId, and cascades to each set's legs through RtwScoringMpLegDao. add inserts
 * the set, then stamps its new id on every leg before adding the leg, while delete removes the
 * legs before the set. getAllForMpId, used by RtwScoringMpDao, selects the sets of one game, and
 * getEntity loads each set's legs. Reading a set therefore also reads its legs and their games.
 */
package at.alvovan.mydarttraining.dao.rtwscoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwScoringMpSetDao extends AbstractDao<RtwScoringMpSet> {

    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    /**
     * The column name differs from the constant name, and RtwScoringMpDao.deleteForSpieler joins
     * on this same column as hms.RtwScoringGameId.
     */
    private static final String RTW_SCORING_MP_ID = "RtwScoringGameId";

    @Override
    public String getTableName() {
        return "RtwScoringMpSet";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public String createTableString() {
        String createTableString = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                SET_NUMMER + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                RTW_SCORING_MP_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return createTableString;
    }

    @Override
    public ContentValues getContentValues(RtwScoringMpSet entity) {
        ContentValues ret = new ContentValues();
        ret.put(SET_NUMMER, entity.getSetNummer());
        ret.put(SIEGER_ID, entity.getSieger()!=null?entity.getSieger().getId():0);
        // mpGameId is set by RtwScoringMpDao.add from the game's new id before this set is saved.
        ret.put(RTW_SCORING_MP_ID, entity.getMpGameId());
        if (entity.getId() == 0) {
            ret.put(KEY_CREATED_AT, getDateTime());
        }
        return ret;
    }

    @Override
    protected RtwScoringMpSet getEntity(Cursor cursor) {
        RtwScoringMpSet ret = new RtwScoringMpSet();
        ret.setId(cursor.getInt(cursor.getColumnIndex("id")));
        ret.setSetNummer(getInt(cursor, SET_NUMMER));
        Spieler sieger = SpielerHelper.getSpielerById(getInt(cursor, SIEGER_ID));
        ret.setSieger(sieger);
        ret.setDate(getCreatedAtForCursor(cursor));
        RtwScoringMpLegDao RtwScoringMpLegDao = new RtwScoringMpLegDao();
        // The set's id is known at this point, so its legs are fetched with it, and each leg loads
        // its games in turn.
        List<RtwScoringMpLeg> allForSetId = RtwScoringMpLegDao.getAllForSetId(ret.getId());
        ret.getLegs().addAll(allForSetId);
        return ret;
    }

    @Override
    protected int getCId() {
        return 62;
    }

    public List<RtwScoringMpSet> getAllForMpId(long mpId) {
        List<RtwScoringMpSet> retList = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + RTW_SCORING_MP_ID + "=" + mpId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                RtwScoringMpSet retTmp = getEntity(c);
                // getEntity does not read the game id column, so it is copied from the argument
                // onto each set.
                retTmp.setMpGameId(mpId);
                retList.add(retTmp);
            } while (c.moveToNext());
        }
        return retList;
    }

    @Override
    public long add(RtwScoringMpSet entity) {
        long ret=super.add(entity);
        RtwScoringMpLegDao RtwScoringMpLegDao = new RtwScoringMpLegDao();
        for (RtwScoringMpLeg leg : entity.getLegs()) {
            // Each leg gets this set's id before its insert, so that its setId column points to
            // this row.
            leg.setSetId(ret);
            RtwScoringMpLegDao.add(leg);
        }
        return ret;
    }

    @Override
    public int delete(RtwScoringMpSet entity) {
        RtwScoringMpLegDao RtwScoringMpLegDao = new RtwScoringMpLegDao();
        // Each leg deletes its games and their RtwScoring rows first, and the set row is removed
        // last.
        for (RtwScoringMpLeg leg : entity.getLegs()) {
            RtwScoringMpLegDao.delete(leg);
        }
        return super.delete(entity);
    }
}

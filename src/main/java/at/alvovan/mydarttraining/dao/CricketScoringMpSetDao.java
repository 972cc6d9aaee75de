/*
 * Stores the sets of a cricket-scoring match in table CricketScoringMpSet, whose parent column is
 * named CricketScoringGameId. It sits between CricketScoringMpDao and CricketScoringMpLegDao. add
 * inserts the set row, then stamps each leg with the new set id before saving it. delete removes
 * the legs, and through them the player links and scorings, before the set row. Reading a set
 * loads its legs by set id, and getAllForMpId is how a match loads its sets and restores the match
 * id on each.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class CricketScoringMpSetDao extends AbstractDao<CricketScoringMpSet> {

    private static final String SIEGER_ID = "siegerId";
    /**
     * The column name differs from the constant's name, and CricketScoringMpDao.deleteForSpieler
     * joins on this literal name, so both must change together.
     */
    private static final String CRICKET_SCORING_MP_ID = "CricketScoringGameId";
    private static final String SET_NUMMER = "setNummer";

    public CricketScoringMpSetDao() {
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
    protected int getCId() {
        return 66;
    }

    @Override
    public String getTableName() {
        return "CricketScoringMpSet";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + CRICKET_SCORING_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringMpSet e) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, e.getSetNummer());
        final Spieler sieger = e.getSieger();
        // A set without a winner is stored with 0 in siegerId.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0);
        values.put(CRICKET_SCORING_MP_ID, e.getMpGameId());
        if(e.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CricketScoringMpSet getEntity(Cursor cr) {
        CricketScoringMpSet set = new CricketScoringMpSet();
        // The id must be set first, because the legs are loaded by set.getId().
        set.setId(cr.getInt(cr.getColumnIndex(KEY_ID)));
        set.setSetNummer(getInt(cr, SET_NUMMER));
        final Spieler sieger = SpielerHelper.getSpielerById(getInt(cr, SIEGER_ID));
        set.setSieger(sieger);
        set.setDate(getCreatedAtForCursor(cr));
        final List<CricketScoringMpLeg> cricketLegs = new CricketScoringMpLegDao()
                .getAllForSetId(set.getId());
        // Each set read triggers a leg query, and each leg in turn queries its player links.
        set.getLegs().addAll(cricketLegs);
        return set;
    }

    public List<CricketScoringMpSet> getAllForMpId(long id) {
        List<CricketScoringMpSet> sets = Lists.newArrayList();
        String sql = "SELECT  * FROM " + getTableName() + " where " + CRICKET_SCORING_MP_ID + "=" + id;
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                final CricketScoringMpSet entity = getEntity(cursor);
                // getEntity does not read the match column, so the queried match id is put back on
                // each set here.
                entity.setMpGameId(id);
                sets.add(entity);
            } while (cursor.moveToNext());
        }
        return sets;
    }

    @Override
    public long add(CricketScoringMpSet e) {
        // The set row must exist first, because every leg stores the returned id as its setId.
        final long id =  super.add(e);
        CricketScoringMpLegDao cricketMpLegDao = new CricketScoringMpLegDao();
        for(CricketScoringMpLeg leg : e.getLegs()) {
            leg.setSetId(id);
            cricketMpLegDao.add(leg);
        }
        return id;
    }

    @Override
    public int delete(CricketScoringMpSet e) {
        CricketScoringMpLegDao cricketMpLegDao = new CricketScoringMpLegDao();
        // Legs are deleted before the set row, and only the legs held in e.getLegs() are removed.
        for(CricketScoringMpLeg leg : e.getLegs()) {
            cricketMpLegDao.delete(leg);
        }
        return super.delete(e);
    }

}

/*
 * Stores the sets of a multiplayer cricket scoring match, one row per set with its set number,
 * sieger id and owning match id. The match id sits in the column CricketScoringGameId. The class
 * sits between CricketScoringMpDao and CricketScoringMpLegDao. add and delete cascade to the set's
 * legs, and getAllForMpId loads every set of a match together with its legs and their games.
 */
package at.alvovan.mydarttraining.dao.cricketscoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class CricketScoringMpSetDao extends AbstractDao<CricketScoringMpSet> {
    //table cols
    private static final String SIEGER_ID = "siegerId";
    private static final String SET_NUMMER = "setNummer";
    /**
     * The column is named CricketScoringGameId, and CricketScoringMpDao.deleteForSpieler joins on
     * that literal name. Renaming the column means changing both places.
     */
    private static final String CRICKET_SCORING_MP_ID = "CricketScoringGameId";

    public String getTableName(){
        return "CricketScoringMpSet";
    }

    @Override
    public int delete(CricketScoringMpSet entry) {
        CricketScoringMpLegDao cricketScoringMpLegDao = new CricketScoringMpLegDao();

        // Legs, with their games and scorings, are deleted before the set row.
        for(CricketScoringMpLeg s: entry.getLegs()){
            cricketScoringMpLegDao.delete(s);
        }

        return super.delete(entry);
    }

    @Override
    public String createTableString() {
        // Table Create Statements
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                SET_NUMMER + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                CRICKET_SCORING_MP_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringMpSet entry) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entry.getSetNummer());
        values.put(SIEGER_ID, entry.getSieger() != null ? entry.getSieger().getId() : 0);
        // mpGameId must already be set. CricketScoringMpDao.add assigns it from the match's new id
        // before calling add here.
        values.put(CRICKET_SCORING_MP_ID, entry.getMpGameId());
        if(entry.getId()==0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    protected CricketScoringMpSet getEntity(Cursor c) {
        CricketScoringMpSet j = new CricketScoringMpSet();
        j.setId(c.getInt(c.getColumnIndex("id")));
        j.setSetNummer(getInt(c, SET_NUMMER));
        j.setSieger(SpielerHelper.getSpielerById(getInt(c, SIEGER_ID)));
        j.setDate(getCreatedAtForCursor(c));

        // Legs are found by this set's id. Each leg in turn queries its games, so loading one set
        // runs one query per leg.
        List<CricketScoringMpLeg> allForLegEntity = new CricketScoringMpLegDao().getAllForSetId(j.getId());
        j.getLegs().addAll(allForLegEntity);

        return j;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected int getCId() {
        return 66;
    }

    public List<CricketScoringMpSet> getAllForMpId(long id){
        List<CricketScoringMpSet> r = Lists.newArrayList();

        // Example: a match with id 5 runs "SELECT * FROM CricketScoringMpSet where
        // CricketScoringGameId=5".
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+CRICKET_SCORING_MP_ID+"=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketScoringMpSet single = getEntity(c);
                // getEntity does not read the match id column, so it is set here from the
                // argument.
                single.setMpGameId(id);
                r.add(single);
            } while (c.moveToNext());
        }

        return r;
    }

    @Override
    public long add(CricketScoringMpSet entry) {
        // The set row is inserted first so its generated id can become each leg's setId.
        long id = super.add(entry);

        CricketScoringMpLegDao cricketScoringMpLegDao = new CricketScoringMpLegDao();

        for(CricketScoringMpLeg s: entry.getLegs()){
            // insert row
            s.setSetId(id);
            cricketScoringMpLegDao.add(s);
        }

        return id;
    }
}

/*
 * Stores the legs of a set in a multiplayer cricket scoring match, one row per leg with its leg
 * number, owning set id and sieger id. Writes and deletes cascade to the leg's games through
 * CricketScoringGameSpielerDao. Loading a leg loads its games eagerly. CricketScoringMpSetDao
 * drives this class through getAllForSetId, add and delete.
 */
package at.alvovan.mydarttraining.dao.cricketscoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class CricketScoringMpLegDao extends AbstractDao<CricketScoringMpLeg> {
    //table cols
    private static final String LEG_NUMMER = "legNummer";
    private static final String SIEGER_ID = "siegerId";
    private static final String SET_ID = "setId";

    public String getTableName(){
        return "CricketScoringMpLeg";
    }

    @Override
    public int delete(CricketScoringMpLeg entry) {
        CricketScoringGameSpielerDao gameSpielerDao = new CricketScoringGameSpielerDao();

        // Each game and its scoring are removed before the leg row. Only games present in
        // entry.getGames() are reached.
        for(CricketScoringGameSpieler s: entry.getGames()){
            gameSpielerDao.delete(s);
        }

        return super.delete(entry);
    }

    @Override
    public String createTableString() {
        // Table Create Statements
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                LEG_NUMMER + " INTEGER," +
                SET_ID + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringMpLeg entry) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entry.getLegNummer());
        // setId must be assigned before the insert. CricketScoringMpSetDao.add does this with the
        // set's newly generated id.
        values.put(SET_ID, entry.getSetId());
        // A leg without a sieger is stored with sieger id 0.
        values.put(SIEGER_ID, entry.getSieger() != null ? entry.getSieger().getId() : 0);
        if(entry.getId()==0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    protected CricketScoringMpLeg getEntity(Cursor c) {
        CricketScoringMpLeg j = new CricketScoringMpLeg();
        j.setId(c.getInt(c.getColumnIndex("id")));
        j.setLegNummer(getInt(c, LEG_NUMMER));
        j.setSieger(SpielerHelper.getSpielerById(getInt(c, SIEGER_ID)));
        j.setDate(getCreatedAtForCursor(c));

        // The games are loaded with j passed in, so each game's getLeg() refers back to this leg.
        // j has no setId yet at this point, because getAllForSetId assigns it after getEntity
        // returns.
        List<CricketScoringGameSpieler> allForLegEntity = new CricketScoringGameSpielerDao().getAllForLegEntity(j);
        j.getGames().addAll(allForLegEntity);

        return j;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    public List<CricketScoringMpLeg> getAllForSetId(long id){
        List<CricketScoringMpLeg> r = Lists.newArrayList();

        // Example: set id 3 runs "SELECT * FROM CricketScoringMpLeg where setId=3".
        String selectQuery = "SELECT  * FROM " + getTableName() + " where setId=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketScoringMpLeg single = getEntity(c);
                // getEntity does not read the setId column, so the set id is copied from the
                // argument.
                single.setSetId(id);
                r.add(single);
            } while (c.moveToNext());
        }
        c.close();

        return r;
    }

    @Override
    public long add(CricketScoringMpLeg entry) {
        // The leg row is inserted before its games. Each game takes its LEG_ID from its own
        // getLeg(), not from this returned id.
        long id = super.add(entry);

        CricketScoringGameSpielerDao gameSpielerDao = new CricketScoringGameSpielerDao();

        for(CricketScoringGameSpieler s: entry.getGames()){
            // insert row
            gameSpielerDao.add(s);
        }

        return id;
    }

    @Override
    protected int getCId() {
        return 42;
    }
}

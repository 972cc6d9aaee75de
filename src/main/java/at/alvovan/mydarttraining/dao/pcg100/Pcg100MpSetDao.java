/*
 * Stores one set of a multiplayer PracticeGuru100 match with its number, winner and owning match
 * id. It sits between Pcg100MpDao and Pcg100MpLegDao in the save, load and delete cascade. Adding
 * saves the set row, stamps its generated id on each leg as setId and then saves the legs.
 * Deleting removes the legs, and through them their games, before the set row. Loading a set pulls
 * in its legs via getAllForSetId, and getAllForMpId loads the sets of one match.
 */
package at.alvovan.mydarttraining.dao.pcg100;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpLeg;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class Pcg100MpSetDao extends AbstractDao<PracticeGuru100MpSet> {

    private static final String SET_NUMMER="setNummer";
    /**
     * Holds the owning match's id, which is taken from the entity's mpGameId.
     */
    private static final String PCG100_MP_ID="practiceGuru100GameId";
    private static final String SIEGER_ID="siegerId";



    @Override
    public String getTableName() {
        return "PracticeGuru100MpSet";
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
    protected int getCId() {
        return 72;
    }


    @Override
    public String createTableString() {
        String sql="CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY,"+

                SET_NUMMER + " INTEGER,"+
                SIEGER_ID + " INTEGER," +
                PCG100_MP_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return sql;
    }

    @Override
    public ContentValues getContentValues(PracticeGuru100MpSet entity) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, entity.getSetNummer());

        Spieler sieger=entity.getSieger();
        long siegerId=sieger!=null?sieger.getId():0;

        values.put(SIEGER_ID, siegerId);
        // mpGameId must be set before saving, and Pcg100MpDao.add sets it from the id of the match
        // row.
        values.put(PCG100_MP_ID, entity.getMpGameId());

        if(entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected PracticeGuru100MpSet getEntity(Cursor c) {
        PracticeGuru100MpSet result=new PracticeGuru100MpSet();

        result.setId(getInt(c, "id"));

        result.setSetNummer(getInt(c,SET_NUMMER));

        Spieler sieger= SpielerHelper.getSpielerById(getInt(c,SIEGER_ID));
        result.setSieger(sieger);

        result.setDate(getCreatedAtForCursor(c));

        //legs laden
        Pcg100MpLegDao legDao=new Pcg100MpLegDao();
        // Legs are queried by this set's id, so the id has to be on result before this call.
        List<PracticeGuru100MpLeg> legs=legDao.getAllForSetId(result.getId());

        result.getLegs().addAll(legs);

        return result;
    }

    public List<PracticeGuru100MpSet> getAllForMpId(long mpId) {
        List<PracticeGuru100MpSet> result= Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+PCG100_MP_ID+"="+mpId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // With no set rows for the match this returns an empty list, and Pcg100MpDao then skips
        // building its player list.
        if (c.moveToFirst()) {
            do {
                PracticeGuru100MpSet set=getEntity(c);
                // getEntity does not read the match id column back, so the value the query
                // filtered on is copied onto each set.
                set.setMpGameId(mpId);
                result.add(set);
            } while (c.moveToNext());
        }

        return result;
    }

    @Override
    public long add(PracticeGuru100MpSet entity) {
        // The set row is written first so that its id exists for the legs' setId column.
        long id=super.add(entity);

        Pcg100MpLegDao legDao=new Pcg100MpLegDao();
        for(PracticeGuru100MpLeg leg:entity.getLegs()){
            // This replaces any setId the leg already held, tying the leg to the row just written.
            leg.setSetId(id);
            legDao.add(leg);
        }
        return id;
    }

    @Override
    public int delete(PracticeGuru100MpSet entity) {
        Pcg100MpLegDao legDao=new Pcg100MpLegDao();
        // Legs go first, each removing its games, so no leg keeps this set's id after the set row
        // is gone.
        for(PracticeGuru100MpLeg leg:entity.getLegs()){
            legDao.delete(leg);
        }
        return super.delete(entity);
    }
}

/*
 * Stores one leg of a multiplayer PracticeGuru100 match: its number within the set, the owning set
 * id and the winner. Adding writes the leg row and then each player's game through
 * Pcg100GameSpielerDao, and deleting removes those games before the leg row. Reading a leg loads
 * its games with the leg itself as their leg. getAllForSetId is how Pcg100MpSetDao loads all legs
 * of a set.
 */
package at.alvovan.mydarttraining.dao.pcg100;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class Pcg100MpLegDao  extends AbstractDao<PracticeGuru100MpLeg> {
    private static final String LEG_NUMMER="legNummer";
    private static final String SIEGER_ID="siegerId";


    /**
     * Foreign key to the set row, which Pcg100MpSetDao.add assigns before the leg is saved.
     */
    private static final String SET_ID="setId";


    @Override
    public String getTableName() {
        return "PracticeGuru100MpLeg";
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
        return 71;
    }

    @Override
    public int delete(PracticeGuru100MpLeg entity) {
        // Each game delete also removes that game's nested PracticeGuru100 row.
        Pcg100GameSpielerDao dao=new Pcg100GameSpielerDao();
        for(PracticeGuru100GameSpieler spieler:entity.getGames()){
            dao.delete(spieler);
        }


        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        String sql="CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY,"+

                LEG_NUMMER + " INTEGER,"+
                SET_ID + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return sql;
    }

    @Override
    public ContentValues getContentValues(PracticeGuru100MpLeg entity) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(SET_ID, entity.getSetId());

        Spieler sieger=entity.getSieger();
        // A leg without a winner yet is stored with winner id 0.
        long siegerId=sieger!=null?sieger.getId():0;

        values.put(SIEGER_ID, siegerId);


        if(entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected PracticeGuru100MpLeg getEntity(Cursor c) {
        PracticeGuru100MpLeg result =new PracticeGuru100MpLeg();


        result.setId(getInt(c, "id"));

        result.setLegNummer(getInt(c,LEG_NUMMER));

        Spieler sieger= SpielerHelper.getSpielerById(getInt(c,SIEGER_ID));
        result.setSieger(sieger);

        result.setDate(getCreatedAtForCursor(c));

        Pcg100GameSpielerDao dao=new Pcg100GameSpielerDao();
        // Passing the leg object itself lets every loaded game point back at this leg without
        // another query.
        List<PracticeGuru100GameSpieler> gameSpieler=dao.getAllForLegEntity(result);
        result.getGames().addAll(gameSpieler);

        return result;
    }

    public List<PracticeGuru100MpLeg> getAllForSetId(long setId) {
        List<PracticeGuru100MpLeg> result=Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+SET_ID+"="+setId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                PracticeGuru100MpLeg leg =getEntity(c);
                // getEntity does not read the setId column, so the id the query filtered on is
                // copied onto each leg.
                leg.setSetId(setId);
                result.add(leg);
            } while (c.moveToNext());
        }
        c.close();

        return result;
    }

    @Override
    public long add(PracticeGuru100MpLeg entity) {
        // The leg row is saved before its games. Each game's leg id is read from the leg object it
        // holds, not from this returned id.
        long id=super.add(entity);

        Pcg100GameSpielerDao dao=new Pcg100GameSpielerDao();
        for(PracticeGuru100GameSpieler spieler:entity.getGames()){
            dao.add(spieler);
        }
        return id;
    }
}

/*
 * Persists the link between one leg of a multiplayer match and one player's PracticeGuru100 game.
 * The game itself lives in its own table through PracticeGuru100Dao, and this row stores only the
 * game's id and the leg id. Saving writes the nested game first so its id exists for this row, and
 * deleting removes the nested game before this row. Reading a leg's rows resolves each game by id
 * and rebuilds the player wrapper from the game's player id. The caller's leg object is then
 * attached, because the stored leg id is never turned back into a leg.
 */
package at.alvovan.mydarttraining.dao.pcg100;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.PracticeGuru100;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class Pcg100GameSpielerDao extends AbstractDao<PracticeGuru100GameSpieler> {

    /**
     * Column holding the id of the row that PracticeGuru100Dao wrote for the nested game.
     */
    private static final String PCG100_ID="pcg100Id";
    private static final String LEG_ID="legId";



    @Override
    public String getTableName() {
        return "PracticeGuru100GameSpieler";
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
    public long add(PracticeGuru100GameSpieler entity) {
        PracticeGuru100Dao pcg100Dao = new PracticeGuru100Dao();
        // This must run before super.add, because getContentValues reads the nested game's id for
        // the pcg100Id column. Without the setId call below, that column would get whatever id the
        // game object held before.
        long pcg100Id = pcg100Dao.add(entity.getPracticeGuru100());
        entity.getPracticeGuru100().setId(pcg100Id);



        long result= super.add(entity);

        // The generated id is stored on the entity so that later deletes or updates of it target
        // the new row.
        entity.setId(result);

        return result;
    }

    @Override
    public int delete(PracticeGuru100GameSpieler entity) {
        PracticeGuru100Dao pcg100Dao = new PracticeGuru100Dao();
        pcg100Dao.delete(entity.getPracticeGuru100());


        return super.delete(entity);
    }


    @Override
    protected int getCId() {
        return 70;
    }

    @Override
    public String createTableString() {
        String sql="CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY,"+

                LEG_ID + " INTEGER,"+
                PCG100_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return sql;
    }

    @Override
    public ContentValues getContentValues(PracticeGuru100GameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(PCG100_ID, entity.getPracticeGuru100().getId());
        values.put(LEG_ID,entity.getLeg().getId());


        // Only an entity that has not been saved yet (id 0) gets a creation timestamp, so an
        // update keeps the original one.
        if(entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected PracticeGuru100GameSpieler getEntity(Cursor c) {
        PracticeGuru100GameSpieler result=new PracticeGuru100GameSpieler();
        long pcg100Id=getInt(c,PCG100_ID);
        PracticeGuru100Dao pcg100Dao=new PracticeGuru100Dao();
        PracticeGuru100 pcg100=pcg100Dao.getById(pcg100Id);
        // If the referenced game row no longer exists, the result comes back empty: no game, no
        // player, id 0 and no date.
        if(pcg100==null){
            return result;
        }
        result.setPracticeGuru100(pcg100);

        // The player comes from the game's own player id, since this table stores no player
        // column.
        Spieler spieler= SpielerHelper.getSpielerById(pcg100.getSpielerId());
        result.setGameSpieler(new GameSpieler(spieler));

        result.setId(getInt(c,"id"));
        result.setDate(getCreatedAtForCursor(c));
        return result;
    }

    public List<PracticeGuru100GameSpieler> getAllForLegEntity(PracticeGuru100MpLeg leg) {
        List<PracticeGuru100GameSpieler> gameSpieler=Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where "+LEG_ID+"="+leg.getId();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                PracticeGuru100GameSpieler add =getEntity(c);
                // getEntity never reads the legId column, so the caller supplies the leg here, and
                // every returned entity shares this same leg object.
                add.setLeg(leg);
                gameSpieler.add(add);
            } while (c.moveToNext());
        }
        c.close();

        return gameSpieler;
    }
}

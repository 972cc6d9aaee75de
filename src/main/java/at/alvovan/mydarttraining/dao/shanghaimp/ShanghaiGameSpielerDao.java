/*
 * Stores one player's Shanghai result within a multiplayer leg as a row that links a Shanghai
 * record, kept through ShanghaiDao, to the leg's id. add and delete handle the Shanghai record
 * together with this row, writing it before the link and removing it first. getEntity rebuilds the
 * entity by loading that Shanghai record and the player it points to, while getAllForLegEntity
 * reads every row of one leg and attaches the leg object.
 */
package at.alvovan.mydarttraining.dao.shanghaimp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.ShanghaiDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ShanghaiGameSpielerDao extends AbstractDao<ShanghaiGameSpieler> {
    private static final String SHANGHAI_ID = "shanghaiId";
    private static final String LEG_ID = "legId";

    @Override
    protected int getCId() {
        return 44;
    }

    @Override
    public long add(ShanghaiGameSpieler entity) {
        // The Shanghai record must be written first: getContentValues reads
        // entity.getShanghai().getId() for the shanghaiId column, so storing this row before it
        // would save whatever id the record held, such as 0.
        ShanghaiDao dao = new ShanghaiDao();
        long id = dao.add(entity.getShanghai());
        entity.getShanghai().setId(id);

        // The id returned by the base insert replaces the Shanghai id held in the local variable
        // and is written back onto the entity.
        id = super.add(entity);
        entity.setId(id);
        return id;
    }

    @Override
    public int delete(ShanghaiGameSpieler entity) {
        ShanghaiDao dao = new ShanghaiDao();
        // The linked Shanghai record is removed before this row, so deleting a leg or match also
        // removes each player's Shanghai data.
        dao.delete(entity.getShanghai());
        return super.delete(entity);
    }

    @Override
    public String getTableName() {
        return "shanghaiGameSpieler";
    }

    @Override
    public String createTableString() {
        // The literal legId column must match LEG_ID, which getContentValues and
        // getAllForLegEntity use.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,legId INTEGER,"
                + SHANGHAI_ID + " INTEGER," + KEY_CREATED_AT
                + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ShanghaiGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(SHANGHAI_ID, entity.getShanghai().getId());
        values.put(LEG_ID, entity.getLeg().getId());
        // The creation time is only set while the id is 0, so saving an entity that already has an
        // id leaves the stored value untouched.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected ShanghaiGameSpieler getEntity(Cursor c) {
        ShanghaiGameSpieler e = new ShanghaiGameSpieler();

        // The id is read with getInt, so only its 32-bit value reaches the long.
        long shanghaiId = c.getInt(c.getColumnIndex(SHANGHAI_ID));
        ShanghaiDao shanghaiDao = new ShanghaiDao();
        Shanghai shanghai = shanghaiDao.getById(shanghaiId);
        // If the Shanghai record is missing, a bare entity with no id, Shanghai or GameSpieler is
        // returned; ShanghaiMpDao skips such entries because their GameSpieler is null.
        if (shanghai == null) {
            return e;
        }
        e.setShanghai(shanghai);
        Spieler spieler = SpielerHelper.getSpielerById(shanghai.getSpielerId());
        GameSpieler gameSpieler = new GameSpieler(spieler);
        e.setGameSpieler(gameSpieler);
        e.setId(c.getInt(c.getColumnIndex("id")));
        e.setDate(getCreatedAtForCursor(c));

        return e;
    }

    public List<ShanghaiGameSpieler> getAllForLegEntity(ShanghaiMpLeg leg) {
        List<ShanghaiGameSpieler> e = Lists.newArrayList();

        // The leg is not stored by getEntity, so it is set here from the argument; the where
        // clause is built from the leg's numeric id.
        String where = "where " + LEG_ID + "=" + leg.getId();
        String selectQuery = "SELECT  * FROM " + getTableName() + " " + where;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // Go over each row, build the entity and add it to the list
        if (c.moveToFirst()) {
            do {
                ShanghaiGameSpieler sp = getEntity(c);
                sp.setLeg(leg);
                e.add(sp);
            } while (c.moveToNext());
        }
        return e;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }
}

/*
 * Stores the per-player link between a Shanghai multiplayer leg and that player's Shanghai record,
 * as one row with a legId and a shanghaiId. add saves the Shanghai through ShanghaiDao before the
 * link row, and delete removes the Shanghai before the link. Loading fetches the Shanghai by id
 * and wraps its player in a new GameSpieler. getAllForLegEntity returns all player rows of one leg
 * with that leg attached.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.Shanghai;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ShanghaiGameSpielerDao extends AbstractDao<ShanghaiGameSpieler> {


	private static final String LEG_ID = "legId";
	private static final String SHANGHAI_ID = "shanghaiId";

    @Override
    public long add(ShanghaiGameSpieler gs) {

        // The Shanghai row must exist first: its generated id is written back so that
        // getContentValues stores it as shanghaiId.
        long scId = new ShanghaiDao().add(gs.getShanghai());
        gs.getShanghai().setId(scId);
        long result = super.add(gs);
        gs.setId(result);
        return result;

    }

    @Override
    public int delete(ShanghaiGameSpieler entity) {

        new ShanghaiDao().delete(entity.getShanghai());

        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + LEG_ID + " INTEGER," + SHANGHAI_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ShanghaiGameSpieler entity) {
        ContentValues values = new ContentValues();

        values.put(SHANGHAI_ID, entity.getShanghai().getId());
        // getLeg() must be set and must carry the saved leg's id; a null leg throws here.
        values.put(LEG_ID, entity.getLeg().getId());

        //db insert
        if (entity.getId() == 0) {
            // Only an entity with id 0 gets a creation time in this map.
            values.put(KEY_CREATED_AT, getDateTime());
        }


        return values;
    }

    @Override
    protected ShanghaiGameSpieler getEntity(Cursor cursor) {
        ShanghaiGameSpieler result = new ShanghaiGameSpieler();

        long scId = cursor.getInt(cursor.getColumnIndex(SHANGHAI_ID));
        Shanghai shanghai = new ShanghaiDao().getById(scId);
        // Without a matching Shanghai, the entity comes back with no id, date, record or
        // GameSpieler set.
        if (shanghai == null) {
            return result;
        }
        result.setShanghai(shanghai);
        // The player is resolved from the Shanghai's spielerId, not from a column of this table.
        Spieler spieler = SpielerHelper.getSpielerById(shanghai.getSpielerId());

        result.setGameSpieler(new GameSpieler(spieler));
        result.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        result.setDate(getCreatedAtForCursor(cursor));

        return result;
    }

    public List<ShanghaiGameSpieler> getAllForLegEntity(ShanghaiMpLeg leg) {

        List<ShanghaiGameSpieler> results = Lists.newArrayList();
        String where = " where " + LEG_ID + "=" + leg.getId();
        String selectQuery = "SELECT  * FROM " + getTableName() + where;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShanghaiGameSpieler entity = getEntity(cursor);
                // The leg is not read from the row, so the passed leg object is attached to each
                // entry.
                entity.setLeg(leg);
                results.add(entity);
            } while (cursor.moveToNext());
        }

        return results;

    }

    @Override
    protected int getCId() {
        return 44;
    }

    @Override
    public String getTableName() {
        return "shanghaiGameSpieler";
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

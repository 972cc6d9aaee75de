/*
 * Stores one player's Halve It game inside a multiplayer leg, as a row that links a leg id to a
 * HalveItGame id. Adding and deleting act on the linked game through HalveItGameDao first, and
 * then on this table. Loading rebuilds the game and its player from the stored game id.
 * HalveItMpLegDao drives this class: it adds and deletes these rows for each leg and loads them
 * with getAllForLegEntity, which also sets each row's leg back-reference.
 */
package at.alvovan.mydarttraining.dao.halveitmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.HalveItGameDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class HalveItGameSpielerDao extends AbstractDao<HalveItGameSpieler> {

    private static final String HALVE_IT_GAME_ID = "halveItGameId";
    private static final String LEG_ID = "legId";

    @Override
    protected int getCId() {
        return 21;
    }

    @Override
    public String getTableName() {
        return "halveItGameSpieler";
    }

    @Override
    public long add(HalveItGameSpieler t) {
        // The game is stored first because getContentValues writes the game's id into this row.
        // Without the setId call, the row would keep whatever id the game object had before.
        long gameId = new HalveItGameDao().add(t.getGame());
        t.getGame().setId(gameId);
        long id = super.add(t);
        t.setId(id);
        return id;
    }

    @Override
    public int delete(HalveItGameSpieler t) {
        // The linked game row is removed before this link row, and the result of that first delete
        // is not checked.
        new HalveItGameDao().delete(t.getGame());

        return super.delete(t);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," + LEG_ID + " INTEGER," + HALVE_IT_GAME_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(HalveItGameSpieler t) {
        ContentValues values = new ContentValues();

        values.put(HALVE_IT_GAME_ID, t.getGame().getId());
        // LEG_ID is read from the entity's own leg reference, so the leg must be set and must
        // already hold its database id when this runs.
        values.put(LEG_ID, t.getLeg().getId());

        // Only an entity whose id is still 0 gets a creation time, so this method never rewrites
        // created_at for an entity that already has an id.
        if (t.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItGameSpieler getEntity(Cursor cursor) {
        HalveItGameSpieler res = new HalveItGameSpieler();

        long halveItGameId = cursor.getInt(cursor.getColumnIndex(HALVE_IT_GAME_ID));
        HalveItGame game = new HalveItGameDao().getById(halveItGameId);
        // If the linked game row no longer exists, the method returns a bare entity with no game,
        // no player and no id.
        if (game == null) {
            return res;
        }
        res.setGame(game);
        Spieler spieler = SpielerHelper.getSpielerById(game.getSpielerId());
        res.setGameSpieler(new GameSpieler(spieler));

        res.setId(cursor.getInt(cursor.getColumnIndex("id")));

        res.setDate(getCreatedAtForCursor(cursor));
        return res;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    /**
     * getEntity does not restore the leg, so the loop sets it to the passed object and every
     * returned row shares that one leg instance. If the leg has no rows, the list is empty.
     */
    public List<HalveItGameSpieler> getAllForLegEntity(HalveItMpLeg halveItMpLeg) {
        List<HalveItGameSpieler> res = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + halveItMpLeg.getId();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                HalveItGameSpieler obj = getEntity(c);
                obj.setLeg(halveItMpLeg);
                res.add(obj);
            } while (c.moveToNext());
        }
        return res;
    }
}

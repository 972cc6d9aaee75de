/*
 * Links one player's HalveItGame to a multiplayer leg through a row holding a game id and a leg
 * id. It follows the same pattern as the cricket scoring links. add saves the game through
 * HalveItGameDao first, so its generated id can be stored in the link row. delete removes the game
 * before the link row. Reading loads the game by id and wraps the game's player in a new
 * GameSpieler. getAllForLegEntity queries by leg id and attaches the leg object to each result.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.games.HalveItGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class HalveItGameSpielerDao extends AbstractDao<HalveItGameSpieler> {

    private static final String HALVE_IT_GAME_ID = "halveItGameId";
    private static final String LEG_ID = "legId";

    public HalveItGameSpielerDao() {
    }

    @Override
    public long add(HalveItGameSpieler gamespieler) {
        //Halve It vor gameSpieler!
        final long halveItId = new HalveItGameDao().add(gamespieler.getGame());
        // The game id must be set before super.add, because getContentValues reads it for the
        // halveItGameId column.
        gamespieler.getGame().setId(halveItId);

        final long gsId = super.add(gamespieler);
        // The new link id is written back so that later deletes of this object target the right
        // row.
        gamespieler.setId(gsId);
        return gsId;
    }

    @Override
    public int delete(HalveItGameSpieler entity) {
        final HalveItGameDao halveItGameDao = new HalveItGameDao();
        halveItGameDao.delete(entity.getGame());
        return super.delete(entity);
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
        return 21;
    }

    @Override
    public String getTableName() {
        return "halveItGameSpieler";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + LEG_ID + " INTEGER,"
                + HALVE_IT_GAME_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(HalveItGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(HALVE_IT_GAME_ID, entity.getGame().getId());
        // Both a game and a leg must be set, and the leg's current id is what ties this row to its
        // leg.
        values.put(LEG_ID, entity.getLeg().getId());
        if(entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItGameSpieler getEntity(Cursor cr) {
        HalveItGameSpieler g = new HalveItGameSpieler();

        // The stored game id is read only to look up the HalveItGame it points to.
        final long halveItGameId = cr.getInt(cr.getColumnIndex(HALVE_IT_GAME_ID));
        final HalveItGame halveItGame = new HalveItGameDao().getById(halveItGameId);
        // If the game row is gone, an entity with no id, date, game or player is returned instead
        // of null, and getAllForLegEntity still adds it.
        if(halveItGame == null) {
            return g;
        }

        g.setGame(halveItGame);
        final Spieler sp = SpielerHelper.getSpielerById(halveItGame.getSpielerId());
        // Each row read gets its own GameSpieler around the player, not shared with other rows.
        final GameSpieler gs = new GameSpieler(sp);
        g.setGameSpieler(gs);
        g.setId(cr.getInt(cr.getColumnIndex(KEY_ID)));
        g.setDate(getCreatedAtForCursor(cr));

        return g;
    }

    public List<HalveItGameSpieler> getAllForLegEntity(HalveItMpLeg leg) {
        List<HalveItGameSpieler> legs = Lists.newArrayList();
        String sql = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                final HalveItGameSpieler entity = getEntity(cursor);
                // The leg passed in is attached to every entity, since the row itself holds only
                // the leg's id.
                entity.setLeg(leg);
                legs.add(entity);
            } while (cursor.moveToNext());
        }
        return legs;
    }

}

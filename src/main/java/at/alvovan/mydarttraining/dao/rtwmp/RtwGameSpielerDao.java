/*
 * Persists one player's part in a multiplayer leg as a row that links a leg id to a
 * round-the-world scoring record stored through RoundTheWorldDao. Saving writes the scoring record
 * first and then the link row. Deleting removes them in the same order. Loading rebuilds a
 * participant from its scoring record and from that record's player id. getAllForLegEntity is how
 * RtwMpLegDao reads a leg's participants.
 */
package at.alvovan.mydarttraining.dao.rtwmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwGameSpielerDao extends AbstractDao<RtwGameSpieler> {

    private static final String SCORING_ID = "scoringId";
    private static final String LEG_ID = "legId";

    @Override
    public String getTableName() {
        return "RtwGameSpieler";
    }

    @Override
    public long add(RtwGameSpieler entity) {
        RoundTheWorldDao dao = new RoundTheWorldDao();
        // The scoring record is inserted first and its new id is stored back on it.
        // getContentValues writes entity.getRtw().getId() into scoringId, so reversing these steps
        // would link a new record through its old id, such as 0.
        long rtwId = dao.add(entity.getRtw());
        entity.getRtw().setId(rtwId);
        long id = super.add(entity);
        entity.setId(id);

        return id;
    }

    @Override
    public int delete(RtwGameSpieler entity) {
        RoundTheWorldDao dao = new RoundTheWorldDao();
        dao.delete(entity.getRtw());
        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + LEG_ID + " INTEGER,"
                + SCORING_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME"
                + ")";
    }

    @Override
    public ContentValues getContentValues(RtwGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(SCORING_ID, entity.getRtw().getId());
        values.put(LEG_ID, entity.getLeg().getId());
        // Only an entity whose id is still 0 gets a creation timestamp. Values built for an
        // already stored entity leave the column out.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwGameSpieler getEntity(Cursor cursor) {
        RtwGameSpieler gameSpieler = new RtwGameSpieler();

        long scoringId = getInt(cursor, SCORING_ID);
        RoundTheWorldDao dao = new RoundTheWorldDao();
        RoundTheWorld rtw = dao.getById(scoringId);
        // With no scoring record for scoringId, the participant is returned without an id, a date,
        // a scoring record or a game player. RtwMpDao skips entries whose game player is null.
        if (rtw == null) {
            return gameSpieler;
        }
        gameSpieler.setRtw(rtw);
        Spieler spieler = SpielerHelper.getSpielerById(rtw.getSpielerId());
        gameSpieler.setGameSpieler(new GameSpieler(spieler));

        gameSpieler.setId(getInt(cursor, "id"));
        gameSpieler.setDate(getCreatedAtForCursor(cursor));

        return gameSpieler;
    }

    public List<RtwGameSpieler> getAllForLegEntity(RtwMpLeg leg) {
        List<RtwGameSpieler> entities = Lists.newArrayList();

        // Selects the link rows of one leg. Each row then costs a scoring lookup and a player
        // lookup in getEntity.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                RtwGameSpieler spieler = getEntity(cursor);
                // The legId column is not turned back into a leg object, so every participant gets
                // the caller's leg instance.
                spieler.setLeg(leg);
                entities.add(spieler);
            } while (cursor.moveToNext());
        }

        return entities;
    }

    @Override
    protected int getCId() {
        return 74;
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

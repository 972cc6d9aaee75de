/*
 * Stores the per-player part of a multiplayer RTW scoring leg as a link row that pairs a leg id
 * with the id of an RtwScoring record. The scoring record is saved through RtwScoringDao before
 * the link row and deleted before it. When a link row is read, its scoring record is fetched and
 * the player is rebuilt from that record's player id. Callers that load by leg get the leg object
 * set on each result, because the leg column is not read back.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwScoringGameSpielerDao extends AbstractDao<RtwScoringGameSpieler> {
    private static final String LEG_ID = "legId";
    private static final String SCORING_ID = "scoringId";

    @Override
    public long add(RtwScoringGameSpieler object) {
        RtwScoringDao dao = new RtwScoringDao();
        // The scoring record is saved first: getContentValues reads getScoring().getId(), so the
        // link row needs this id.
        long higId = dao.add(object.getScoring());
        object.getScoring().setId(higId);
        long higsId = super.add(object);
        // The new link id is stored on the object so that later deletes target this row.
        object.setId(higsId);
        return higsId;
    }

    @Override
    public int delete(RtwScoringGameSpieler entity) {
        RtwScoringDao dao = new RtwScoringDao();
        // The scoring record is removed before the link row that points to it.
        dao.delete(entity.getScoring());
        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + LEG_ID + " INTEGER,"
                + SCORING_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(RtwScoringGameSpieler object) {
        ContentValues values = new ContentValues();
        // The scoring record and the leg must both be present; a null one throws a
        // NullPointerException.
        values.put(SCORING_ID, object.getScoring().getId());
        values.put(LEG_ID, object.getLeg().getId());

        // Only a new link (id 0) gets a creation timestamp.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwScoringGameSpieler getEntity(Cursor c) {
        RtwScoringGameSpieler entity = new RtwScoringGameSpieler();
        // The scoring id is read as an int and widened to long for the lookup.
        long id = c.getInt(c.getColumnIndex(SCORING_ID));

        RtwScoringDao dao = new RtwScoringDao();
        RtwScoring scoring = dao.getById(id);
        // When the scoring record is missing, an empty entity is returned with no id, scoring,
        // player or date. RtwScoringMpDao skips such rows when it collects players.
        if (scoring == null) {
            return entity;
        }
        entity.setRtwScoring(scoring);
        // The player comes from the scoring record's player id; this table stores no player.
        Spieler s1 = SpielerHelper.getSpielerById(scoring.getSpielerId());
        entity.setGameSpieler(new GameSpieler(s1));
        entity.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        entity.setDate(getCreatedAtForCursor(c));

        return entity;
    }

    /**
     * Returns every link row for the leg's id, each with the given leg object attached, or an
     * empty list when none match.
     */
    public List<RtwScoringGameSpieler> getAllForLegEntity(RtwScoringMpLeg leg) {
        List<RtwScoringGameSpieler> entities = Lists.newArrayList();
        String select = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                RtwScoringGameSpieler entity = getEntity(c);
                entity.setLeg(leg);
                entities.add(entity);
            } while (c.moveToNext());
        }

        return entities;
    }

    @Override
    protected int getCId() {
        return 40;
    }

    @Override
    public String getTableName() {
        return "RtwScoringGameSpieler";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }
}

/*
 * Stores the per-player link between a multiplayer scoring leg and that player's own Scoring
 * record, as one row holding a legId and a scoringId. Saving writes the Scoring through ScoringDao
 * before the link row, and deleting removes the Scoring before the link. Loading goes the other
 * way: it fetches the Scoring by id and builds the GameSpieler from that record's player id.
 * ScoringMpLegDao uses getAllForLegEntity to attach all player rows of one leg.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ScoringGameSpielerDao extends AbstractDao<ScoringGameSpieler> {


	private static final String LEG_ID = "legId";
	private static final String SCORING_ID = "scoringId";

    @Override
    public long add(ScoringGameSpieler gs) {

        // The Scoring must be inserted first, because getContentValues stores its id in scoringId,
        // so the new id is written back onto the Scoring before the link row is saved.
        long scId = new ScoringDao().add(gs.getScoring());
        gs.getScoring().setId(scId);
        long result = super.add(gs);
        gs.setId(result);
        return result;

    }

    @Override
    public int delete(ScoringGameSpieler entity) {

        new ScoringDao().delete(entity.getScoring());

        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + LEG_ID + " INTEGER," + SCORING_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ScoringGameSpieler entity) {
        ContentValues values = new ContentValues();

        // getLeg() must be set and must hold the saved leg's id, otherwise the stored legId is
        // wrong or this line throws.
        values.put(SCORING_ID, entity.getScoring().getId());
        values.put(LEG_ID, entity.getLeg().getId());

        //db insert
        if (entity.getId() == 0) {
            // An id of 0 marks a new entity, so only a row without an id gets a creation time in
            // this map.
            values.put(KEY_CREATED_AT, getDateTime());
        }


        return values;
    }

    @Override
    protected ScoringGameSpieler getEntity(Cursor cursor) {
        ScoringGameSpieler result = new ScoringGameSpieler();

        long scId = cursor.getInt(cursor.getColumnIndex(SCORING_ID));
        Scoring scoring = new ScoringDao().getById(scId);
        // A missing Scoring yields a bare entity with no id, date, scoring or GameSpieler set;
        // ScoringMpDao skips entries whose GameSpieler is null.
        if (scoring == null) {
            return result;
        }
        result.setScoring(scoring);
        // The player comes from the Scoring's spielerId, not from a column of this table.
        Spieler spieler = SpielerHelper.getSpielerById(scoring.getSpielerId());

        result.setGameSpieler(new GameSpieler(spieler));
        result.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        result.setDate(getCreatedAtForCursor(cursor));

        return result;
    }

    public List<ScoringGameSpieler> getAllForLegEntity(ScoringMpLeg leg) {

        List<ScoringGameSpieler> results = Lists.newArrayList();
        String where = " where " + LEG_ID + "=" + leg.getId();
        String selectQuery = "SELECT  * FROM " + getTableName() + where;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ScoringGameSpieler entity = getEntity(cursor);
                // getEntity does not read legId, so the caller's leg object is attached to each
                // entry here.
                entity.setLeg(leg);
                results.add(entity);
            } while (cursor.moveToNext());
        }

        return results;

    }

    @Override
    protected int getCId() {
        return 40;
    }

    @Override
    public String getTableName() {
        return "ScoringGameSpieler";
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

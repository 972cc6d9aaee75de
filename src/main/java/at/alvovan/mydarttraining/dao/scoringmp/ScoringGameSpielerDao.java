/*
 * Stores one player's part in a multiplayer scoring leg as a row that links a leg id to a Scoring
 * record, which ScoringDao persists separately. add writes the Scoring first so its id can go into
 * the link row, and delete removes the Scoring before the row. getAllForLegEntity reads the rows
 * for a leg. It maps each one by loading its Scoring, resolving the player from the Scoring's
 * spielerId, and attaching the caller's leg object.
 */
package at.alvovan.mydarttraining.dao.scoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.ScoringDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class ScoringGameSpielerDao extends AbstractDao<ScoringGameSpieler> {

    private static final String LEG_ID = "legId";
    private static final String SCORING_ID = "scoringId";

    @Override
    public String getTableName() {
        return "ScoringGameSpieler";
    }

    @Override
    protected int getCId() {
        return 40;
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
     * The Scoring must be inserted and given its id before super.add, because getContentValues
     * reads scoring.getId() into scoringId. The leg returned by getLeg() must likewise already
     * carry its id.
     */
    @Override
    public long add(ScoringGameSpieler scoringGameSpieler) {
        long mpId = new ScoringDao().add(scoringGameSpieler.getScoring());

        scoringGameSpieler.getScoring().setId(mpId);
        long result = super.add(scoringGameSpieler);

        scoringGameSpieler.setId(result);

        return result;
    }

    @Override
    public int delete(ScoringGameSpieler scoringGameSpieler) {
        new ScoringDao().delete(scoringGameSpieler.getScoring());

        return super.delete(scoringGameSpieler);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + LEG_ID + " INTEGER,"
                + SCORING_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ScoringGameSpieler scoringGameSpieler) {
        ContentValues values = new ContentValues();

        values.put(SCORING_ID, scoringGameSpieler.getScoring().getId());
        values.put(LEG_ID, scoringGameSpieler.getLeg().getId());

        // created_at is written only while the entity has no id yet, so saving an existing row
        // keeps its original creation time.
        if (scoringGameSpieler.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected ScoringGameSpieler getEntity(Cursor cursor) {
        ScoringGameSpieler rtl = new ScoringGameSpieler();
        long scoringId = cursor.getInt(cursor.getColumnIndex(SCORING_ID));

        Scoring scoring = new ScoringDao().getById(scoringId);

        // If no matching Scoring is found, a bare entity comes back with id 0, no date and no
        // GameSpieler. ScoringMpDao.getEntity skips such entries when it collects players.
        if (scoring == null)
            return rtl;

        rtl.setScoring(scoring);

        Spieler spieler = SpielerHelper.getSpielerById(scoring.getSpielerId());

        // Each row gets a new GameSpieler wrapper, so entities from different rows never share
        // one, even for the same player.
        GameSpieler gs = new GameSpieler(spieler);

        rtl.setGameSpieler(gs);

        rtl.setId(cursor.getInt(cursor.getColumnIndex("id")));

        rtl.setDate(getCreatedAtForCursor(cursor));

        return rtl;
    }

    public List<ScoringGameSpieler> getAllForLegEntity(ScoringMpLeg xLeg) {
        List<ScoringGameSpieler> rtl = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + xLeg.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ScoringGameSpieler mpSet = getEntity(c);
                // getEntity does not read legId, so the caller's leg is attached here and every
                // returned entity references the same xLeg instance. A leg with no rows gives an
                // empty list.
                mpSet.setLeg(xLeg);
                rtl.add(mpSet);
            } while (c.moveToNext());
        }

        return rtl;
    }
}

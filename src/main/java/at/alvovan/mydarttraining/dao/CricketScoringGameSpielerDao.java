/*
 * Links one player's CricketScoring record to a multiplayer leg through a row that holds a scoring
 * id and a leg id. add saves the scoring through CricketScoringDao first, so the generated id can
 * go into the link row, and it writes both generated ids back onto the objects. delete removes the
 * scoring before the link row. Reading loads the scoring by id and wraps the scoring's player in a
 * new GameSpieler. getAllForLegEntity attaches the leg object, because no leg is built from the
 * row.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class CricketScoringGameSpielerDao extends AbstractDao<CricketScoringGameSpieler> {

    private static final String SCORING_ID = "scoringId";
    private static final String LEG_ID = "legId";

    public CricketScoringGameSpielerDao() {
    }

    @Override
    public long add(CricketScoringGameSpieler cscs) {
        //Cricket Scoring vor gameSpieler!
        final long cscId = new CricketScoringDao().add(cscs.getCricketScoring());
        // The id must be on the scoring before super.add, because getContentValues reads it for
        // the scoringId column.
        cscs.getCricketScoring().setId(cscId);

        final long gsId = super.add(cscs);
        // The caller's object receives the new link id, so a later delete of the same object
        // targets this row.
        cscs.setId(gsId);
        return gsId;
    }

    @Override
    public int delete(CricketScoringGameSpieler entity) {
        final CricketScoringDao cricketScoringDao = new CricketScoringDao();
        cricketScoringDao.delete(entity.getCricketScoring());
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
        return 40;
    }

    @Override
    public String getTableName() {
        return "CricketScoringGameSpieler";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + LEG_ID + " INTEGER,"
                + SCORING_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(SCORING_ID, entity.getCricketScoring().getId());
        // Both a scoring and a leg must be set, and the leg's current id is what ties this row to
        // its leg.
        values.put(LEG_ID, entity.getLeg().getId());
        if(entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CricketScoringGameSpieler getEntity(Cursor cr) {
        CricketScoringGameSpieler g = new CricketScoringGameSpieler();

        // The value is read only to look up the scoring row it points to.
        final long scoringId = getInt(cr, SCORING_ID);
        final CricketScoring cs = new CricketScoringDao().getById(scoringId);
        // If the scoring row no longer exists, this returns an entity with no id, date, scoring or
        // player instead of null, and getAllForLegEntity still adds it to its list.
        if(cs == null) {
            return g;
        }
        g.setCricketScoring(cs);
        final Spieler sp = SpielerHelper.getSpielerById(cs.getSpielerId());
        // Each row read gets its own GameSpieler around the player, not shared with other rows.
        final GameSpieler gs = new GameSpieler(sp);
        g.setGameSpieler(gs);
        g.setId(cr.getInt(cr.getColumnIndex(KEY_ID)));
        g.setDate(getCreatedAtForCursor(cr));

        return g;
    }

    public List<CricketScoringGameSpieler> getAllForLegEntity(CricketScoringMpLeg leg) {
        List<CricketScoringGameSpieler> legs = Lists.newArrayList();
        String sql = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                final CricketScoringGameSpieler entity = getEntity(cursor);
                // The leg passed in is set on every entity, including the empty ones left by
                // missing scorings.
                entity.setLeg(leg);
                legs.add(entity);
            } while (cursor.moveToNext());
        }
        return legs;
    }
}

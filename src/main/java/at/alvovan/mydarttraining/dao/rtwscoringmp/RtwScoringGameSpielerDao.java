/*
 * Persists one row per RtwScoringGameSpieler, linking a leg id to a separately stored RtwScoring
 * row. add writes the RtwScoring through RtwScoringDao first, so that its generated id can fill
 * the scoringId column. It then inserts this row and writes the returned id back onto the entity,
 * while delete removes the RtwScoring row before this row. Reading goes the other way:
 * getAllForLegEntity selects rows by legId, and getEntity loads each linked RtwScoring and
 * resolves its Spieler through SpielerHelper. RtwScoringMpLegDao calls these methods when it
 * saves, loads or deletes a leg.
 */
package at.alvovan.mydarttraining.dao.rtwscoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.RtwScoring;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.RtwScoringDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwScoringGameSpielerDao extends AbstractDao<RtwScoringGameSpieler> {

    private static final String SCORING_ID = "scoringId";
    private static final String LEG_ID = "legId";

    @Override
    public String getTableName() {
        return "RtwScoringGameSpieler";
    }

    @Override
    public long add(RtwScoringGameSpieler spieler) {
        RtwScoringDao rtwScoringDao = new RtwScoringDao();
        // The scoring must be inserted first, because getContentValues reads getScoring().getId();
        // without this step scoringId would hold whatever id the scoring had before, such as 0 for
        // a new one.
        long scoringId = rtwScoringDao.add(spieler.getScoring());
        spieler.getScoring().setId(scoringId);
        // The value returned by super.add is copied onto the entity, so later calls that use
        // getId() refer to the new row.
        long id = super.add(spieler);
        spieler.setId(id);
        return id;
    }

    @Override
    public int delete(RtwScoringGameSpieler spieler) {
        // The linked RtwScoring row is removed first, using the scoring held by the entity, so the
        // entity must carry the scoring that was stored.
        new RtwScoringDao().delete(spieler.getScoring());
        return super.delete(spieler);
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
    public String createTableString() {
        String createTableString = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                LEG_ID + " INTEGER," +
                SCORING_ID +" INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return createTableString;
    }

    @Override
    public ContentValues getContentValues(RtwScoringGameSpieler entity) {
        ContentValues ret = new ContentValues();
        ret.put(SCORING_ID, entity.getScoring().getId());
        ret.put(LEG_ID, entity.getLeg().getId());
        // createdAt is only written while the entity still has id 0, that is before its first
        // insert, so writing these values again keeps the original timestamp.
        if (entity.getId() == 0) {
            ret.put(KEY_CREATED_AT, getDateTime());
        }
        return ret;
    }

    @Override
    protected RtwScoringGameSpieler getEntity(Cursor cursor) {
        RtwScoringGameSpieler sg = new RtwScoringGameSpieler();
        long scoringId = cursor.getInt(cursor.getColumnIndex(SCORING_ID));
        RtwScoring scoring = new RtwScoringDao().getById(scoringId);
        // When scoringId matches no RtwScoring row, the entity is returned as the constructor left
        // it, with no scoring, id or date set.
        if(scoring==null){
            return sg;
        }
        sg.setRtwScoring(scoring);
        // The Spieler comes from the scoring's spielerId, since this table has no Spieler column
        // of its own.
        Spieler spiele = SpielerHelper.getSpielerById(scoring.getSpielerId());
        sg.setGameSpieler(new GameSpieler(spiele));
        sg.setId(cursor.getInt(cursor.getColumnIndex("id")));
        sg.setDate(getCreatedAtForCursor(cursor));
        return sg;
    }

    /**
     * Returns every row whose legId equals leg.getId(), or an empty list when none match. Each
     * entity is given the passed leg object itself, because getEntity does not read the legId
     * column.
     */
    public List<RtwScoringGameSpieler> getAllForLegEntity(RtwScoringMpLeg leg) {
        List<RtwScoringGameSpieler> localList = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                RtwScoringGameSpieler entityNew = getEntity(c);
                entityNew.setLeg(leg);
                localList.add(entityNew);
            } while (c.moveToNext());
        }
        return localList;
    }

    @Override
    protected int getCId() {
        return 40;
    }
}

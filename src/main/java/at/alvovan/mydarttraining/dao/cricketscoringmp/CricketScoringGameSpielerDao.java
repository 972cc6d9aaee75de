/*
 * Persists the rows that link one CricketScoring record to a leg of a multiplayer match, storing
 * only the two ids and a creation time. Adding or deleting a row also writes or removes the
 * referenced CricketScoring through CricketScoringDao. Loading rebuilds the scoring and a fresh
 * GameSpieler from it. getAllForLegEntity is the read path used while a leg is loaded, and it
 * attaches that leg to every row it returns.
 */
package at.alvovan.mydarttraining.dao.cricketscoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.scoring.CricketScoring;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.CricketScoringDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class CricketScoringGameSpielerDao extends AbstractDao<CricketScoringGameSpieler> {
    //table cols
    private static final String SCORING_ID = "scoringId";
    private static final String LEG_ID = "legId";

    public String getTableName(){
        return "CricketScoringGameSpieler";
    }

    @Override
    public long add(CricketScoringGameSpieler entry) {
        // The scoring is inserted first because getContentValues stores its generated id in
        // SCORING_ID. Inserting the link row first would record whatever id the scoring held
        // before.
        long id = new CricketScoringDao().add(entry.getCricketScoring());
        entry.getCricketScoring().setId(id);
        // The link row's new id is copied back, so the caller's object matches the stored row.
        id = super.add(entry);
        entry.setId(id);
        return id;
    }

    @Override
    public int delete(CricketScoringGameSpieler entry) {
        // The scoring goes before the link row, so deleting one game entry also drops its
        // CricketScoring.
        new CricketScoringDao().delete(entry.getCricketScoring());
        return super.delete(entry);
    }

    @Override
    public String createTableString() {
        // Table Create Statements
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                LEG_ID + " INTEGER," +
                SCORING_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringGameSpieler entry) {
        ContentValues values = new ContentValues();
        values.put(SCORING_ID, entry.getCricketScoring().getId());
        // entry.getLeg() must be set here, and its id is the key that getAllForLegEntity filters
        // on.
        values.put(LEG_ID, entry.getLeg().getId());
        // Only a new entry (id 0) gets a creation time, so updating an existing row keeps its
        // original KEY_CREATED_AT.
        if(entry.getId()==0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    protected CricketScoringGameSpieler getEntity(Cursor c) {
        CricketScoringGameSpieler j = new CricketScoringGameSpieler();

        long scoringId = getInt(c, SCORING_ID);

        CricketScoring cricketScoring = new CricketScoringDao().getById(scoringId);
        // If the scoring row is gone, the bare entity is returned with no scoring, GameSpieler, id
        // or date. CricketScoringMpDao skips such entries because their GameSpieler is null.
        if(cricketScoring==null)
            return j;
        j.setCricketScoring(cricketScoring);

        // The GameSpieler is built new from the spieler id stored on the scoring, so each loaded
        // game holds its own instance.
        Spieler spielerById = SpielerHelper.getSpielerById(cricketScoring.getSpielerId());
        GameSpieler gp1 = new GameSpieler(spielerById);
        j.setGameSpieler(gp1);

        j.setId(c.getInt(c.getColumnIndex("id")));
        j.setDate(getCreatedAtForCursor(c));
        return j;
    }

    public List<CricketScoringGameSpieler> getAllForLegEntity(CricketScoringMpLeg entity){
        List<CricketScoringGameSpieler> r = Lists.newArrayList();

        // Example: a leg with id 7 runs "SELECT * FROM CricketScoringGameSpieler where legId=7".
        String selectQuery = "SELECT  * FROM " + getTableName() + " where legId=" + entity.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CricketScoringGameSpieler single = getEntity(c);
                // getEntity never reads the leg, so it is attached here from the argument.
                single.setLeg(entity);
                r.add(single);
            } while (c.moveToNext());
        }
        c.close();

        return r;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected int getCId() {
        return 40;
    }
}

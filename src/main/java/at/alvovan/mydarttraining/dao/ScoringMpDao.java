/*
 * Persists a multiplayer scoring match as the root of a tree: ScoringMp rows own ScoringMpSet rows
 * through scoringGameId, sets own ScoringMpLeg rows, and legs own ScoringGameSpieler link rows
 * that point at each player's Scoring. add and delete walk this tree through the set DAO, which
 * cascades further down, so one call saves or removes a whole match. Loading a match likewise
 * pulls in its sets, legs and player records and then rebuilds the match's player list. The two
 * query methods join across all five tables to find a player's matches or training days.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.ScoringMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

/**
 * Game Dao.
 *
 */
public class ScoringMpDao extends AbstractDao<ScoringMp> {

    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";


    @Override
    public int delete(ScoringMp entity) {
        //delete every Set as well
        ScoringMpSetDao dao = new ScoringMpSetDao();
        // Deletion follows the sets held in memory, not a database lookup, so the entity must have
        // been loaded with its sets for the child rows to be removed.
        for (ScoringMpSet set : entity.getSets()) {
            dao.delete(set);
        }

        return super.delete(entity);
    }

    @Override
    public long add(ScoringMp entity) {
        // The match row is inserted first so that its generated id can be stamped on each set
        // before that set is saved.
        long mpId = super.add(entity);
        ScoringMpSetDao dao = new ScoringMpSetDao();
        for (ScoringMpSet set : entity.getSets()) {
            set.setMpGameId(mpId);
            dao.add(set);
        }
        return mpId;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + WINNING_SETS + " INTEGER," + WINNING_LEGS
                + " INTEGER," + SIEGER_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ScoringMp mpGame) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, mpGame.getWinningSets());
        values.put(WINNING_LEGS, mpGame.getWinningLegs());

        Spieler sieger = mpGame.getSieger();
        // A match with no winner stores 0 in siegerId.
        values.put(SIEGER_ID, (sieger != null ? sieger.getId() : 0));

        //db insert
        if (mpGame.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());

        }

        return values;
    }

    @Override
    protected ScoringMp getEntity(Cursor cursor) {
        ScoringMp result = new ScoringMp();
        result.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        result.setWinningSets(cursor.getInt(cursor.getColumnIndex(WINNING_SETS)));
        result.setWinningLegs(cursor.getInt(cursor.getColumnIndex(WINNING_LEGS)));
        result.setDate(getCreatedAtForCursor(cursor));

        Spieler sieger = SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID)));
        result.setSieger(sieger);

        //get all Sets
        ScoringMpSetDao setDao = new ScoringMpSetDao();
        // result.getId() must already be set, because sets are found by scoringGameId; each set
        // then loads its legs and their player records in turn.
        List<ScoringMpSet> sets = setDao.getAllForMpId(result.getId());
        result.getSets().addAll(sets);

        //add all the spiele
        if (!result.getSets().isEmpty()) {
            // The player list comes from the first leg of the first set only, and each GameSpieler
            // taken from it gets a back-reference to this match.
            ScoringMpSet scoringMpSet = result.getSets().get(0);
            ScoringMpLeg scoringMpLeg = scoringMpSet.getLegs().iterator().next();
            for (ScoringGameSpieler scoringGameSpieler : scoringMpLeg.getGames()) {
                GameSpieler gameSpieler = scoringGameSpieler.getGameSpieler();
                if (gameSpieler == null) {
                    continue;
                }
                result.getGameSpieler().add(gameSpieler);
                scoringGameSpieler.getGameSpieler().setMpGame(result);
            }
        }
        return result;
    }

    public void deleteForSpieler(Spieler spieler) {

        // Finds the matches that contain a Scoring of this player by joining from scoring up
        // through the link, leg and set tables to ScoringMp; each match found is then removed with
        // the full cascade.
        String query = "select hmp.* From scoring hg join scoringGameSpieler hgs on hg.Id=hgs.scoringId join ScoringMpLeg hgl on hgs.legId=hgl.id "
                + " join ScoringMpSet hms on hms.id=hgl.setId join ScoringMp hmp on hmp.id=hms.scoringGameId where hg.spielerId=" + spieler.getId();

        List<ScoringMp> results = selectOhneWhere(query);
        for (ScoringMp result : results) {
            delete(result);
        }
    }

    /**
     * @return last Spielage
     */
    public List<Calendar> getLastTrainingDays(String where, int anz, long spielerId) {
        // The where argument is appended raw after the player filter, so it must be empty or begin
        // with a connector such as and. Days are grouped by the date part of the Scoring creation
        // time, sorted newest first and capped at anz. For example, if the player has match games
        // on three dates and anz is 2, the two latest dates come back.
        List<Calendar> results = Lists.newLinkedList();
        String selectQuery = "select strftime('%Y-%m-%d', hg.created_at) as created_at from scoring hg join scoringGameSpieler hgs on hg.id=hgs.scoringId join scoringMpLeg hgl on hgs.legId=hgl.id "
                + "join scoringMpSet hms on hms.id=hgl.setId join scoringMp hmp on hmp.id=hms.scoringGameId "
                + "where hg.spielerId="
                + spielerId
                + " "
                + where
                + "  group by strftime('%Y-%m-%d', hg.created_at) order by strftime('%Y-%m-%d', hg.created_at) desc limit "
                + anz;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Calendar cal = getCreatedAtForCursorWithoutTime(cursor);
                results.add(cal);
            } while (cursor.moveToNext());
        }

        return results;
    }

    @Override
    protected int getCId() {
        return 41;
    }

    @Override
    public String getTableName() {
        return "ScoringMp";
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

}

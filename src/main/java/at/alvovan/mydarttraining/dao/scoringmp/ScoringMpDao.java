/*
 * Persists a multiplayer scoring match and cascades through ScoringMpSetDao, ScoringMpLegDao and
 * ScoringGameSpielerDao down to each player's Scoring record. add inserts the match row first so
 * its id can be stamped on every set, and each lower DAO follows the same pattern for its own
 * children. delete walks the same tree children first and removes the match row last. getEntity
 * rebuilds the whole tree and takes the match's player list from the first leg of the first set.
 */
package at.alvovan.mydarttraining.dao.scoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.scoring.ScoringMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class ScoringMpDao extends AbstractDao<ScoringMp> {
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";
    private static final String WINNING_SETS = "winningSets";
    private static final String TARGET = "target";
    private static final String ROUNDS = "rounds";

    @Override
    public String getTableName() {
        return "ScoringMp";
    }

    @Override
    protected int getCId() {
        return 41;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public int delete(ScoringMp xMp) {

        ScoringMpSetDao setDao = new ScoringMpSetDao();
        for (ScoringMpSet set : xMp.getSets()) {
            setDao.delete(set);
        }

        return super.delete(xMp);
    }

    @Override
    public long add(ScoringMp xMp) {
        // The id returned here becomes each set's scoringGameId, so the match must be inserted
        // before any set.
        long id = super.add(xMp);

        //Und dann alle sets einfügen
        ScoringMpSetDao setDao = new ScoringMpSetDao();

        for(ScoringMpSet set : xMp.getSets()){
            set.setMpGameId(id);
            setDao.add(set);
        }

        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + "(id INTEGER PRIMARY KEY,"
                + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + TARGET + " INTEGER,"
                + ROUNDS + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ScoringMp xMp) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, xMp.getWinningSets());
        values.put(WINNING_LEGS, xMp.getWinningLegs());
        values.put(TARGET, xMp.getTarget());
        values.put(ROUNDS, xMp.getRounds());

        Spieler sieger = xMp.getSieger();
        // A match without a winner stores 0 as siegerId.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0L);

        if (xMp.getId() == 0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected ScoringMp getEntity(Cursor cursor) {
        ScoringMp rtl = new ScoringMp();

        rtl.setId(cursor.getInt(cursor.getColumnIndex("id")));
        rtl.setWinningSets(cursor.getInt(cursor.getColumnIndex(WINNING_SETS)));
        rtl.setWinningLegs(cursor.getInt(cursor.getColumnIndex(WINNING_LEGS)));
        rtl.setTarget(cursor.getInt(cursor.getColumnIndex(TARGET)));
        rtl.setRounds(cursor.getInt(cursor.getColumnIndex(ROUNDS)));

        rtl.setDate(getCreatedAtForCursor(cursor));

        int siegerId = cursor.getInt(cursor.getColumnIndex(SIEGER_ID));
        Spieler sieger = SpielerHelper.getSpielerById(siegerId);
        rtl.setSieger(sieger);

        ScoringMpSetDao setDao = new ScoringMpSetDao();
        // Loading the sets runs queries at every level: each set loads its legs, each leg loads
        // its game-player rows, and each of those loads its Scoring.
        List<ScoringMpSet> all = setDao.getAllForMpId(rtl.getId());
        rtl.getSets().addAll(all);

        // Without sets the player list stays empty and no leg is inspected.
        if (rtl.getSets().isEmpty())
            return rtl;

        // Players are taken only from the first leg of the first set, and other legs are not
        // consulted. If that set has no legs, next() throws NoSuchElementException.
        ScoringMpLeg anyLeg1 = rtl.getSets().get(0).getLegs().iterator().next();

        for (ScoringGameSpieler gs1 : anyLeg1.getGames()) {

            GameSpieler gs = gs1.getGameSpieler();

            // A null GameSpieler comes from a game-player row whose Scoring could not be found.
            if (gs == null) {
                continue;
            }

            rtl.getGameSpieler().add(gs);
            // Each collected player is linked back to this match object.
            gs1.getGameSpieler().setMpGame(rtl);
        }

        return rtl;
    }


    public void deleteForSpieler(Spieler model) {
        // The joins go from scoring to game-player row, leg, set and match to find every match in
        // which the player has a Scoring. Without DISTINCT, a match comes back once per matching
        // Scoring row.
        String selectQuery = "select hmp.* From scoring hg join scoringGameSpieler hgs on hg.Id=hgs.scoringId join ScoringMpLeg hgl on hgs.legId=hgl.id  join ScoringMpSet hms on hms.id=hgl.setId join ScoringMp hmp on hmp.id=hms.scoringGameId where hg.spielerId=" + model.getId();

        for (ScoringMp m : selectOhneWhere(selectQuery)) {
            this.delete(m);
        }
    }

    public List<Calendar> getLastTrainingDays(String xAddition, int xSize, long xUserId) {

        List<Calendar> rtl = Lists.newLinkedList();
        // Rows are grouped by the calendar day of the match's created_at, and at most xSize
        // distinct days are returned, newest first. For example, matches on three days with xSize
        // 2 give the two latest days. xAddition is pasted raw after the player filter, so it must
        // be empty or start with a connective such as and.
        String selectQuery = "select strftime('%Y-%m-%d', hmp.created_at) as " + KEY_CREATED_AT + " from scoring hg " +
                "join scoringGameSpieler hgs on hg.id=hgs.scoringId " +
                "join scoringMpLeg hgl on hgs.legId=hgl.id " +
                "join scoringMpSet hms on hms.id=hgl.setId " +
                "join scoringMp hmp on hmp.id=hms.scoringGameId " +
                "where hg.spielerId=" + xUserId + " " + xAddition +
                "  group by strftime('%Y-%m-%d', hmp.created_at) order by strftime('%Y-%m-%d', hmp.created_at) desc limit " + xSize;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                rtl.add(getCreatedAtForCursorWithoutTime(c));
            } while (c.moveToNext());
        }

        return rtl;
    }
}

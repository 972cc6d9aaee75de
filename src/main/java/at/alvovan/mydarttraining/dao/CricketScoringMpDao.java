/*
 * Stores a whole cricket-scoring multiplayer match (sets and legs needed to win, and the winner)
 * and cascades down through sets, legs and per-player links. add inserts the match row, then gives
 * each set the new match id and saves it. delete runs the same tree bottom up through the set DAO
 * and then removes the match row. getEntity rebuilds the full tree and derives the match's players
 * from the first leg of the first set. deleteForSpieler finds the matches containing a player's
 * scorings and deletes each one through this cascade.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMpSet;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class CricketScoringMpDao extends AbstractDao<CricketScoringMp> {

    private static final String SIEGER_ID = "siegerId";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String WINNING_SETS = "winningSets";

    public CricketScoringMpDao() {
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    protected int getCId() {
        return 64;
    }

    @Override
    public String getTableName() {
        return "CricketScoringMp";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringMp e) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, e.getWinningSets());
        values.put(WINNING_LEGS, e.getWinningLegs());
        final Spieler sieger = e.getSieger();
        // A match without a winner is stored with 0 in siegerId.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0);
        if(e.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CricketScoringMp getEntity(Cursor cr) {
        final CricketScoringMp cricketMp = new CricketScoringMp();
        cricketMp.setId(cr.getInt(cr.getColumnIndex(KEY_ID)));
        cricketMp.setWinningSets(getInt(cr, WINNING_SETS));
        cricketMp.setWinningLegs(getInt(cr, WINNING_LEGS));
        cricketMp.setDate(getCreatedAtForCursor(cr));
        final Spieler sieger = SpielerHelper.getSpielerById(getInt(cr, SIEGER_ID));
        cricketMp.setSieger(sieger);

        final List<CricketScoringMpSet> cricketMpSets = new CricketScoringMpSetDao()
                .getAllForMpId(cricketMp.getId());
        cricketMp.getSets().addAll(cricketMpSets);
        // Players are not stored for the match itself; they are recovered from the first set's
        // first leg, so a match with no sets ends up with an empty player list.
        if(!cricketMp.getSets().isEmpty())
        {
            // This takes the first leg of the first set; if that set has no legs, next() throws
            // NoSuchElementException.
            final CricketScoringMpLeg next = cricketMp.getSets().get(0).getLegs().iterator().next();
            for (CricketScoringGameSpieler gs : next.getGames()) {
                final GameSpieler gameSpieler = gs.getGameSpieler();
                // A link whose scoring row was missing comes back without a GameSpieler and is
                // skipped here.
                if(gameSpieler == null){
                    continue;
                }
                cricketMp.getGameSpieler().add(gameSpieler);
                // Each player gets a back-reference to this match, after it has been added to the
                // match's player list.
                gs.getGameSpieler().setMpGame(cricketMp);
            }
        }

        return cricketMp;
    }

    @Override
    public long add(CricketScoringMp e) {
        // Set rows carry the match id, so the match row must be inserted before any set is saved.
        final long id =  super.add(e);
        CricketScoringMpSetDao setDao = new CricketScoringMpSetDao();
        for(CricketScoringMpSet set: e.getSets()) {
            set.setMpGameId(id);
            setDao.add(set);
        }
        return id;
    }

    @Override
    public int delete(CricketScoringMp e) {
        CricketScoringMpSetDao setDao = new CricketScoringMpSetDao();
        for(CricketScoringMpSet set : e.getSets()){
            setDao.delete(set);
        }
        return super.delete(e);
    }

    public void deleteForSpieler(Spieler spieler) {
        // The join runs from scoring to link row, to leg, to set (whose match column is the
        // literal CricketScoringGameId), to match. A match comes back once for each of the
        // player's scorings found in it, so the list can hold the same match more than once.
        List<CricketScoringMp> delete = selectOhneWhere("select hmp.* " +
                "From cricketScoring hg " +
                "join CricketScoringGameSpieler hgs on hg.Id=hgs.scoringId " +
                "join cricketScoringMpLeg hgl on hgs.legId=hgl.id  " +
                "join cricketScoringMpSet hms on hms.id=hgl.setId " +
                "join CricketScoringMp hmp on hmp.id=hms.CricketScoringGameId " +
                "where hg.spielerId="+spieler.getId());

        for (CricketScoringMp cricketMp : delete){
            delete(cricketMp);
        }
    }
}

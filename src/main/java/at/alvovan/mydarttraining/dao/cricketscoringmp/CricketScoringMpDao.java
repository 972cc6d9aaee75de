/*
 * Stores a multiplayer cricket scoring match as one row holding its winning set count, winning leg
 * count and sieger id. Writes and deletes cascade down through CricketScoringMpSetDao, which in
 * turn reaches legs, games and scorings. Loading a match pulls in that whole tree eagerly and then
 * takes the match's GameSpieler list from the first leg of the first set. deleteForSpieler finds
 * matches by walking up from the scoring table and removes each one with the same cascade.
 */
package at.alvovan.mydarttraining.dao.cricketscoringmp;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricketscoring.CricketScoringMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class CricketScoringMpDao extends AbstractDao<CricketScoringMp> {
    //table cols
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    public String getTableName(){
        return "CricketScoringMp";
    }

    public int delete(CricketScoringMp entry) {
        CricketScoringMpSetDao cricketScoringMpSetDao = new CricketScoringMpSetDao();

        // Sets are deleted before the match row, using only the sets held in entry.getSets(). A
        // set that is missing from that list keeps its rows.
        for(CricketScoringMpSet s: entry.getSets()){
            cricketScoringMpSetDao.delete(s);
        }

        return super.delete(entry);
    }

    public long add(CricketScoringMp entry) {

        // The match row goes in first because every set needs its generated id as mpGameId.
        long id = super.add(entry);

        CricketScoringMpSetDao cricketScoringMpSetDao = new CricketScoringMpSetDao();

        for(CricketScoringMpSet s: entry.getSets()){
            // insert row
            s.setMpGameId(id);
            cricketScoringMpSetDao.add(s);
        }

        return id;
    }

    @Override
    public String createTableString() {
        // Table Create Statements
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                WINNING_SETS + " INTEGER," +
                WINNING_LEGS + " INTEGER," +
                SIEGER_ID    + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringMp entry) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, entry.getWinningSets());
        values.put(WINNING_LEGS, entry.getWinningLegs());
        // A match without a sieger is stored with sieger id 0 rather than NULL.
        values.put(SIEGER_ID, entry.getSieger() != null ? entry.getSieger().getId() : 0);
        // A creation time is written only on first insert (id 0), so later updates keep it.
        if(entry.getId()==0)
            values.put(KEY_CREATED_AT, getDateTime());

        return values;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    protected CricketScoringMp getEntity(Cursor c) {
        CricketScoringMp j = new CricketScoringMp();
        j.setId(c.getInt(c.getColumnIndex("id")));
        j.setWinningSets(getInt(c,WINNING_SETS));
        j.setWinningLegs(getInt(c,WINNING_LEGS));
        j.setDate(getCreatedAtForCursor(c));
        j.setSieger(SpielerHelper.getSpielerById(getInt(c, SIEGER_ID)));

        // This loads every set of the match, and each set loads its legs, and each leg its games.
        // One getEntity call therefore runs one query per set and one per leg.
        List<CricketScoringMpSet> allForMpId = new CricketScoringMpSetDao().getAllForMpId(j.getId());
        j.getSets().addAll(allForMpId);
        // The players of the match are taken from the first leg of the first set only; a first set
        // with no legs adds no players.
        if(!j.getSets().isEmpty() && !j.getSets().get(0).getLegs().isEmpty())
        for(CricketScoringGameSpieler s : j.getSets().get(0).getLegs().iterator().next().getGames()){
            GameSpieler gameSpieler = s.getGameSpieler();
            if(gameSpieler == null)
                continue;
            j.getGameSpieler().add(gameSpieler);
            // Each collected GameSpieler is the same instance held by a game of the first leg, and
            // it now points back to this match.
            gameSpieler.setMpGame(j);
        }

        return j;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected int getCId() {
        return 64;
    }

    public void deleteForSpieler(Spieler spieler){
        // The join goes from cricketScoring to CricketScoringGameSpieler by scoringId, then to the
        // leg by legId, the set by setId and the match by CricketScoringGameId. It returns the
        // match columns for every scoring whose spielerId is this spieler's id.
        List<CricketScoringMp> entries = selectOhneWhere("select hmp.* " +
                "From cricketScoring hg join CricketScoringGameSpieler hgs on hg.Id=hgs.scoringId join cricketScoringMpLeg hgl on hgs.legId=hgl.id  join cricketScoringMpSet hms on hms.id=hgl.setId join CricketScoringMp hmp on hmp.id=hms.CricketScoringGameId where hg.spielerId="+spieler.getId());
        // delete(e) cascades through whatever sets e holds.
        for(CricketScoringMp e : entries)
            delete(e);
    }
}

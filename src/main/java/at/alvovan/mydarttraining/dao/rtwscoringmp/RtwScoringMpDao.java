/*
 * Stores an RtwScoringMp with its winning set and leg counts and sieger id, and saves, loads and
 * deletes the whole tree below it. Sets go through RtwScoringMpSetDao, which in turn handles legs
 * and their RtwScoringGameSpieler rows. add inserts the game row first so that its id can be
 * stamped on each set before the sets are saved, while delete walks the sets first and removes
 * this row last. getEntity rebuilds the tree from the database and then collects the GameSpieler
 * list from the first leg of the first set. deleteForSpieler finds games through a join over five
 * tables and deletes each of them.
 */
package at.alvovan.mydarttraining.dao.rtwscoringmp;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class RtwScoringMpDao extends AbstractDao<RtwScoringMp> {

    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    @Override
    public int delete(RtwScoringMp entity) {
        RtwScoringMpSetDao rtwScoringMpSetDao = new RtwScoringMpSetDao();
        // Children are removed through their DAOs, so each level clears its own children, down to
        // the RtwScoring rows. Only the sets held in entity.getSets() are visited, so the entity
        // must carry its full tree, as one returned by getEntity does.
        for (RtwScoringMpSet mpSet : entity.getSets()) {
            rtwScoringMpSetDao.delete(mpSet);
        }
        return super.delete(entity);
    }

    @Override
    public long add(RtwScoringMp entity) {
        // The game row is inserted before the sets, because each set needs this generated id for
        // its RtwScoringGameId column.
        long id = super.add(entity);
        RtwScoringMpSetDao rtwScoringMpSetDao = new RtwScoringMpSetDao();
        for (RtwScoringMpSet mpSet : entity.getSets()) {
            mpSet.setMpGameId(id);
            rtwScoringMpSetDao.add(mpSet);
        }
        return id;
    }

    @Override
    public String getTableName() {
        return "RtwScoringMp";
    }

    @Override
    public String createTableString() {
        String createTableString = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                WINNING_SETS + " INTEGER," +
                WINNING_LEGS + " INTEGER," +
                SIEGER_ID +" INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return createTableString;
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
        return 60;
    }

    @Override
    public ContentValues getContentValues(RtwScoringMp entity) {
        ContentValues ret = new ContentValues();
        ret.put(WINNING_SETS, entity.getWinningSets());
        ret.put(WINNING_LEGS, entity.getWinningLegs());
        Spieler sieger = entity.getSieger();
        // A missing sieger is stored as 0, and getEntity passes that 0 back to
        // SpielerHelper.getSpielerById.
        ret.put(SIEGER_ID, sieger!=null?sieger.getId():0);
        if (entity.getId() == 0) {
            ret.put(KEY_CREATED_AT, getDateTime());
        }
        return ret;
    }

    @Override
    protected RtwScoringMp getEntity(Cursor cursor) {
        RtwScoringMp ret = new RtwScoringMp();
        ret.setId(cursor.getInt(cursor.getColumnIndex("id")));
        ret.setWinningSets(getInt(cursor, WINNING_SETS));
        ret.setWinningLegs(getInt(cursor, WINNING_LEGS));
        ret.setDate(getCreatedAtForCursor(cursor));
        Spieler sieger = SpielerHelper.getSpielerById(getInt(cursor, SIEGER_ID));
        ret.setSieger(sieger);
        RtwScoringMpSetDao RtwScoringMpSetDao = new RtwScoringMpSetDao();
        // Loading is recursive: each set loads its legs, and each leg loads its
        // RtwScoringGameSpieler rows and their scorings, so one getEntity call reads the whole
        // game.
        List<RtwScoringMpSet> sets = RtwScoringMpSetDao.getAllForMpId(ret.getId());
        ret.getSets().addAll(sets);
        if(!ret.getSets().isEmpty()) {
            // Only the first leg of the first set supplies the GameSpieler list. This requires
            // that set to hold at least one leg; otherwise next() throws NoSuchElementException.
            RtwScoringMpLeg next = ret.getSets().get(0).getLegs().iterator().next();
            for (RtwScoringGameSpieler game : next.getGames()) {
                GameSpieler gameSpieler = game.getGameSpieler();
                if (gameSpieler == null)
                    continue;// entry without player data
                ret.getGameSpieler().add(gameSpieler);
                // Each GameSpieler gets a back-reference to this game object.
                game.getGameSpieler().setMpGame(ret);
            }
        }
        return ret;
    }

    public void deleteForSpieler(Spieler spieler) {
        // The join runs from the RtwScoring rows of the given Spieler through
        // RtwScoringGameSpieler, leg and set to the game, selecting only game columns. A game
        // therefore appears once per matching scoring row; for example, a game in which the
        // Spieler has scorings in three legs is listed three times.
        List<RtwScoringMp> rtwScoringMpList = selectOhneWhere("select hmp.* From rtwScoring hg " +
                "join RtwScoringGameSpieler hgs on hg.Id=hgs.scoringId " +
                "join RtwScoringMpLeg hgl on hgs.legId=hgl.id  " +
                "join RtwScoringMpSet hms on hms.id=hgl.setId " +
                "join RtwScoringMp hmp on hmp.id=hms.RtwScoringGameId " +
                "where hg.spielerId=" + spieler.getId());
        // Each delete removes the game's whole tree, including the RtwScoring rows of every other
        // Spieler in that game.
        for (RtwScoringMp rtwScoringMp : rtwScoringMpList) {
            this.delete(rtwScoringMp);
        }
    }
}

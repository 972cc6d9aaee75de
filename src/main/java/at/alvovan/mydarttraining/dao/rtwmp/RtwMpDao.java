/*
 * Stores a multiplayer round-the-world match: the sets and legs needed to win, and the winner's
 * id. It cascades down match, set (RtwMpSetDao), leg (RtwMpLegDao), participant
 * (RtwGameSpielerDao) and scoring record. Saving and deleting walk this tree from the top, and
 * loading rebuilds it through per-parent id queries. The match's player list has no column of its
 * own; getEntity derives it on load from the participants of one leg.
 */
package at.alvovan.mydarttraining.dao.rtwmp;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMp;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class RtwMpDao extends AbstractDao<RtwMp> {

    private static final String WINNING_LEGS = "winningLegs";
    private static final String WINNING_SETS = "winningSets";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public String getTableName() {
        return "RtwMp";
    }

    @Override
    public int delete(RtwMp entity) {
        RtwMpSetDao dao = new RtwMpSetDao();

        // Each set removes its legs, and each leg its participants and scoring records, before the
        // match row itself is deleted.
        for (RtwMpSet satz : entity.getSets()) {
            dao.delete(satz);
        }

        return super.delete(entity);
    }

    @Override
    public long add(RtwMp entity) {
        // The match row is inserted first so that its generated id can go into each set's
        // RtwMpGameId before that set is saved.
        long id = super.add(entity);
        RtwMpSetDao dao = new RtwMpSetDao();
        for (RtwMpSet satz : entity.getSets()) {
            satz.setMpGameId(id);
            dao.add(satz);
        }
        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME"
                + ")";
    }
    
    @Override
    public ContentValues getContentValues(RtwMp entity) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, entity.getWinningSets());
        values.put(WINNING_LEGS, entity.getWinningLegs());
        Spieler sieger = entity.getSieger();
        // A match without a winner is stored with siegerId 0.
        long siegerId = sieger != null ? sieger.getId() : 0;
        values.put(SIEGER_ID, siegerId);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwMp getEntity(Cursor cursor) {
        RtwMp spiel = new RtwMp();
        spiel.setId(getInt(cursor, "id"));
        spiel.setWinningSets(getInt(cursor, WINNING_SETS));
        spiel.setWinningLegs(getInt(cursor, WINNING_LEGS));
        spiel.setDate(getCreatedAtForCursor(cursor));
        
        // The winner is resolved from the stored id. For a stored 0, the result is whatever
        // SpielerHelper returns for that id.
        spiel.setSieger(SpielerHelper.getSpielerById(getInt(cursor, SIEGER_ID)));

        // Loading cascades: each set loads its legs, and each leg loads its participants and their
        // scoring records.
        List<RtwMpSet> sets = new RtwMpSetDao().getAllForMpId(spiel.getId());
        spiel.getSets().addAll(sets);

        //dieses Spiel hat immer alle Spieler. Also irgendein Leg nehmen
        if(!spiel.getSets().isEmpty()) {
            RtwMpSet set = spiel.getSets().get(0);
            // Only the first leg of the first set is read. That set must hold at least one leg, or
            // next() throws NoSuchElementException.
            RtwMpLeg leg = set.getLegs().iterator().next();
            for (RtwGameSpieler gameSpieler : leg.getGames()) {
                GameSpieler spieler = gameSpieler.getGameSpieler();
                // A participant whose scoring record was not found has no game player and is left
                // out of the match's player list.
                if (spieler == null) {
                    continue;
                }
                spiel.getGameSpieler().add(spieler);
                // Links each player back to this match object.
                gameSpieler.getGameSpieler().setMpGame(spiel);
            }
        }


        return spiel;
    }

    @Override
    protected int getCId() {
        return 77;
    }

    public void deleteForSpieler(Spieler spieler) {

        // Finds the matches in which the player has a scoring record by joining scoring,
        // participant, leg, set and match. The join returns one row per matching scoring record,
        // so a player with three legs in one match yields that match three times.
        List<RtwMp> spiele = selectOhneWhere(
                "select hmp.* " +
                        "From rtwScoring hg " +
                        "join RtwGameSpieler hgs on hg.id=hgs.scoringId " +
                        "join RtwMpLeg hgl on hgs.legId=hgl.id " +
                        " join RtwMpSet hms on hms.id=hgl.setId " +
                        "join RtwMp hmp on hmp.id=hms.RtwMpGameId " +
                        "where hg.spielerId=" + spieler.getId()
        );

        for (RtwMp mp : spiele) {
            // Each delete cascades through sets, legs, participants and scoring records.
            delete(mp);
        }
    }
}

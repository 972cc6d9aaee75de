/*
 * Persists a multiplayer RTW scoring match together with its tree of sets, legs and per-player
 * scoring rows, passing each level to RtwScoringMpSetDao, which hands on downward. add writes the
 * match row, then every set with the new match id, and each set in turn saves its legs. delete
 * removes the sets, and so everything below them, before the match row. getEntity loads the sets
 * eagerly and takes the match's players from the first leg of the first set. deleteForSpieler
 * finds the matches a player took part in through a five-table join and deletes each one through
 * delete.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMp;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class RtwScoringMpDao extends AbstractDao<RtwScoringMp> {
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    @Override
    public int delete(RtwScoringMp entity) {

        RtwScoringMpSetDao dao = new RtwScoringMpSetDao();
        // Sets are deleted first, and each set deletes its legs and their scoring rows before its
        // own row.
        for (RtwScoringMpSet hg : entity.getSets()) {
            dao.delete(hg);
        }
        return super.delete(entity);
    }

    @Override
    public long add(RtwScoringMp object) {
        // The match row is written first because its id becomes the match id of every set.
        long rtwId = super.add(object);

        RtwScoringMpSetDao dao = new RtwScoringMpSetDao();
        for (RtwScoringMpSet set : object.getSets()) {
            set.setMpGameId(rtwId);
            dao.add(set);
        }
        return rtwId;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(RtwScoringMp mpGame) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, mpGame.getWinningSets());
        values.put(WINNING_LEGS, mpGame.getWinningLegs());
        Spieler s = mpGame.getSieger();
        // A match without a winner is stored with winner id 0.
        values.put(SIEGER_ID, s != null ? s.getId() : 0);

        // Only a new match (id 0) gets a creation timestamp.
        if (mpGame.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwScoringMp getEntity(Cursor c) {
        RtwScoringMp entity = new RtwScoringMp();
        entity.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        entity.setWinningSets(getInt(c,WINNING_SETS));
        entity.setWinningLegs(getInt(c,WINNING_LEGS));
        entity.setDate(getCreatedAtForCursor(c));
        entity.setSieger(SpielerHelper.getSpielerById(getInt(c,SIEGER_ID)));

        RtwScoringMpSetDao dao = new RtwScoringMpSetDao();
        // Loading goes down to the scoring records, with one query per set, per leg and per
        // scoring row.
        List<RtwScoringMpSet> sets = dao.getAllForMpId(entity.getId());
        entity.getSets().addAll(sets);

        // the players of the match are taken from the first leg of the first set
        if(!entity.getSets().isEmpty()) {
            // The first set is expected to hold at least one leg, because iterator().next() is
            // called without a check.
            RtwScoringMpLeg firstLeg = ((RtwScoringMpSet) entity.getSets().get(0)).getLegs().iterator().next();
            for (RtwScoringGameSpieler rtwGs : firstLeg.getGames()) {
                GameSpieler gs1 = rtwGs.getGameSpieler();
                // Rows whose scoring record was missing carry no GameSpieler and are skipped, so
                // there can be fewer players than games in the leg.
                if(gs1 == null) continue;
                entity.getGameSpieler().add(gs1);
                // Each player keeps a back-reference to this match.
                rtwGs.getGameSpieler().setMpGame(entity);
            }
        }
        return entity;
    }

    public void deleteForSpieler(Spieler spieler) {
        // The join runs from a scoring row of the player (hg.spielerId) through its link row, leg
        // and set up to the match. Because it selects only hmp.*, the rows have the shape of this
        // DAO's table, and a match comes back once for each matching scoring row.
        String select = "select hmp.* From rtwScoring hg " +
                "join RtwScoringGameSpieler hgs on hg.Id=hgs.scoringId " +
                "join RtwScoringMpLeg hgl on hgs.legId=hgl.id  " +
                "join RtwScoringMpSet hms on hms.id=hgl.setId " +
                "join RtwScoringMp hmp on hmp.id=hms.RtwScoringGameId " +
                "where hg.spielerId=" + spieler.getId();

        List<RtwScoringMp> entities = selectOhneWhere(select);

        for (RtwScoringMp entitie : entities) {
            // Deleting through delete, not with a bulk statement, also removes the match's sets,
            // legs and scoring rows.
            delete(entitie);
        }
    }

    @Override
    protected int getCId() {
        return 60;
    }

    @Override
    public String getTableName() {
        return "RtwScoringMp";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        // Among these match, set, leg and game-spieler DAOs, only the match reports a play time.
        return true;
    }
}

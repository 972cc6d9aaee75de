/*
 * Stores a whole multiplayer PracticeGuru100 match, holding the sets and legs needed to win and
 * the winning player. Writes and deletes cascade down the tree of match, sets, legs and per-player
 * games. Adding writes the match row first so its generated id can be stamped on each set before
 * the set DAO saves it, and deleting walks the same tree bottom-up before removing the match row.
 * Reading rebuilds the full tree through Pcg100MpSetDao and then takes the match's player list
 * from the games of the first leg of the first set. deleteForSpieler finds the matches a player
 * took part in by joining from the player's games up to the match, then deletes each through the
 * same cascade.
 */
package at.alvovan.mydarttraining.dao.pcg100;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100Mp;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpLeg;
import at.alvovan.mydarttraining.base.multiplayer.practiceguru100.PracticeGuru100MpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PracticeGuru100Dao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class Pcg100MpDao extends AbstractDao<PracticeGuru100Mp> {

    private static final String WINNING_SETS="winningSets";
    private static final String WINNING_LEGS="winningLegs";
    private static final String SIEGER_ID="siegerId";



    @Override
    public String getTableName() {
        return "PracticeGuru100Mp";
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
    protected int getCId() {
        return 73;
    }

    @Override
    public int delete(PracticeGuru100Mp entity) {
        // Sets are deleted first, and each removes its legs and their games, so no child rows are
        // left pointing at a removed match id.
        Pcg100MpSetDao setDao=new Pcg100MpSetDao();
        for(PracticeGuru100MpSet set:entity.getSets()){
            setDao.delete(set);
        }


        return super.delete(entity);
    }

    @Override
    public long add(PracticeGuru100Mp entity) {
        // The match row is written first because its id is the foreign key that each set stores in
        // practiceGuru100GameId.
        long id=super.add(entity);
        Pcg100MpSetDao setDao=new Pcg100MpSetDao();
        for(PracticeGuru100MpSet set:entity.getSets()){
            set.setMpGameId(id);
            setDao.add(set);
        }
        return id;
    }


    @Override
    public String createTableString() {
        String sql="CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY,"+

                WINNING_SETS + " INTEGER,"+
                WINNING_LEGS + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return sql;
    }

    @Override
    public ContentValues getContentValues(PracticeGuru100Mp entity) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, entity.getWinningSets());
        values.put(WINNING_LEGS, entity.getWinningLegs());

        Spieler sieger=entity.getSieger();
        // A match without a winner is stored with winner id 0.
        long siegerId=sieger!=null?sieger.getId():0;

        values.put(SIEGER_ID, siegerId);


        if(entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected PracticeGuru100Mp getEntity(Cursor c) {
        PracticeGuru100Mp result =new PracticeGuru100Mp();

        result.setId(getInt(c, "id"));

        result.setWinningSets(getInt(c,WINNING_SETS));
        result.setWinningLegs(getInt(c,WINNING_LEGS));

        result.setDate(getCreatedAtForCursor(c));

        Spieler sieger= SpielerHelper.getSpielerById(getInt(c,SIEGER_ID));
        result.setSieger(sieger);

        Pcg100MpSetDao setDao=new Pcg100MpSetDao();
        // Loading the sets also loads their legs and games, so reading one match queries every
        // level of the tree.
        List<PracticeGuru100MpSet> sets=setDao.getAllForMpId(result.getId());
        result.getSets().addAll(sets);

        //gamespieler holen
        if(!result.getSets().isEmpty()){
            // Players are taken from the first leg of the first set only. That set needs at least
            // one leg, because next() on an empty iterator throws.
            PracticeGuru100MpLeg leg=result.getSets().get(0).getLegs().iterator().next();
            for(PracticeGuru100GameSpieler spieler:leg.getGames()){
                GameSpieler gameSpieler=spieler.getGameSpieler();
                // A game whose game row was missing comes back without a player wrapper and is
                // skipped here.
                if(gameSpieler==null){
                    continue;
                }
                result.getGameSpieler().add(gameSpieler);
                // Links each player back to this match object.
                spieler.getGameSpieler().setMpGame(result);
            }
        }



        return result;
    }

    public void deleteForSpieler(Spieler spieler) {
        //alle spiele des spielers suchen
        PracticeGuru100Dao dao=new PracticeGuru100Dao();
        // Joins from the player's PracticeGuru100 rows through the game-link, leg and set tables
        // up to the match and selects only match columns. For example, a spieler with id 5 selects
        // every match holding a game whose spielerId is 5.
        String sql="select hmp.* From "+ dao.getTableName() + " hg join PracticeGuru100GameSpieler hgs on hg.Id=hgs.pcg100Id join PracticeGuru100MpLeg hgl on hgs.legId=hgl.id  join PracticeGuru100MpSet hms on hms.id=hgl.setId join PracticeGuru100Mp hmp on hmp.id=hms.practiceGuru100GameId where hg.spielerId="+ spieler.getId();
        List<PracticeGuru100Mp> games=selectOhneWhere(sql);

        for(PracticeGuru100Mp h:games){
            // Each delete cascades through the match's sets, legs and games, so the other players'
            // rows in that match are removed too.
            delete(h);
        }
    }


}

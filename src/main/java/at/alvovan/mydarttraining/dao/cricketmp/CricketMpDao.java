/*
 * Persists a whole cricket match in cricketMp and drives the cascade down its tree. add, delete
 * and getEntity hand the match's sets to CricketMpSetDao, which passes the legs on to
 * CricketMpLegDao, which passes the player rows on to CricketGameSpielerDao. Reading a match
 * therefore loads all its sets, legs and player results eagerly, and the match's player list is
 * rebuilt from the first leg. deleteForSpieler finds each match a player took part in and removes
 * it through the same cascade.
 */
package at.alvovan.mydarttraining.dao.cricketmp;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketLeg;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMp;
import at.alvovan.mydarttraining.base.multiplayer.cricket.CricketMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.enums.CricketGameEnum;
import at.alvovan.mydarttraining.enums.CricketModusEnum;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import java.util.List;

public class CricketMpDao extends AbstractDao<CricketMp> {
    private static final String BESTOF_SETS = "bestOfSets";
    private static final String BESTOF_LEGS = "bestOfLegs";
    private static final String SIEGER_ID = "siegerId";
    private static final String CRICKET_MODUS = "cricketModus";
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String CRICKET_GAME = "cricketGame";

    public String getTableName() {
        return "cricketMp";
    }

    protected int getCId() {
        return 56;
    }

    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * Children are deleted before the parent. Each set in the in-memory list goes first, taking
     * its legs and player rows with it, and the match row goes last. Rows not reachable from
     * getSets() are not touched.
     */
    public int delete(CricketMp cricketMp) {
        CricketMpSetDao cricketMpSetDao = new CricketMpSetDao();
        for (CricketMpSet mpSet : cricketMp.getSets()) {
            cricketMpSetDao.delete(mpSet);
        }

        return super.delete(cricketMp);
    }

    /**
     * The match is inserted first because its new id is needed as each set's mpGameId. The set DAO
     * then writes its own new id into its legs in the same way.
     */
    public long add(CricketMp x01) {
        long newId = super.add(x01);

        CricketMpSetDao cricketMpSetDao = new CricketMpSetDao();
        for (CricketMpSet mpSet : x01.getSets()) {
            mpSet.setMpGameId(newId);
            cricketMpSetDao.add(mpSet);
        }

        return newId;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + BESTOF_SETS + " INTEGER,"
                + BESTOF_LEGS + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + CRICKET_MODUS + TYPE_INTEGER_BLANK_SEP
                + WINNING_SETS + TYPE_INTEGER_BLANK_SEP
                + WINNING_LEGS + TYPE_INTEGER_BLANK_SEP
                + CRICKET_GAME + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT
                + " DATETIME)";
    }

    public ContentValues getContentValues(CricketMp x01) {
        ContentValues values = new ContentValues();
        values.put(BESTOF_SETS, x01.getBestOfSets());
        values.put(BESTOF_LEGS, x01.getBestOfLegs());
        Spieler sieger = x01.getSieger();
        // A match without a winner stores -1. getEntity passes whatever value is stored to
        // SpielerHelper.getSpielerById unchanged.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : -1L);
        // Mode and game type are stored as their enum codes and are turned back into enums with
        // getByCode in getEntity.
        values.put(CRICKET_MODUS, x01.getModus().getCode());
        values.put(WINNING_SETS, x01.getWinningSets());
        values.put(WINNING_LEGS, x01.getWinningLegs());
        values.put(CRICKET_GAME, x01.getGame().getCode());
        if (x01.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    protected CricketMp getEntity(Cursor cursor) {
        CricketMp cricketMp = new CricketMp();
        cricketMp.setId(cursor.getInt(cursor.getColumnIndex("id")));
        cricketMp.setBestOfSets(cursor.getInt(cursor.getColumnIndex(BESTOF_SETS)));
        cricketMp.setBestOfLegs(cursor.getInt(cursor.getColumnIndex(BESTOF_LEGS)));
        cricketMp.setDate(getCreatedAtForCursor(cursor));

        cricketMp.setModus(CricketModusEnum.getByCode(cursor.getInt(cursor.getColumnIndex(CRICKET_MODUS))));
        cricketMp.setWinningSets(cursor.getInt(cursor.getColumnIndex(WINNING_SETS)));
        cricketMp.setWinningLegs(cursor.getInt(cursor.getColumnIndex(WINNING_LEGS)));
        cricketMp.setGame(CricketGameEnum.getByCode(cursor.getInt(cursor.getColumnIndex(CRICKET_GAME))));

        Spieler sieger = SpielerHelper.getSpielerById(cursor.getInt(cursor
                .getColumnIndex(SIEGER_ID)));
        cricketMp.setSieger(sieger);

        CricketMpSetDao cricketMpSetDao = new CricketMpSetDao();
        // The set query has no ORDER BY, so the first set below is the first row SQLite returns.
        List<CricketMpSet> sets = cricketMpSetDao.getAllForCricketMpId(cricketMp.getId());
        cricketMp.getSets().addAll(sets);

        // the players of the match are taken from the first leg of the first set
        if (!cricketMp.getSets().isEmpty()) {
            CricketMpSet cricketMpSet = cricketMp.getSets().get(0);
            // The first set must hold at least one leg; otherwise iterator().next() throws
            // NoSuchElementException. Each GameSpieler also gets a back-reference to this match.
            CricketLeg cricketLeg = cricketMpSet.getLegs().iterator().next();
            for (CricketGameSpieler cricketGameSpieler : cricketLeg.getGames()) {
                cricketMp.getGameSpieler().add(cricketGameSpieler.getGameSpieler());
                cricketGameSpieler.getGameSpieler().setMpGame(cricketMp);
            }
        }

        return cricketMp;
    }

    /**
     * The join returns the match once per row of this player, so a match with several legs appears
     * several times in lst.
     */
    public void deleteForSpieler(Spieler selSpieler) {
        StringBuilder sb = new StringBuilder();
        sb.append("select cmp.* From cricketGameSpieler cgs join cricketMpLeg cgl on cgs.legId=cgl.id ");
        sb.append(" join CricketMpSet cms on cms.id=cgl.setId");
        sb.append(" join CricketMp cmp on cmp.id=cms.cricketMpId");
        sb.append(" where cgs.spielerId=").append(selSpieler.getId());

        List<CricketMp> lst = selectOhneWhere(sb.toString());

        for (CricketMp cricketMp : lst) {
            delete(cricketMp);
        }
    }

}

/*
 * Stores multiplayer Halve It matches in the halveItMp table and runs save, load and delete over
 * the whole match tree: the match, its sets through HalveItMpSetDao, their legs through
 * HalveItMpLegDao, and the per-player games below. Saving works top-down, because each child row
 * needs the id its parent row was just given. Deleting walks the loaded tree and removes children
 * before the parent row. Loading a row rebuilds sets, legs and games and then gathers the match's
 * players from the first leg. Extra queries find matches by player, by Halve It id, or with no
 * Halve It row, and list a player's recent training days.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.HalveItMp;
import at.alvovan.mydarttraining.base.multiplayer.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.HalveItMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class HalveItMpDao extends AbstractDao<HalveItMp> {

    /**
     * Column holding the id of the Halve It the match is played on; deleteOhneHalveIt picks up
     * rows whose value matches no Halve It row.
     */
    private static final String HALVE_IT_ID = "halveItId";
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    /**
     * Deletes the sets currently in obj's list, each cascading to its legs and games, before the
     * match row. The object should therefore come from getEntity; a match with an empty set list
     * removes only its own row.
     */
    @Override
    public int delete(HalveItMp obj) {
        HalveItMpSetDao setDao = new HalveItMpSetDao();
        for (HalveItMpSet set : obj.getSets()){
            setDao.delete(set);
        }
        return super.delete(obj);
    }

    /**
     * Inserts the match first because its returned id becomes each set's halveItMpId link; the
     * sets are then added in list order, and each one adds its own legs.
     */
    @Override
    public long add(HalveItMp entity) {
        long game=super.add(entity);
        HalveItMpSetDao sqlSetGameDao=new HalveItMpSetDao();
        for (HalveItMpSet set : entity.getSets()) {
            set.setMpGameId(game);
            sqlSetGameDao.add(set);
        }
        return game;
    }

    @Override
    public String getTableName() {
        return "halveItMp";
    }

    /**
     * The type and separator after the halveItId column name come from the base-class constant
     * TYPE_INTEGER_BLANK_SEP.
     */
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                KEY_ID + " INTEGER PRIMARY KEY" +
                "," + WINNING_SETS + " INTEGER," +
                WINNING_LEGS + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                HALVE_IT_ID + TYPE_INTEGER_BLANK_SEP +
                KEY_CREATED_AT + " DATETIME)";
    }

    /**
     * getHalveIt() must be non-null, since its id is read without a check. A missing winner is
     * stored as 0, and created_at is written only while the id is 0, so an update keeps the
     * original creation time.
     */
    @Override
    public ContentValues getContentValues(HalveItMp entity) {
        ContentValues values = new ContentValues();
        values.put(HALVE_IT_ID, entity.getHalveIt().getId());
        values.put(WINNING_SETS, entity.getWinningSets());
        values.put(WINNING_LEGS, entity.getWinningLegs());
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * Builds a match from the current cursor row and then loads its whole tree. That means one
     * query for the sets, one per set for its legs, and further lookups per leg for the games.
     */
    @Override
    protected HalveItMp getEntity(Cursor cursor) {
        HalveItMp entity = new HalveItMp();
        entity.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        long halveId = cursor.getInt(cursor.getColumnIndex(HALVE_IT_ID));
        // A halveItId of 0 or below leaves the Halve It unset instead of looking it up.
        if (halveId > 0) {
            entity.setHalveIt(HalveItHelper.getHalveItById(halveId));
        }
        entity.setWinningSets(cursor.getInt(cursor.getColumnIndex(WINNING_SETS)));
        entity.setWinningLegs(cursor.getInt(cursor.getColumnIndex(WINNING_LEGS)));
        entity.setDate(getCreatedAtForCursor(cursor));
        // A stored 0, meaning no winner, is still passed to the player lookup.
        entity.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));

        // Sets come back with their legs and games already attached, which the player step below
        // relies on.
        HalveItMpSetDao gSetDao = new HalveItMpSetDao();
        List<HalveItMpSet> sets = gSetDao.getAllForHalveItMpId(entity.getId());
        entity.getSets().addAll(sets);
        // The player list is taken only from the first leg of the first set; this assumes every
        // leg has the same players. If that first set has no legs, no players are listed.
        if (!entity.getSets().isEmpty() && entity.getSets().get(0).getLegs().iterator().hasNext()) {
            for (HalveItGameSpieler gs : entity.getSets().get(0).getLegs().iterator().next().getGames()) {
                GameSpieler spieler = gs.getGameSpieler();
                if(spieler==null){
                    continue;
                }
                // Each player is also linked back to this match, so the player object points to
                // its parent match.
                entity.getGameSpieler().add(spieler);
                gs.getGameSpieler().setMpGame(entity);
            }
        }
        return entity;
    }

    @Override
    protected int getCId() {
        return 22;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * Finds every match in which the player has a Halve It game by joining the game, its
     * per-player row, the leg, the set and the match. The query has no DISTINCT, so a match comes
     * back once per joined row, and delete is called for each row returned.
     */
    public void deleteForSpieler(Spieler sp) {
        List<HalveItMp> games = selectOhneWhere("select hmp.* From halveItGame hg " +
                "join halveItGameSpieler hgs on hg.Id=hgs.halveItGameId " +
                "join halveItMpLeg hgl on hgs.legId=hgl.id  " +
                "join halveItMpSet hms on hms.id=hgl.setId " +
                "join halveItMp hmp on hmp.id=hms.halveItMpId " +
                "where hg.spielerId=" + sp.getId());
        for (HalveItMp g : games) {
            delete(g);
        }

    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    /**
     * Returns up to past distinct calendar days, newest first, on which the player took part in a
     * match, dated by the match's created_at. wherestring is pasted straight after the player
     * condition, so it must be empty or continue the WHERE clause, for example with an and term.
     * Example: matches on the 5th, the 5th and the 2nd with past=3 give two entries, the 5th and
     * then the 2nd.
     */
    public List<Calendar> getLastTrainingDays(String wherestring, int past, long spielerId) {
        List<Calendar> days = Lists.newLinkedList();


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The alias keeps the day string under the created_at name that the reading helper uses.
        String selectQuery = "select strftime('%Y-%m-%d', hmp.created_at) as created_at " +
                "from halveItGame hg " +
                "join halveItGameSpieler hgs on hg.id=hgs.halveItGameId " +
                "join halveItMpLeg hgl on hgs.legId=hgl.id " +
                "join halveItMpSet hms on hms.id=hgl.setId " +
                "join halveItMp hmp on hmp.id=hms.halveItMpId " +
                "where hg.spielerId=" + spielerId + " " + wherestring + " " +
                " group by strftime('%Y-%m-%d', hmp.created_at) " +
                "order by strftime('%Y-%m-%d', hmp.created_at) desc " +
                "limit " + past;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Calendar date=getCreatedAtForCursorWithoutTime(c);
                days.add(date);
            } while (c.moveToNext());
        }
        return days;
    }

    /**
     * Deletes matches whose halveItId has no row in the Halve It table, including those stored
     * with 0. Each row is fully loaded first so that delete can cascade through its sets.
     */
    public void deleteOhneHalveIt() {
        HalveItDao dao=new HalveItDao();
        String selectQuery = "select hmp.*  FROM " + getTableName() + " hmp " +
                " left outer join "+dao.getTableName()+" hit on hit.Id=hmp.halveItId " +
                " where hit.Id is null";
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                HalveItMp entity=getEntity(c);
                delete(entity);
            } while (c.moveToNext());
        }
    }

    /**
     * Deletes every match played on the given Halve It, loading each one with its tree so delete
     * reaches its sets, legs and games.
     */
    public void deleteForHalveIt(long halveId) {
        String selectQuery = "select *  FROM " + getTableName() + " where halveItId="+halveId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                HalveItMp entity=getEntity(c);
                delete(entity);
            } while (c.moveToNext());
        }
    }
}

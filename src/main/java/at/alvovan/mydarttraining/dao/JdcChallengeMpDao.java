/*
 * Stores multiplayer JDC challenge matches in jdcChallengeMp and runs save, load and delete over
 * their tree of sets, legs and per-player games through the JDC set DAO. A new match is inserted
 * before its sets so that each set can take the returned id. Deletion removes the loaded sets
 * first, then the match row. Loading rebuilds sets, legs and games and collects the players from
 * the first leg. Further queries delete a player's matches and list the days they played.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMp;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class JdcChallengeMpDao extends AbstractDao<JdcChallengeMp> {

    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    /**
     * Cascades through the sets present in obj, so obj should be loaded by getEntity; an empty set
     * list removes only the match row.
     */
    @Override
    public int delete(JdcChallengeMp obj) {
        JdcChallengeMpSetDao setDao = new JdcChallengeMpSetDao();
        for (JdcChallengeMpSet set : obj.getSets()){
            setDao.delete(set);
        }
        return super.delete(obj);
    }

    /**
     * The id from super.add is written into each set as its parent match id before the set is
     * added with its legs.
     */
    @Override
    public long add(JdcChallengeMp entity) {
        long game=super.add(entity);
        JdcChallengeMpSetDao sqlSetGameDao=new JdcChallengeMpSetDao();
        for (JdcChallengeMpSet set : entity.getSets()) {
            set.setMpGameId(game);
            sqlSetGameDao.add(set);
        }
        return game;
    }

    @Override
    public String getTableName() {
        return "jdcChallengeMp";
    }

    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                KEY_ID + " INTEGER PRIMARY KEY" +
                "," + WINNING_SETS + " INTEGER," +
                WINNING_LEGS + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    /**
     * Unlike the Halve It match, this row has no game reference column. A missing winner is saved
     * as 0, and created_at is set only for a new row whose id is 0.
     */
    @Override
    public ContentValues getContentValues(JdcChallengeMp entity) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, entity.getWinningSets());
        values.put(WINNING_LEGS, entity.getWinningLegs());
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * Builds the match from the row, then loads its sets, and finally fills its player list.
     */
    @Override
    protected JdcChallengeMp getEntity(Cursor cursor) {
        JdcChallengeMp entity = new JdcChallengeMp();
        entity.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        entity.setWinningSets(cursor.getInt(cursor.getColumnIndex(WINNING_SETS)));
        entity.setWinningLegs(cursor.getInt(cursor.getColumnIndex(WINNING_LEGS)));
        entity.setDate(getCreatedAtForCursor(cursor));
        entity.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));

        JdcChallengeMpSetDao gSetDao = new JdcChallengeMpSetDao();
        // This loads the game's sets through getAllForJdcMpId on the JDC set DAO, which also
        // loads their legs and player games.
        List<JdcChallengeMpSet> sets = gSetDao.getAllForJdcMpId(entity.getId());
        entity.getSets().addAll(sets);
        // Players are read only from the first leg of the first set, so the list reflects that
        // leg's games. Each player found is also pointed back to this match.
        if (!entity.getSets().isEmpty()) {
            for (JdcChallengeGameSpieler gs : entity.getSets().get(0).getLegs().iterator().next().getGames()) {
                GameSpieler spieler = gs.getGameSpieler();
                if(spieler==null){
                    continue;
                }
                entity.getGameSpieler().add(spieler);
                gs.getGameSpieler().setMpGame(entity);
            }
        }
        return entity;
    }

    @Override
    protected int getCId() {
        return 27;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    /**
     * Joins from the player's jdcChallenge rows through their per-player games, legs and sets up
     * to the match, and deletes each match found. Without DISTINCT a match appears once per joined
     * row, so delete may run on it more than once.
     */
    public void deleteForSpieler(Spieler sp) {
        List<JdcChallengeMp> games = selectOhneWhere("select hmp.* From jdcChallenge hg " +
                "join jdcGameSpieler hgs on hg.id=hgs.jdcGameId " +
                "join jdcMpLeg hgl on hgs.legId=hgl.id  " +
                "join jdcChallengeMpSet hms on hms.id=hgl.setId " +
                "join jdcChallengeMp hmp on hmp.id=hms.jdcMpId " +
                "where hg.spielerId=" + sp.getId());
        for (JdcChallengeMp g : games) {
            delete(g);
        }

    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    /**
     * Returns up to past distinct days, newest first, dated by the jdcChallenge row's created_at
     * rather than the match's. wherestring follows the player condition directly, so it must be
     * empty or extend the WHERE clause. Example: rows dated the 3rd, the 3rd and the 1st with
     * past=1 return only the 3rd.
     */
    public List<Calendar> getLastTrainingDays(String wherestring, int past, long spielerId) {
        List<Calendar> days = Lists.newLinkedList();


        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The day string is aliased to created_at so the shared day-reading helper finds it.
        String selectQuery = "select strftime('%Y-%m-%d', hg.created_at) as created_at " +
                "from jdcChallenge hg " +
                "join jdcGameSpieler hgs on hg.id=hgs.jdcGameId " +
                "join jdcMpLeg hgl on hgs.legId=hgl.id " +
                "join jdcChallengeMpSet hms on hms.id=hgl.setId " +
                "join jdcChallengeMp hmp on hmp.id=hms.jdcMpId " +
                "where hg.spielerId=" + spielerId + " " + wherestring + " " +
                " group by strftime('%Y-%m-%d', hg.created_at) " +
                "order by strftime('%Y-%m-%d', hg.created_at) desc " +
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
}

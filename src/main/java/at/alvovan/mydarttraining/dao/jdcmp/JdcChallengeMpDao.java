/*
 * Stores JDC challenge multiplayer matches (winning sets, winning legs, winner, creation time) and
 * cascades every read, insert and delete down through JdcChallengeMpSetDao, which in turn drives
 * the leg and per-player game DAOs. getEntity rebuilds the whole match tree and then collects the
 * players from its first leg. add inserts the match row before its sets so each set can carry the
 * new match id, while delete removes the sets before the match row. Two queries join from single
 * challenge rows up to the match to find the matches or training days of one player.
 */
package at.alvovan.mydarttraining.dao.jdcmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMp;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class JdcChallengeMpDao extends AbstractDao<JdcChallengeMp> {
    private static final String SIEGER_ID = "siegerId";
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";

    @Override
    protected int getCId() {
        return 27;
    }

    @Override
    public String getTableName() {
        return "jdcChallengeMp";
    }

    @Override
    public String createTableString() {
        String createTableHighscore = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + WINNING_SETS + " INTEGER," + WINNING_LEGS + " INTEGER," + SIEGER_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
        return createTableHighscore;
    }

    @Override
    public ContentValues getContentValues(JdcChallengeMp entity) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, entity.getWinningSets());
        values.put(WINNING_LEGS, entity.getWinningLegs());
        Spieler sieger = entity.getSieger();
        // A match without a winner is stored with winner id 0 rather than NULL.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0L);
        // The creation time is only put when id is 0, i.e. for a new row, so values built for an
        // existing match leave the stored timestamp as it is.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected JdcChallengeMp getEntity(Cursor c) {
        JdcChallengeMp jdcMp = new JdcChallengeMp();
        jdcMp.setId(c.getInt(c.getColumnIndex("id")));
        jdcMp.setWinningSets(c.getInt(c.getColumnIndex(WINNING_SETS)));
        jdcMp.setWinningLegs(c.getInt(c.getColumnIndex(WINNING_LEGS)));
        jdcMp.setDate(getCreatedAtForCursor(c));
        Spieler sieger = SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID)));
        jdcMp.setSieger(sieger);
        // Loading the sets also loads their legs and each leg's game rows, so reading one match
        // queries once per set and once per leg.
        JdcChallengeMpSetDao jdcMpSetDao = new JdcChallengeMpSetDao();
        List<JdcChallengeMpSet> sets = jdcMpSetDao.getAllForJdcMpId(jdcMp.getId());
        jdcMp.getSets().addAll(sets);
        if (!jdcMp.getSets().isEmpty()) {
            // the players are taken from the first leg of the first set
            JdcChallengeMpSet jdcChallengeMpSet = jdcMp.getSets().get(0);
            // The first set is expected to hold at least one leg; iterator().next() throws
            // NoSuchElementException on an empty leg collection.
            JdcChallengeMpLeg jdcChallengeMpLeg = jdcChallengeMpSet.getLegs().iterator().next();
            for (JdcChallengeGameSpieler jdcGame : jdcChallengeMpLeg.getGames()) {
                GameSpieler gameSpieler = jdcGame.getGameSpieler();
                // Game rows whose challenge could not be loaded come back from
                // JdcGameSpielerDao.getEntity without a GameSpieler and are skipped here.
                if (gameSpieler == null) {
                    continue;
                }
                jdcMp.getGameSpieler().add(gameSpieler);
                // Links each player back to this match.
                jdcGame.getGameSpieler().setMpGame(jdcMp);
            }
        }

        return jdcMp;
    }

    public void deleteForSpieler(Spieler spieler) {

        // Walks from the player's challenge rows through game link, leg and set to the owning
        // match; each match found is deleted together with its loaded sets, legs and games.
        List<JdcChallengeMp> jdcMps = selectOhneWhere("select hmp.* From jdcChallenge hg " +
                "join jdcGameSpieler hgs on hg.id=hgs.jdcGameId " +
                "join jdcMpLeg hgl on hgs.legId=hgl.id " +
                " join jdcChallengeMpSet hms on hms.id=hgl.setId " +
                "join jdcChallengeMp hmp on hmp.id=hms.jdcMpId " +
                "where hg.spielerId=" + spieler.getId());
        for (JdcChallengeMp jdcMp : jdcMps) {
            delete(jdcMp);
        }

    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    public List<Calendar> getLastTrainingDays(String condition, int limit, long spielerId) {
        List<Calendar> ret = Lists.newLinkedList();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // The condition is appended straight after the player filter, so it must be empty or start
        // with a connective such as " and ".
        Cursor c = db.rawQuery("select strftime('%Y-%m-%d', hmp." + KEY_CREATED_AT + ") as " + KEY_CREATED_AT + " from jdcChallenge hg " +
                "join jdcGameSpieler hgs on hg.id=hgs.jdcGameId " +
                "join jdcMpLeg hgl on hgs.legId=hgl.id " +
                "join jdcChallengeMpSet hms on hms.id=hgl.setId " +
                "join jdcChallengeMp hmp on hmp.id=hms.jdcMpId " +
                "where hg.spielerId=" + spielerId + " " + condition +
                "  group by strftime('%Y-%m-%d', hmp." + KEY_CREATED_AT + ") " +
                "order by strftime('%Y-%m-%d', hmp." + KEY_CREATED_AT + ") desc limit " + limit, null);

        if (c.moveToFirst()) {
            do {
                ret.add(getCreatedAtForCursorWithoutTime(c));
            } while (c.moveToNext());
        }

        return ret;
    }

    @Override
    public int delete(JdcChallengeMp jdcMpGame) {
        JdcChallengeMpSetDao jdcMpSetDao = new JdcChallengeMpSetDao();
        // Only the sets held in memory are deleted, so the entity must have been loaded with its
        // sets or its child rows stay behind.
        for (JdcChallengeMpSet set : jdcMpGame.getSets()) {
            jdcMpSetDao.delete(set);
        }

        return super.delete(jdcMpGame);
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public long add(JdcChallengeMp entity) {
        // The match row goes first because its generated id is written into each set as jdcMpId
        // before the set is inserted.
        long id = super.add(entity);
        JdcChallengeMpSetDao jdcMpSetDao = new JdcChallengeMpSetDao();
        for (JdcChallengeMpSet set : entity.getSets()) {
            set.setMpGameId(id);
            jdcMpSetDao.add(set);
        }
        return id;
    }
}

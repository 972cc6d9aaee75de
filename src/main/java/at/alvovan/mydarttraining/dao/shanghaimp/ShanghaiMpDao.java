/*
 * Stores a multiplayer Shanghai match as the root of a four-level tree: match, sets, legs and
 * per-player games, each level handled by its own DAO in this package. add writes the match row
 * first and passes the new id down to the sets, which cascade to legs and games; delete walks the
 * same tree bottom-up before removing the match row. getEntity loads the whole tree again and
 * collects the players from the first leg. Two raw queries join all five tables from a player's
 * Shanghai records up to the match, one to delete that player's matches and one to list the days
 * they played.
 */
package at.alvovan.mydarttraining.dao.shanghaimp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class ShanghaiMpDao extends AbstractDao<ShanghaiMp> {
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected int getCId() {
        return 45;
    }

    @Override
    public String getTableName() {
        return "shanghaiMp";
    }

    @Override
    public int delete(ShanghaiMp entity) {
        // Sets are deleted before the match row, and each set deletes its own legs and games, so
        // the whole tree goes with the match.
        ShanghaiMpSetDao dao = new ShanghaiMpSetDao();
        for (ShanghaiMpSet game : entity.getSets()) {
            dao.delete(game);
        }
        return super.delete(entity);
    }

    @Override
    public long add(ShanghaiMp entity) {
        // The match row is inserted first because its id is needed as the parent key for every
        // set.
        long mpGameId = super.add(entity);

        ShanghaiMpSetDao shanghaiGameSpielerDao = new ShanghaiMpSetDao();
        for (ShanghaiMpSet game : entity.getSets()) {
            // Each set is stamped with the match id before it is added, since
            // ShanghaiMpSetDao.getContentValues writes getMpGameId into the shanghaiGameId column.
            game.setMpGameId(mpGameId);
            shanghaiGameSpielerDao.add(game);
        }
        return mpGameId;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY," + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER," + SIEGER_ID + " INTEGER," + KEY_CREATED_AT
                + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(ShanghaiMp entity) {
        ContentValues values = new ContentValues();
        values.put(WINNING_SETS, entity.getWinningSets());
        values.put(WINNING_LEGS, entity.getWinningLegs());
        Spieler sieger = entity.getSieger();
        // A match without a winner is stored with winner id 0.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0L);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected ShanghaiMp getEntity(Cursor c) {
        ShanghaiMp e = new ShanghaiMp();
        // The id must be set before loading the sets, because getAllForMpId filters on it.
        e.setId(c.getInt(c.getColumnIndex("id")));
        e.setWinningSets(c.getInt(c.getColumnIndex(WINNING_SETS)));
        e.setWinningLegs(c.getInt(c.getColumnIndex(WINNING_LEGS)));
        e.setDate(getCreatedAtForCursor(c));
        e.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));

        ShanghaiMpSetDao dao = new ShanghaiMpSetDao();
        List<ShanghaiMpSet> sets = dao.getAllForMpId(e.getId());
        e.getSets().addAll(sets);

        // the players are taken from the games of the first leg of the first set
        if (!e.getSets().isEmpty()) {
            // Only the first set's first leg is read, so it must contain at least one leg, or
            // iterator().next() throws; a match with no sets gets no players. Each player's
            // GameSpieler also gets a link back to this match.
            for (ShanghaiGameSpieler spieler :
                    e.getSets().get(0).getLegs().iterator().next().getGames()) {
                GameSpieler gameSpieler = spieler.getGameSpieler();
                // Entries whose Shanghai record was missing come back from ShanghaiGameSpielerDao
                // without a GameSpieler and are left out.
                if (gameSpieler == null) {
                    continue;
                }
                e.getGameSpieler().add(gameSpieler);
                spieler.getGameSpieler().setMpGame(e);
            }
        }
        return e;
    }

    public void deleteForSpieler(Spieler spieler) {
        // The join climbs from the shanghai rows of this player through shanghaiGameSpieler,
        // shanghaiMpLeg and shanghaiMpSet to shanghaiMp and keeps only the match columns; each
        // match found is then deleted with its full tree.
        String statement = "select hmp.* From shanghai hg join shanghaiGameSpieler hgs on hg.id=hgs.shanghaiId " +
                "join shanghaiMpLeg hgl on hgs.legId=hgl.id  join shanghaiMpSet hms on hms.id=hgl.setId join shanghaiMp hmp on hmp.id=hms.shanghaiGameId where hg.spielerId=" + spieler.getId();
        List<ShanghaiMp> shanghaiMpList = selectOhneWhere(statement);
        for (ShanghaiMp shanghaiMp : shanghaiMpList) {
            delete(shanghaiMp);
        }
    }

    public List<Calendar> getLastTrainingDays(String dateQuery, int count, long spielerId) {
        List<Calendar> e = Lists.newLinkedList();
        // dateQuery is inserted as raw SQL right after the player condition, so it must be empty
        // or a fragment such as an extra and-condition. Rows are grouped by calendar day of the
        // game rows' created_at, newest first, and limited to count: four game rows on two days
        // with count 5 give two entries.
        String selectQuery = "select strftime('%Y-%m-%d', hgs.created_at) as created_at from shanghai hg join shanghaiGameSpieler " +
                "hgs on hg.id=hgs.shanghaiId join shanghaiMpLeg hgl on hgs.legId=hgl.id join shanghaiMpSet hms on hms.id=hgl.setId join shanghaiMp hmp on hmp.id=hms.shanghaiGameId where hg.spielerId=" + spielerId + " " + dateQuery +
                "  group by strftime('%Y-%m-%d', hgs.created_at) order by strftime('%Y-%m-%d', hgs.created_at) desc limit " + count;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                e.add(getCreatedAtForCursorWithoutTime(c));
            } while (c.moveToNext());
        }
        return e;
    }

    @Override
    protected boolean hasPlayTime() {
        // Unlike the set, leg and game DAOs in this package, which all return false here, the
        // match DAO reports play time.
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }
}

package at.alvovan.mydarttraining.dao.halveitmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMp;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.halveit.HalveItMpSet;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.HalveItDao;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.List;

public class HalveItMpDao extends AbstractDao<HalveItMp> {

    private static final String HALVE_IT_ID = "halveItId";
    private static final String WINNING_SETS = "winningSets";
    private static final String WINNING_LEGS = "winningLegs";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected int getCId() {
        return 22;
    }

    @Override
    public String getTableName() {
        return "halveItMp";
    }

    @Override
    public int delete(HalveItMp t) {
        // Only the sets held in t.getSets() are deleted, each removing its own legs and game rows,
        // so the delete reaches only what was loaded into the entity.
        HalveItMpSetDao setDao = new HalveItMpSetDao();
        for (HalveItMpSet halveItMpSet : t.getSets()) {
            setDao.delete(halveItMpSet);
        }

        return super.delete(t);
    }

    @Override
    public long add(HalveItMp t) {
        // The match row goes in first. Each set then receives the returned id as mpGameId before
        // it is stored, because the set writes that id into its halveItMpId column.
        long id = super.add(t);
        HalveItMpSetDao setDao = new HalveItMpSetDao();
        for (HalveItMpSet halveItMpSet : t.getSets()) {
            halveItMpSet.setMpGameId(id);
            setDao.add(halveItMpSet);
        }
        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + WINNING_SETS + " INTEGER,"
                + WINNING_LEGS + " INTEGER," + SIEGER_ID + " INTEGER,"
                + HALVE_IT_ID + TYPE_INTEGER_BLANK_SEP + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(HalveItMp t) {
        ContentValues values = new ContentValues();


        values.put(HALVE_IT_ID, t.getHalveIt().getId());
        values.put(WINNING_SETS, t.getWinningSets());
        values.put(WINNING_LEGS, t.getWinningLegs());
        // A match without a winner is stored with siegerId 0.
        values.put(SIEGER_ID, t.getSieger() == null ? 0 : t.getSieger().getId());
        if (t.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveItMp getEntity(Cursor cursor) {
        HalveItMp res = new HalveItMp();
        res.setId(cursor.getInt(cursor.getColumnIndex("id")));

        final long halveItId = cursor.getInt(cursor.getColumnIndex(HALVE_IT_ID));
        // A halveItId of 0 or less leaves the Halve It unset rather than looking it up.
        if (halveItId > 0) {
            res.setHalveIt(HalveItHelper.getHalveItById(halveItId));
        }

        res.setWinningSets(cursor.getInt(cursor.getColumnIndex(WINNING_SETS)));
        res.setWinningLegs(cursor.getInt(cursor.getColumnIndex(WINNING_LEGS)));

        res.setDate(getCreatedAtForCursor(cursor));

        res.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));

        HalveItMpSetDao setDao = new HalveItMpSetDao();
        // Loading a match loads all its sets, each set loads all its legs, and each leg loads all
        // its game rows, so one call builds the full tree.
        List<HalveItMpSet> sets = setDao.getAllForHalveItMpId(res.getId());
        res.getSets().addAll(sets);

        if (!res.getSets().isEmpty()) {
            //Spieler aus dem ersten Leg des ersten Satzes
            HalveItMpSet halveItMpSet = res.getSets().get(0);
            HalveItMpLeg halveItMpLeg = halveItMpSet.getLegs().iterator().next();
            // Games whose player could not be rebuilt are skipped. Each player that is kept gets
            // this match set as its mpGame.
            for (HalveItGameSpieler game : halveItMpLeg.getGames()) {
                GameSpieler gameSpieler = game.getGameSpieler();
                if (gameSpieler == null) {
                    continue;
                }
                res.getGameSpieler().add(gameSpieler);
                game.getGameSpieler().setMpGame(res);
            }
        }
        return res;
    }

    @Override
    protected boolean hasPlayTime() {
        return true;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    public void deleteForSpieler(Spieler spieler) {
        // The joins run from game to link row, leg, set and match, so every match in which the
        // player has a game is found. selectOhneWhere maps those rows to entities, and each one is
        // deleted together with its tree.
        String sql = "select hmp.* From halveItGame hg " +
                " join halveItGameSpieler hgs on hg.id=hgs.halveItGameId " +
                " join halveItMpLeg hgl on hgs.legId=hgl.id " +
                " join halveItMpSet hms on hms.id=hgl.setId " +
                " join halveItMp hmp on hmp.id=hms.halveItMpId " +
                "where hg.spielerId=" + spieler.getId();
        List<HalveItMp> list = selectOhneWhere(sql);
        for (HalveItMp halveItMp : list) {
            delete(halveItMp);
        }
    }

    public List<Calendar> getLastTrainingDays(String joinQuery, int limit, long spielerId) {
        List<Calendar> res = Lists.newLinkedList();
        // joinQuery is appended straight after the player condition, so it must be empty or begin
        // with its own connector, such as " and ...". The result holds one entry per day, newest
        // first, with at most limit days. For example, games on two different days with limit 1
        // return only the later day.
        String selectQuery = "select strftime('%Y-%m-%d', hg.created_at) as created_at from halveItGame hg " +
                " join halveItGameSpieler hgs on hg.id=hgs.halveItGameId " +
                " join halveItMpLeg hgl on hgs.legId=hgl.id " +
                " join halveItMpSet hms on hms.id=hgl.setId " +
                " join halveItMp hmp on hmp.id=hms.halveItMpId " +
                "where hg.spielerId=" + spielerId + " " + joinQuery +
                "  group by strftime('%Y-%m-%d', hg.created_at)" +
                " order by strftime('%Y-%m-%d', hg.created_at) desc limit " + limit;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                res.add(getCreatedAtForCursorWithoutTime(c));
            } while (c.moveToNext());
        }
        return res;
    }

    public void deleteOhneHalveIt() {
        // The left outer join leaves hit.Id null for any match whose halveItId matches no Halve It
        // row, including halveItId 0. Each such match is loaded in full through getEntity so that
        // delete also removes its sets, legs and game rows.
        String query = "select hmp.* " +
                " FROM " + getTableName() + " hmp " +
                " left outer join " + new HalveItDao().getTableName() + " hit on hit.Id=hmp.halveItId " +
                " where hit.Id is null";
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                delete(getEntity(c));
            } while (c.moveToNext());
        }
    }

    public void deleteForHalveIt(long halveItId) {
        // Each match for this Halve It id is loaded with its tree and removed through delete
        // rather than a plain row delete, so its child rows are removed as well.
        String query = "select * " +
                " FROM " + getTableName() +
                " where " + HALVE_IT_ID + "=" + halveItId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                delete(getEntity(c));
            } while (c.moveToNext());
        }
    }

}

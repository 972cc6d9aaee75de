/*
 * Persists the legs of a multiplayer JDC challenge match in jdcMpLeg, each linked to its set by
 * setId, and cascades to the per-player games through JdcGameSpielerDao. Adding writes the leg row
 * and then its games. Deleting removes the games before the leg. Loading fills a leg's game list
 * from JdcGameSpielerDao.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class JdcChallengeMpLegDao extends AbstractDao<JdcChallengeMpLeg> {
    
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    /**
     * Deletes the games held in obj before the leg row, so a leg loaded with getEntity takes its
     * player games with it; an empty game list deletes only the leg.
     */
    @Override
    public int delete(JdcChallengeMpLeg obj) {
        JdcGameSpielerDao gsDao = new JdcGameSpielerDao();

        for (JdcChallengeGameSpieler gs : obj.getGames()) {
            gsDao.delete(gs);
        }
        return super.delete(obj);
    }

    @Override
    public String getTableName() {
        return "jdcMpLeg";
    }

    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                KEY_ID + " INTEGER PRIMARY KEY" +
                "," + LEG_NUMMER + " INTEGER," +
                SET_ID + " INTEGER," +
                SIEGER_ID + " INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
    }

    /**
     * setId must already be on the leg, as the set DAO is expected to assign it before adding. A
     * missing winner is saved as 0, and created_at is written only while the id is 0, so updates
     * keep the first timestamp.
     */
    @Override
    public ContentValues getContentValues(JdcChallengeMpLeg entity) {

        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(SET_ID, entity.getSetId());
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    /**
     * The id is set before the games are looked up, since the game DAO receives the whole leg
     * entity. setId is left for getAllForSetId to fill in.
     */
    @Override
    protected JdcChallengeMpLeg getEntity(Cursor cursor) {
        JdcChallengeMpLeg entity = new JdcChallengeMpLeg();
        entity.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        entity.setLegNummer(cursor.getInt(cursor.getColumnIndex(LEG_NUMMER)));
        entity.setSieger(SpielerHelper.getSpielerById(cursor.getInt(cursor.getColumnIndex(SIEGER_ID))));
        entity.setDate(getCreatedAtForCursor(cursor));
        JdcGameSpielerDao gsDao = new JdcGameSpielerDao();
        List<JdcChallengeGameSpieler> gslist = gsDao.getAllForLegEntity(entity);
        entity.getGames().addAll(gslist);
        return entity;
    }

    /**
     * Returns all legs of one set, each with its games and with setId taken from the argument; an
     * id with no rows gives an empty list.
     */
    public List<JdcChallengeMpLeg> getAllForSetId(long id) {
        List<JdcChallengeMpLeg> list = Lists.newArrayList();

        String selectQuery = "SELECT  * FROM " + getTableName() + " where setId=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                JdcChallengeMpLeg entity = getEntity(c);
                entity.setSetId(id);
                list.add(entity);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * The leg row is inserted first, then each game is added in list order exactly as given, with
     * no leg id written into it by this method.
     */
    @Override
    public long add(JdcChallengeMpLeg obj) {
        long legId = super.add(obj);
        JdcGameSpielerDao gsDao = new JdcGameSpielerDao();

        for (JdcChallengeGameSpieler game : obj.getGames()) {
            gsDao.add(game);
        }

        return legId;
    }

    @Override
    protected int getCId() {
        return 28;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }
}

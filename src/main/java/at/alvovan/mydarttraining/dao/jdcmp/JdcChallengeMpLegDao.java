/*
 * Persists the legs of a JDC multiplayer match in jdcMpLeg, where each row points to its set
 * through setId and holds the leg number, winner and creation time. Reading a leg loads its
 * per-player game rows through JdcGameSpielerDao; add writes those game rows after the leg row,
 * and delete removes them before it.
 */
package at.alvovan.mydarttraining.dao.jdcmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class JdcChallengeMpLegDao extends AbstractDao<JdcChallengeMpLeg> {
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    @Override
    protected int getCId() {
        return 28;
    }

    @Override
    public String getTableName() {
        return "jdcMpLeg";
    }

    @Override
    public String createTableString() {
        String createTableHighscore = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + LEG_NUMMER + " INTEGER," + SET_ID + " INTEGER," + SIEGER_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
        return createTableHighscore;
    }

    @Override
    public ContentValues getContentValues(JdcChallengeMpLeg entity) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(SET_ID, entity.getSetId());
        // No winner is stored as id 0.
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0L);
        // Only a new leg (id 0) gets a creation time.
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected JdcChallengeMpLeg getEntity(Cursor c) {
        JdcChallengeMpLeg leg = new JdcChallengeMpLeg();
        // The id must be set before the game rows are queried below, because getAllForLegEntity
        // filters on the leg's id.
        leg.setId(c.getInt(c.getColumnIndex("id")));
        leg.setLegNummer(c.getInt(c.getColumnIndex(LEG_NUMMER)));
        leg.setSieger(SpielerHelper.getSpielerById(c.getInt(c.getColumnIndex(SIEGER_ID))));
        leg.setDate(getCreatedAtForCursor(c));
        JdcGameSpielerDao jdcGameSpielerDao = new JdcGameSpielerDao();
        List<JdcChallengeGameSpieler> games = jdcGameSpielerDao.getAllForLegEntity(leg);
        // Each loaded game already carries this leg as its back-reference.
        leg.getGames().addAll(games);
        return leg;
    }


    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    public List<JdcChallengeMpLeg> getAllForSetId(long id) {
        List<JdcChallengeMpLeg> array_list = Lists.newArrayList();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // The set id is concatenated into the SQL; it is a long, so no quoting is needed.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + id;


        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                JdcChallengeMpLeg obj = getEntity(c);
                // getEntity never reads the setId column, so the owning set is restored here from
                // the query argument.
                obj.setSetId(id);
                array_list.add(obj);
            } while (c.moveToNext());
        }

        return array_list;
    }

    @Override
    public int delete(JdcChallengeMpLeg entity) {
        JdcGameSpielerDao jdcGameSpielerDao = new JdcGameSpielerDao();
        // Deletes the game rows (and their challenges) held in memory before the leg row; a leg
        // loaded without its games leaves them behind.
        for (JdcChallengeGameSpieler g : entity.getGames()) {
            jdcGameSpielerDao.delete(g);
        }
        return super.delete(entity);
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public long add(JdcChallengeMpLeg entity) {
        // The leg row is inserted first; each game row then stores the leg's id as its legId.
        long id = super.add(entity);
        JdcGameSpielerDao jdcGameSpielerDao = new JdcGameSpielerDao();
        for (JdcChallengeGameSpieler g : entity.getGames()) {
            jdcGameSpielerDao.add(g);
        }
        return id;
    }
}

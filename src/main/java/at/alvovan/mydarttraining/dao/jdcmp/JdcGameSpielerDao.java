/*
 * Links one player's JdcChallenge game, stored through JdcChallengeDao, to a leg of a multiplayer
 * match; each row holds the leg id and the challenge id. add stores the challenge first because
 * getContentValues reads the challenge's id, and delete removes the challenge before the link row.
 * Reading a row loads the challenge, resolves its player and wraps that player in a new
 * GameSpieler; if the challenge is missing, an almost empty object comes back, which
 * JdcChallengeMpDao skips.
 */
package at.alvovan.mydarttraining.dao.jdcmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.jdc.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.JdcChallengeDao;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class JdcGameSpielerDao extends AbstractDao<JdcChallengeGameSpieler> {

    private static final String JDC_CHALLENGE_ID = "jdcGameId";
    private static final String LEG_ID = "legId";


    @Override
    protected int getCId() {
        return 30;
    }

    @Override
    public String getTableName() {
        return "jdcGameSpieler";
    }

    @Override
    public long add(JdcChallengeGameSpieler entity) {
        JdcChallengeDao jdcChallengeDao = new JdcChallengeDao();
        // The challenge's generated id is copied into the game object so getContentValues can
        // write it as jdcGameId.
        long jdcChallengeId = jdcChallengeDao.add(entity.getGame());
        entity.getGame().setId(jdcChallengeId);
        long id = super.add(entity);
        // The new link id is kept on the entity, so a later delete of this object targets the
        // right row.
        entity.setId(id);
        return id;
    }

    @Override
    public int delete(JdcChallengeGameSpieler jdcChallengeGameSpieler) {
        JdcChallengeDao jdcChallengeDao = new JdcChallengeDao();
        jdcChallengeDao.delete(jdcChallengeGameSpieler.getGame());
        return super.delete(jdcChallengeGameSpieler);
    }

    @Override
    public String createTableString() {
        String createTableHighscore = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + LEG_ID + " INTEGER," + JDC_CHALLENGE_ID + " INTEGER," + KEY_CREATED_AT + " DATETIME)";
        return createTableHighscore;
    }

    @Override
    public ContentValues getContentValues(JdcChallengeGameSpieler entity) {
        ContentValues values = new ContentValues();
        values.put(JDC_CHALLENGE_ID, entity.getGame().getId());
        // The entity must have its leg set; the leg's id becomes legId.
        values.put(LEG_ID, entity.getLeg().getId());
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected JdcChallengeGameSpieler getEntity(Cursor c) {
        JdcChallengeGameSpieler jdcGameSpieler = new JdcChallengeGameSpieler();
        // Read as int and widened to long for the DAO lookup.
        long jdcChallengeId = c.getInt(c.getColumnIndex(JDC_CHALLENGE_ID));
        JdcChallengeDao jdcChallengeDao = new JdcChallengeDao();
        JdcChallenge jdcChallenge = jdcChallengeDao.getById(jdcChallengeId);
        if (jdcChallenge == null) {
            // Without its challenge the object has no game, player, id or date; callers check for
            // a null GameSpieler.
            return jdcGameSpieler;
        }
        jdcGameSpieler.setGame(jdcChallenge);
        Spieler spieler = SpielerHelper.getSpielerById(jdcChallenge.getSpielerId());
        jdcGameSpieler.setGameSpieler(new GameSpieler(spieler));
        // The id is only set once the challenge is found, so the fallback object keeps its default
        // id.
        jdcGameSpieler.setId(c.getInt(c.getColumnIndex("id")));
        jdcGameSpieler.setDate(getCreatedAtForCursor(c));
        return jdcGameSpieler;
    }


    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    public List<JdcChallengeGameSpieler> getAllForLegEntity(JdcChallengeMpLeg entity) {
        List<JdcChallengeGameSpieler> array_list = Lists.newArrayList();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + entity.getId();


        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                JdcChallengeGameSpieler jdcChallengeGameSpieler = getEntity(c);
                // getEntity never reads legId, so the back-reference is taken from the leg passed
                // in.
                jdcChallengeGameSpieler.setLeg(entity);
                array_list.add(jdcChallengeGameSpieler);
            } while (c.moveToNext());
        }

        return array_list;
    }


    @Override
    public boolean hasProfileId() {
        return false;
    }
}

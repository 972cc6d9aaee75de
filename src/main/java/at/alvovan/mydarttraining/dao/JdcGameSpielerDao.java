/*
 * Links one JDC challenge game to one leg of a multiplayer match through a row that holds the leg
 * id and the challenge id. Adding saves the challenge through JdcChallengeDao before the link row.
 * Deleting removes the challenge before the link. Reading a link row loads its challenge and
 * builds the player from the player id stored on that challenge. Loading by leg attaches the given
 * leg to each result, because getEntity never reads the leg column.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.games.JdcChallenge;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.JdcChallengeMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class JdcGameSpielerDao extends AbstractDao<JdcChallengeGameSpieler> {
    private static final String LEG_ID = "legId";
    private static final String JDC_CHALLENGE_ID = "jdcGameId";

    @Override
    public long add(JdcChallengeGameSpieler object) {
        JdcChallengeDao dao = new JdcChallengeDao();
        // The challenge must be saved first: getContentValues reads getGame().getId(), so the link
        // row needs the id returned here.
        long higId = dao.add(object.getGame());
        object.getGame().setId(higId);
        long higsId = super.add(object);
        // The new link id is kept on the object, so later calls address this row.
        object.setId(higsId);
        return higsId;
    }

    @Override
    public int delete(JdcChallengeGameSpieler entity) {
        JdcChallengeDao dao = new JdcChallengeDao();
        // The challenge row is deleted before the link row that refers to it.
        dao.delete(entity.getGame());
        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + LEG_ID + " INTEGER,"
                + JDC_CHALLENGE_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(JdcChallengeGameSpieler object) {
        ContentValues values = new ContentValues();
        // Both ids come from objects that are expected to be saved already; a null game or leg
        // throws a NullPointerException here.
        values.put(JDC_CHALLENGE_ID, object.getGame().getId());
        values.put(LEG_ID, object.getLeg().getId());

        // Only a new link (id 0) gets a creation timestamp.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected JdcChallengeGameSpieler getEntity(Cursor c) {
        JdcChallengeGameSpieler entity = new JdcChallengeGameSpieler();
        // Ids are stored as INTEGER, read with getInt and widened to long.
        long id = c.getInt(c.getColumnIndex(JDC_CHALLENGE_ID));

        JdcChallengeDao dao = new JdcChallengeDao();
        JdcChallenge higs = dao.getById(id);
        // If the referenced challenge no longer exists, an empty entity comes back with no id,
        // game, player or date, and getAllForLegEntity still adds it to its list.
        if (higs == null) {
            return entity;
        }

        entity.setGame(higs);
        // The player is found through the challenge's own player id; this table has no player
        // column.
        Spieler s1 = SpielerHelper.getSpielerById(higs.getSpielerId());
        entity.setGameSpieler(new GameSpieler(s1));
        entity.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        entity.setDate(getCreatedAtForCursor(c));

        return entity;
    }

    /**
     * Returns every link row whose leg id equals the given leg's id, each with that leg object set
     * on it, or an empty list.
     */
    public List<JdcChallengeGameSpieler> getAllForLegEntity(JdcChallengeMpLeg leg) {
        List<JdcChallengeGameSpieler> entities = Lists.newArrayList();
        String select = "SELECT  * FROM " + getTableName() + " where " + LEG_ID + "=" + leg.getId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                JdcChallengeGameSpieler entity = getEntity(c);
                entity.setLeg(leg);
                entities.add(entity);
            } while (c.moveToNext());
        }

        return entities;
    }

    @Override
    protected int getCId() {
        return 30;
    }

    @Override
    public String getTableName() {
        return "jdcGameSpieler";
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }
}

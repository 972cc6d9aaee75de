/*
 * Stores the legs of a multiplayer RTW scoring match, each with its leg number, owning set id and
 * winner, and manages the leg's per-player scoring rows through RtwScoringGameSpielerDao. Adding
 * writes the leg row and then each game-spieler row. Deleting removes those rows before the leg.
 * Reading a leg also loads its game-spieler rows, and each of those fetches its scoring record, so
 * loading one leg runs several queries.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMpLeg;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwScoringMpLegDao extends AbstractDao<RtwScoringMpLeg> {
    private static final String SIEGER_ID = "siegerId";
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";

    @Override
    public int delete(RtwScoringMpLeg entity) {

        RtwScoringGameSpielerDao dao = new RtwScoringGameSpielerDao();
        // Game-spieler rows, and with them their scoring records, are deleted before the leg row.
        for (RtwScoringGameSpieler rtwGs : entity.getGames()) {
            dao.delete(rtwGs);
        }
        return super.delete(entity);
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(RtwScoringMpLeg object) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, object.getLegNummer());
        values.put(SET_ID, object.getSetId());
        // A leg without a winner is stored with winner id 0.
        values.put(SIEGER_ID, object.getSieger() != null ? object.getSieger().getId() : 0);

        // Only a new leg (id 0) gets a creation timestamp.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwScoringMpLeg getEntity(Cursor c) {
        RtwScoringMpLeg entity = new RtwScoringMpLeg();
        entity.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        entity.setLegNummer(getInt(c, LEG_NUMMER));
        entity.setSieger(SpielerHelper.getSpielerById(getInt(c, SIEGER_ID)));
        entity.setDate(getCreatedAtForCursor(c));
        RtwScoringGameSpielerDao dao = new RtwScoringGameSpielerDao();
        // The leg entity itself is passed in; its id, set just above, selects the rows, and each
        // loaded row gets this leg attached.
        List<RtwScoringGameSpieler> games = dao.getAllForLegEntity(entity);
        entity.getGames().addAll(games);
        return entity;
    }

    /**
     * Returns the legs of one set with the set id copied onto each, because getEntity does not
     * read the set column; empty when the set has none.
     */
    public List<RtwScoringMpLeg> getAllForSetId(long id) {
        List<RtwScoringMpLeg> entities = Lists.newArrayList();
        String select = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                RtwScoringMpLeg entity = getEntity(c);
                entity.setSetId(id);
                entities.add(entity);
            } while (c.moveToNext());
        }

        return entities;
    }

    @Override
    public long add(RtwScoringMpLeg object) {
        // The leg row is stored first. Each game-spieler row's leg id is then taken from the leg
        // object that row already references, in RtwScoringGameSpielerDao.getContentValues.
        long legId = super.add(object);

        RtwScoringGameSpielerDao dao = new RtwScoringGameSpielerDao();
        for (RtwScoringGameSpieler rtwGs : object.getGames()) {
            dao.add(rtwGs);
        }
        return legId;
    }

    @Override
    protected int getCId() {
        return 42;
    }

    @Override
    public String getTableName() {
        return "RtwScoringMpLeg";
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

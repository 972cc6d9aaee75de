/*
 * Stores the sets of a multiplayer RTW scoring match, each with its set number, winner and owning
 * match id, and keeps the set's legs in step through RtwScoringMpLegDao. Adding writes the set row
 * and then each leg with the new set id. Deleting removes the legs before the set. Reading a set
 * row loads its legs at once, and they load their scoring rows in turn. Lookup by match id
 * restores the match id on each set, because getEntity skips that column.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.RtwScoringMpSet;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwScoringMpSetDao extends AbstractDao<RtwScoringMpSet> {
    private static final String SET_NUMMER = "setNummer";
    private static final String SIEGER_ID = "siegerId";
    /**
     * This column holds the match id; RtwScoringMpDao.deleteForSpieler joins on the same name, so
     * both must change together.
     */
    private static final String RTW_SCORING_MP_ID = "RtwScoringGameId";

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + SET_NUMMER + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + RTW_SCORING_MP_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(RtwScoringMpSet object) {
        ContentValues values = new ContentValues();
        values.put(SET_NUMMER, object.getSetNummer());
        // A set without a winner is stored with winner id 0.
        values.put(SIEGER_ID, object.getSieger() != null ? object.getSieger().getId() : 0);
        values.put(RTW_SCORING_MP_ID, object.getMpGameId());

        // Only a new set (id 0) gets a creation timestamp.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwScoringMpSet getEntity(Cursor c) {
        RtwScoringMpSet entity = new RtwScoringMpSet();
        entity.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        entity.setSetNummer(getInt(c, SET_NUMMER));
        entity.setSieger(SpielerHelper.getSpielerById(getInt(c, SIEGER_ID)));
        entity.setDate(getCreatedAtForCursor(c));

        // Legs, and the scoring rows below them, are loaded eagerly for each set.
        RtwScoringMpLegDao dao = new RtwScoringMpLegDao();
        List<RtwScoringMpLeg> legs = dao.getAllForSetId(entity.getId());
        entity.getLegs().addAll(legs);
        return entity;
    }

    /**
     * Returns all sets of one match with their legs, or an empty list if the match has no sets.
     */
    public List<RtwScoringMpSet> getAllForMpId(long id) {
        List<RtwScoringMpSet> entities = Lists.newArrayList();
        String select = "SELECT  * FROM " + getTableName() + " where " + RTW_SCORING_MP_ID + "=" + id;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        Cursor c = db.rawQuery(select, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                RtwScoringMpSet entity = getEntity(c);
                // The match id is copied from the argument because getEntity did not read it.
                entity.setMpGameId(id);
                entities.add(entity);
            } while (c.moveToNext());
        }

        return entities;
    }

    @Override
    public long add(RtwScoringMpSet object) {
        // The set row comes first so that its id can be given to every leg before the leg is
        // saved.
        long setId = super.add(object);

        RtwScoringMpLegDao dao = new RtwScoringMpLegDao();
        for (RtwScoringMpLeg imp : object.getLegs()) {
            imp.setSetId(setId);
            dao.add(imp);
        }
        return setId;
    }

    @Override
    public int delete(RtwScoringMpSet entity) {
        // Legs are deleted before the set row, each together with its game-spieler and scoring
        // rows.
        RtwScoringMpLegDao dao = new RtwScoringMpLegDao();
        for (RtwScoringMpLeg hg : entity.getLegs()) {
            dao.delete(hg);
        }
        return super.delete(entity);
    }

    @Override
    protected int getCId() {
        return 62;
    }

    @Override
    public String getTableName() {
        return "RtwScoringMpSet";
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

/*
 * Stores one leg of a multiplayer round-the-world match: its number, its set id and its winner.
 * Saving and deleting pass each participant to RtwGameSpielerDao, which also handles the
 * participant's scoring record. RtwMpSetDao sets each leg's set id before saving it and reads legs
 * back per set with getAllForSetId. getEntity loads a leg's participants through
 * getAllForLegEntity.
 */
package at.alvovan.mydarttraining.dao.rtwmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtw.RtwMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwMpLegDao extends AbstractDao<RtwMpLeg> {

    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";
    private static final String LEG_NUMMER = "legNummer";

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    public String getTableName() {
        return "RtwMpLeg";
    }

    @Override
    public int delete(RtwMpLeg entity) {
        RtwGameSpielerDao dao = new RtwGameSpielerDao();

        // Participants and their scoring records are deleted before the leg row.
        for (RtwGameSpieler spieler : entity.getGames()) {
            dao.delete(spieler);
        }

        return super.delete(entity);
    }

    @Override
    public long add(RtwMpLeg entity) {
        // RtwGameSpielerDao writes each participant's legId from entity.getLeg().getId(). Each
        // participant must therefore reference a leg whose id is already set when it is saved.
        long id = super.add(entity);

        RtwGameSpielerDao dao = new RtwGameSpielerDao();
        for (RtwGameSpieler spieler : entity.getGames()) {
            dao.add(spieler);
        }

        return id;
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME"
                + ")";
    }
    
    @Override
    public ContentValues getContentValues(RtwMpLeg entity) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, entity.getLegNummer());
        values.put(SET_ID, entity.getSetId());
        // A missing winner is stored as 0.
        values.put(SIEGER_ID, entity.getSieger() != null ? entity.getSieger().getId() : 0L);
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected RtwMpLeg getEntity(Cursor cursor) {
        RtwMpLeg leg = new RtwMpLeg();
        // The setId column is not read here. getAllForSetId assigns it from its argument after
        // getEntity returns.
        leg.setId(getInt(cursor, "id"));
        leg.setLegNummer(getInt(cursor, LEG_NUMMER));
        leg.setSieger(SpielerHelper.getSpielerById(getInt(cursor, SIEGER_ID)));
        leg.setDate(getCreatedAtForCursor(cursor));

        // Participants are loaded against this partly built leg, so each one points back to this
        // same object. The leg's set id is not yet assigned at this point.
        List<RtwGameSpieler> alleFuerCId = new RtwGameSpielerDao().getAllForLegEntity(leg);
        leg.getGames().addAll(alleFuerCId);

        return leg;
    }

    @Override
    protected int getCId() {
        return 75;
    }

    public List<RtwMpLeg> getAllForSetId(long setId) {

        List<RtwMpLeg> entities = Lists.newArrayList();

        // One query per set. Every leg row then runs its own participant query, and every
        // participant runs its own scoring lookup.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + setId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                RtwMpLeg entity = getEntity(cursor);
                entity.setSetId(setId);
                entities.add(entity);
            } while (cursor.moveToNext());
        }

        return entities;

    }
}

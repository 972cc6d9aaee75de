/*
 * Stores the legs of a cricket-scoring match in table CricketScoringMpLeg; each row holds the leg
 * number, the parent set id and the winner. Saving inserts the leg row and then saves each player
 * link through CricketScoringGameSpielerDao. Deleting removes those links, and with them their
 * scorings, before the leg row. Loading a leg also loads its player links, passing the leg object
 * so each link refers back to it. getAllForSetId puts the queried set id back on each leg.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;

import at.alvovan.mydarttraining.base.multiplayer.CricketScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.CricketScoringMpLeg;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class CricketScoringMpLegDao extends AbstractDao<CricketScoringMpLeg> {
    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    public CricketScoringMpLegDao() {
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    protected int getCId() {
        return 42;
    }

    @Override
    public String getTableName() {
        return "CricketScoringMpLeg";
    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + LEG_NUMMER + " INTEGER,"
                + SET_ID + " INTEGER,"
                + SIEGER_ID + " INTEGER,"
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(CricketScoringMpLeg e) {
        ContentValues values = new ContentValues();
        values.put(LEG_NUMMER, e.getLegNummer());
        values.put(SET_ID, e.getSetId());
        final Spieler sieger = e.getSieger();
        // A leg without a winner is stored with 0 in siegerId.
        values.put(SIEGER_ID, sieger != null ? sieger.getId() : 0);
        if(e.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected CricketScoringMpLeg getEntity(Cursor cr) {
        CricketScoringMpLeg leg = new CricketScoringMpLeg();
        // The id must be set before the links are loaded, because getAllForLegEntity queries by
        // leg.getId().
        leg.setId(cr.getInt(cr.getColumnIndex(KEY_ID)));
        leg.setLegNummer(getInt(cr,LEG_NUMMER));
        final Spieler sieger = SpielerHelper.getSpielerById(getInt(cr, SIEGER_ID));
        leg.setSieger(sieger);
        leg.setDate(getCreatedAtForCursor(cr));
        final List<CricketScoringGameSpieler> gameEntities = new CricketScoringGameSpielerDao()
                .getAllForLegEntity(leg);
        // getEntity does not read the setId column; getAllForSetId sets it afterwards.
        leg.getGames().addAll(gameEntities);

        return leg;
    }

    public List<CricketScoringMpLeg> getAllForSetId(long setId) {
        List<CricketScoringMpLeg> legs = Lists.newArrayList();
        String sql = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + setId;
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                final CricketScoringMpLeg entity = getEntity(cursor);
                // The set id used in the query is copied onto each leg, since getEntity leaves it
                // unset.
                entity.setSetId(setId);
                legs.add(entity);
            } while (cursor.moveToNext());
        }
        return legs;
    }

    @Override
    public long add(CricketScoringMpLeg e) {
        // Links take their legId from gs.getLeg().getId(), not from the id returned here, so each
        // link's leg must already carry the correct id.
        final long id =  super.add(e);
        CricketScoringGameSpielerDao gameSpielerDao = new CricketScoringGameSpielerDao();
        for(CricketScoringGameSpieler gs : e.getGames()) {
            gameSpielerDao.add(gs);
        }
        return id;
    }

    @Override
    public int delete(CricketScoringMpLeg e) {
        CricketScoringGameSpielerDao gameSpielerDao = new CricketScoringGameSpielerDao();
        // Each link delete also deletes its CricketScoring row before the link row, and only links
        // present in e.getGames() are removed.
        for(CricketScoringGameSpieler gs : e.getGames()) {
            gameSpielerDao.delete(gs);
        }
        return super.delete(e);
    }
}

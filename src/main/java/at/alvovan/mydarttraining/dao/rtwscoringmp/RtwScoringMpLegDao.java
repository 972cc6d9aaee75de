/*
 * Persists RtwScoringMpLeg rows (legNummer, setId, sieger id) and cascades to each leg's
 * RtwScoringGameSpieler entries. add inserts the leg and then each of its games, delete removes
 * the games before the leg, and getEntity loads the games of the leg it has just read.
 * RtwScoringMpSetDao drives these calls: it sets setId on every leg before add, and it uses
 * getAllForSetId when loading a set.
 */
package at.alvovan.mydarttraining.dao.rtwscoringmp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringGameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.rtwscoring.RtwScoringMpLeg;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.SpielerHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class RtwScoringMpLegDao extends AbstractDao<RtwScoringMpLeg> {

    private static final String LEG_NUMMER = "legNummer";
    private static final String SET_ID = "setId";
    private static final String SIEGER_ID = "siegerId";

    @Override
    public String getTableName() {
        return "RtwScoringMpLeg";
    }

    @Override
    public int delete(RtwScoringMpLeg entity) {
        RtwScoringGameSpielerDao rtwScoringGameSpielerDao = new RtwScoringGameSpielerDao();
        // Each game delete also removes that game's RtwScoring row, and the leg row goes last.
        for (RtwScoringGameSpieler game : entity.getGames()) {
            rtwScoringGameSpielerDao.delete(game);
        }

        return super.delete(entity);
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
    public String createTableString() {
        String createTableString = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" +
                "id INTEGER PRIMARY KEY," +
                LEG_NUMMER + " INTEGER," +
                SET_ID + " INTEGER," +
                SIEGER_ID +" INTEGER," +
                KEY_CREATED_AT + " DATETIME)";
        return createTableString;
    }

    @Override
    public ContentValues getContentValues(RtwScoringMpLeg entity) {
        ContentValues ret = new ContentValues();
        ret.put(LEG_NUMMER, entity.getLegNummer());
        // setId must be set before add; RtwScoringMpSetDao.add does this with the new id of the
        // set.
        ret.put(SET_ID, entity.getSetId());
        // 0 stands for a missing sieger and is passed back to SpielerHelper when the row is read.
        ret.put(SIEGER_ID, entity.getSieger()!=null?entity.getSieger().getId():0);
        if (entity.getId() == 0) {
            ret.put(KEY_CREATED_AT, getDateTime());
        }
        return ret;
    }

    @Override
    protected RtwScoringMpLeg getEntity(Cursor cursor) {
        RtwScoringMpLeg ret = new RtwScoringMpLeg();
        ret.setId(cursor.getInt(cursor.getColumnIndex("id")));
        ret.setLegNummer(getInt(cursor, LEG_NUMMER));
        Spieler sieger = SpielerHelper.getSpielerById(getInt(cursor, SIEGER_ID));
        ret.setSieger(sieger);
        ret.setDate(getCreatedAtForCursor(cursor));
        // The leg's id is already set here, so getAllForLegEntity can query by it, and it attaches
        // this same leg object to each game it returns.
        RtwScoringGameSpielerDao rtwScoringGameSpielerDao = new RtwScoringGameSpielerDao();
        List<RtwScoringGameSpieler> allForLegEntity = rtwScoringGameSpielerDao.getAllForLegEntity(ret);
        ret.getGames().addAll(allForLegEntity);
        return ret;
    }

    @Override
    protected int getCId() {
        return 42;
    }

    /**
     * getEntity does not read the setId column, so each leg gets setId from the argument instead.
     * No matching rows give an empty list.
     */
    public List<RtwScoringMpLeg> getAllForSetId(long setId) {
        List<RtwScoringMpLeg> retList = Lists.newArrayList();
        String selectQuery = "SELECT  * FROM " + getTableName() + " where " + SET_ID + "=" + setId;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                RtwScoringMpLeg retTmp = getEntity(c);
                retTmp.setSetId(setId);
                retList.add(retTmp);
            } while (c.moveToNext());
        }
        return retList;
    }

    @Override
    public long add(RtwScoringMpLeg entity) {
        // The games are written after the leg. Each game's legId column comes from
        // game.getLeg().getId() and not from ret, so that leg object must already carry the stored
        // id.
        long ret = super.add(entity);
        RtwScoringGameSpielerDao rtwScoringGameSpielerDao = new RtwScoringGameSpielerDao();
        for (RtwScoringGameSpieler game : entity.getGames()) {
            rtwScoringGameSpielerDao.add(game);
        }
        return ret;
    }
}

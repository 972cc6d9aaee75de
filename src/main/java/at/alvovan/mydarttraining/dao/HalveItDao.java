/*
 * Stores HalveIt definitions, each with a start score and a bezeichnung, and keeps their
 * HalveItRound rows as children. add inserts the definition, puts its id on the object and writes
 * each round with that id as its entity id. delete removes the rounds before the definition row.
 * getEntity reads the row and loads its rounds by table name and id.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItRound;

import java.util.List;

public class HalveItDao extends AbstractDao<HalveIt> {
    @Override
    public String getTableName() {
        return "HalveIt";
    }
    /**
     * Column names used by createTableString, getContentValues and getEntity.
     */
    private static final String START_SCORE = "startScore";
    private static final String BEZEICHNUNG = "bezeichnung";

    public long add(HalveIt object) {
        long id = super.add(object);
        // The id goes on the object first so that each round can take it through object.getId().
        object.setId(id);
        HalveItRoundDao halveItRoundDao = new HalveItRoundDao();
        for (HalveItRound s : object.getRounds()) {
            s.setEntityId(
                    object.getId()
            );
            halveItRoundDao.add(s);
        }
        return id;
    }

    public int delete(HalveIt object) {
        HalveItRoundDao halveItRoundDao = new HalveItRoundDao();
        for (HalveItRound ft : object.getRounds()) {
            halveItRoundDao.delete(ft);
        }
        return super.delete(object);

    }

    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY,"
                + START_SCORE + " INTEGER,"
                + BEZEICHNUNG +TYPE_TEXT_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME" + ")";
    }

    @Override
    public ContentValues getContentValues(HalveIt object) {
        ContentValues values = new ContentValues();
        values.put(START_SCORE, object.getStartScore());
        values.put(BEZEICHNUNG, object.getBezeichnung());

        // Only unsaved objects, which have id 0, get a creation timestamp.
        if (object.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected HalveIt getEntity(Cursor c) {
        // If the cursor is not on a row, the first read throws CursorIndexOutOfBoundsException.
        // That case is caught below and turned into a null result.
        try {
            HalveIt g = new HalveIt();
            g.setId(c.getInt(c.getColumnIndex("id")));
            g.setStartScore(getInt(c, START_SCORE));
            g.setBezeichnung(c.getString(c.getColumnIndex(BEZEICHNUNG)));
            HalveItRoundDao dao = new HalveItRoundDao();
            List<HalveItRound> allForEntity = dao.getAllForEntity(getTableName(),
                    g.getId());
            g.getRounds().addAll(
                    allForEntity
            );
            return g;

        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    protected int getCId() {
        return 18;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return true;
    }
}

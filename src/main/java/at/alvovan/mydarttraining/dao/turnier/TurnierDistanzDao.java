/*
 * Maps TurnierDistanz objects to and from rows of the turnier_distanz SQLite table through the
 * shared AbstractDao hooks. The schema string, getContentValues and getEntity must agree on the
 * same column names. getEntity also serves getAllForTurnierId, which loads every row for one
 * tournament.
 */
package at.alvovan.mydarttraining.dao.turnier;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.TurnierDistanz;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class TurnierDistanzDao extends AbstractDao<TurnierDistanz> {
    @Override
    public String getTableName() {
        return "turnier_distanz";
    }

    @Override
    public String createTableString() {
        String ret = "";
        ret += "CREATE TABLE IF NOT EXISTS " + getTableName() + " (";
        ret += "id INTEGER PRIMARY KEY AUTOINCREMENT, ";
        ret += "turnier_id" + TYPE_INTEGER_BLANK_SEP;
        ret += "runde" + " INTEGER, ";
        ret += "legs" + " INTEGER, ";
        ret += "orderId" + " INTEGER, ";

        ret += CREATED_AT_CLOSE;

        return ret;
    }

    /**
     * The schema above declares no play-time column.
     */
    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public ContentValues getContentValues(TurnierDistanz turnierDistanz) {
        ContentValues values = new ContentValues();
        values.put("turnier_id", turnierDistanz.getTurnierId());
        values.put("runde", turnierDistanz.getRunde().name());
        values.put("legs", turnierDistanz.getLegs());
        values.put("orderId", turnierDistanz.getOrderId());
        // An id of 0 marks an entity not yet stored, so created_at is set only on first insert and
        // updates keep the original timestamp.
        if(turnierDistanz.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }
        return values;
    }

    @Override
    protected TurnierDistanz getEntity(Cursor cursor) {
        TurnierDistanz turnierDistanz = new TurnierDistanz();
        turnierDistanz.setId(getInt(cursor, "id"));
        turnierDistanz.setTurnierId(getInt(cursor, "turnier_id"));
        // The round is stored as the enum constant's name, so valueOf throws
        // IllegalArgumentException if the stored text matches no current RundenArtEnum constant.
        turnierDistanz.setRunde(RundenArtEnum.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("runde"))));
        turnierDistanz.setLegs(getInt(cursor, "legs"));
        turnierDistanz.setOrderId(getInt(cursor, "orderId"));

        turnierDistanz.setDate(getCreatedAtForCursor(cursor));
        return turnierDistanz;
    }

    /**
     * The schema has no profile column, so rows are not tied to a profile.
     */
    @Override
    public boolean hasProfileId() {
        return false;
    }

    public List<TurnierDistanz> getAllForTurnierId(long turnierId) {
        List<TurnierDistanz> entityList = Lists.newArrayList();

        // There is no ORDER BY, so rows are not sorted by orderId here.
        String selectQuery = "SELECT  * FROM " + getTableName() + " where turnier_id=" + turnierId;

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty result makes moveToFirst return false, yielding an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                entityList.add(getEntity(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entityList;
    }

    @Override
    protected int getCId() {
        return 0;
    }
}

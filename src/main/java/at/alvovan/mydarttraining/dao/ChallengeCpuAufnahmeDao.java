/*
 * Stores the individual visits (Aufnahme) of a CPU challenge game, one row per visit, linked to
 * the parent game row by the xgameId column. ChallengeCpuXGameDao saves the visits after inserting
 * the game and stamping its id onto each one. It reads them back in round order through
 * getAllForXGame and removes them by game id through deleteForXGame before deleting the game
 * itself.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Entity;

import java.util.ArrayList;
import java.util.List;

public class ChallengeCpuAufnahmeDao extends AbstractDao<Aufnahme> {
    public static final String TABLE = "challenge_cpu_aufnahme";
    /**
     * Id of the owning XGame row; getContentValues fills it from the visit's entityId.
     */
    public static final String XGAME_ID = "xgameId";

    private static final String ROUND = "round";
    private static final String BEGINN_SCORE = "beginnScore";
    private static final String SCORE = "score";
    private static final String DARTS = "darts";
    private static final String CHECKOUT = "checkout";
    private static final String DARTS_ON_DOUBLE = "dartsOnDouble";

    @NonNull
    @Override
    public String getTableName() {
        return TABLE;
    }

    @NonNull
    @Override
    public String createTableString() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "id INTEGER PRIMARY KEY,"
                + XGAME_ID + TYPE_INTEGER_BLANK_SEP
                + ROUND + TYPE_INTEGER_BLANK_SEP
                + BEGINN_SCORE + TYPE_INTEGER_BLANK_SEP
                + SCORE + TYPE_INTEGER_BLANK_SEP
                + DARTS + TYPE_INTEGER_BLANK_SEP
                + DARTS_ON_DOUBLE + TYPE_INTEGER_BLANK_SEP
                + CHECKOUT + TYPE_INTEGER_BLANK_SEP
                + KEY_CREATED_AT + " DATETIME)";
    }

    @Override
    public ContentValues getContentValues(final Aufnahme entity) {
        ContentValues values = new ContentValues();

        values.put(XGAME_ID, entity.getEntityId());
        values.put(ROUND, entity.getRound());
        values.put(BEGINN_SCORE, entity.getBeginnScore());
        values.put(SCORE, entity.getScore());
        values.put(DARTS, entity.getDarts());
        values.put(DARTS_ON_DOUBLE, entity.getDartsOnDouble());
        // Booleans are stored as 1 or 0; getEntity treats only 1 as true.
        values.put(CHECKOUT, entity.isCheckout() ? 1 : 0);

        // created_at is written only for a new visit (id 0).
        if (entity.getId() == 0) {
            values.put(KEY_CREATED_AT, getDateTime());
        }

        return values;
    }

    @Override
    protected Aufnahme getEntity(final Cursor cursor) {
        Aufnahme aufnahme = new Aufnahme();

        aufnahme.setId(getInt(cursor, "id"));
        aufnahme.setEntityId(getInt(cursor, XGAME_ID));
        aufnahme.setRound(getInt(cursor, ROUND));
        aufnahme.setBeginnScore(getInt(cursor, BEGINN_SCORE));
        aufnahme.setScore(getInt(cursor, SCORE));
        aufnahme.setDarts(getInt(cursor, DARTS));
        aufnahme.setDartsOnDouble(getInt(cursor, DARTS_ON_DOUBLE));
        aufnahme.setCheckout(getInt(cursor, CHECKOUT) == 1);
        aufnahme.setDate(getCreatedAtForCursor(cursor));

        return aufnahme;
    }

    /**
     * Returns the visits of the given game sorted ascending by round, or an empty list when there
     * are none. Only entity.getId() is read.
     */
    public List<Aufnahme> getAllForXGame(final Entity entity) {
        List<Aufnahme> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(getTableName(), null, XGAME_ID + " = ?",
                new String[]{String.valueOf(entity.getId())}, null, null, ROUND);

        // The moveToFirst check avoids reading from an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                list.add(getEntity(cursor));
            } while (cursor.moveToNext());
        }
        close(cursor);
        return list;
    }

    /**
     * Removes every visit row with this game id in a single statement; nothing changes when there
     * are none.
     */
    public void deleteForXGame(final long xgameId) {
        DatabaseHelper.getInstance().getWritableDatabase().delete(TABLE,
                XGAME_ID + " = ?", new String[]{String.valueOf(xgameId)});
    }

    /**
     * Value this DAO returns to AbstractDao as its type id.
     */
    @Override
    protected int getCId() {
        return 100;
    }

    @Override
    protected boolean hasPlayTime() {
        return false;
    }

    @Override
    public boolean hasProfileId() {
        return false;
    }

}

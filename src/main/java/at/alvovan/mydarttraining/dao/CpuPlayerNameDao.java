/*
 * Stores user-chosen CPU player names in SQLite through the shared DatabaseHelper, one row per id:
 * save upserts, getNames reads all rows into a map, and deleteAll clears the table.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the user gave to CPU players, one row per CPU player id. A player without a row keeps
 * the name the CPU player helper supplies.
 */
public class CpuPlayerNameDao {

    public static final String TABLE_NAME = "cpuPlayerName";
    public static final String COLUMN_CPU_ID = "cpuId";
    public static final String COLUMN_NAME = "name";

    public static String createTableString() {
        // cpuId as INTEGER PRIMARY KEY makes the id the row key, which the replace in save relies
        // on to find an existing row.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COLUMN_CPU_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_NAME + " TEXT)";
    }

    /**
     * Stores the name for this CPU player id, replacing a name saved before.
     */
    public void save(int cpuId, String name) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CPU_ID, cpuId);
        values.put(COLUMN_NAME, name);
        // CONFLICT_REPLACE deletes the old row for the same id and inserts the new one; save(3, A)
        // then save(3, B) leaves only B.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All saved names by CPU player id, for the CPU player helper to lay over its own names.
     */
    public Map<Integer, String> getNames() {
        Map<Integer, String> names = new HashMap<>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Try-with-resources closes the cursor even if reading fails; indexes 0 and 1 follow the
        // column order in the projection.
        try (Cursor c = db.query(TABLE_NAME, new String[]{COLUMN_CPU_ID, COLUMN_NAME}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                names.put(c.getInt(0), c.getString(1));
            }
        }
        return names;
    }

    public void deleteAll() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }
}

/*
 * Keeps one shared SQLiteOpenHelper for the "cpuOpponent" database, created lazily by either
 * getInstance overload. Reads go through the overridden getReadableDatabase, which opens the file
 * in databaseFile read-only when that field is set and otherwise uses the helper's own database.
 * The schema callbacks are empty, so this helper creates and migrates no tables. closeDB clears
 * the shared instance, so the next getInstance call builds a new helper.
 */
package at.alvovan.mydarttraining.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import at.alvovan.mydarttraining.myApp.MyApp;

import java.io.File;

public class DatabaseCPUHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "cpuOpponent";

    /**
     * Shared instance; it is created on the first getInstance call and reset to null by closeDB.
     */
    private static DatabaseCPUHelper sInstance;

    /**
     * When non-null, every getReadableDatabase call opens this file read-only instead of the
     * helper's own database.
     */
    public static File databaseFile;

    public static synchronized DatabaseCPUHelper getInstance() {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseCPUHelper(MyApp.getAppContext());
        }
        return sInstance;
    }

    /**
     * The context is used only when no instance exists yet; later calls return the existing helper
     * whatever context they pass.
     */
    public static synchronized DatabaseCPUHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseCPUHelper(context);
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */

    private DatabaseCPUHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Clearing sInstance after closing makes the next getInstance construct a fresh helper.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
        sInstance = null;
    }

    public void openDb() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null) {
            db.isOpen();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (databaseFile != null) {
            return SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } else {
            return super.getReadableDatabase();
        }
    }


    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

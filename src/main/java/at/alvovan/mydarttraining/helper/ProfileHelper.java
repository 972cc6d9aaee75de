package at.alvovan.mydarttraining.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.dao.ChallengeDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.exceptions.LastProfileDeleteException;
import at.alvovan.mydarttraining.exceptions.ProfileDeleteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Profiles of this device: listing, deleting with their games, and moving all games of one
 * profile to another.
 */
public final class ProfileHelper {

    /**
     * Column name matched case-insensitively against each table's columns and used in the WHERE
     * clauses.
     */
    private static final String PROFILE_ID = "profileId";

    private ProfileHelper() {
    }

    /**
     * All profiles, sorted by name.
     */
    public static ArrayList<Profile> getAllProfiles() {
        // The result of getAll is copied into a new list before sorting; Collections.sort uses
        // Profile's natural ordering.
        ArrayList<Profile> profiles = new ArrayList<>(new ProfileDao().getAll());
        Collections.sort(profiles);
        return profiles;
    }

    public static Profile getProfileById(long id) {
        return new ProfileDao().getById(id);
    }

    /**
     * Deletes the profile and every game stored for it. The last profile and the current profile
     * cannot be deleted.
     */
    public static void deleteProfile(Profile profile) throws ProfileDeleteException, LastProfileDeleteException {
        // Counts every stored profile; with one or none left, the delete is refused before
        // anything is removed.
        if (new ProfileDao().getAll().size() <= 1) {
            throw new LastProfileDeleteException();
        }
        Profile current = TrainingManager.getCurrentProfile();
        // Ids are compared, not object identity, so a different instance of the current profile is
        // still refused.
        if (current != null && current.getId() == profile.getId()) {
            throw new ProfileDeleteException();
        }
        // challenges first, they take their games and stored CPU games with them
        new ChallengeDao().deleteForProfile(profile.getId());

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        String[] args = {String.valueOf(profile.getId())};
        // If any delete throws, setTransactionSuccessful is never reached, and endTransaction in
        // the finally block rolls back every table.
        db.beginTransaction();
        try {
            for (String table : getTablesWithProfileId(db)) {
                db.delete(table, PROFILE_ID + "=?", args);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The profile row is removed last, through ProfileDao and outside the transaction, after
        // its game rows are gone.
        new ProfileDao().delete(profile);
    }

    /**
     * Moves all games of one profile to the target profile.
     */
    public static void moveProfile(Profile from, Profile to) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // The argument order follows the placeholders: the new profileId for SET comes first, then
        // the old one for WHERE.
        String[] args = {String.valueOf(to.getId()), String.valueOf(from.getId())};
        db.beginTransaction();
        try {
            for (String table : getTablesWithProfileId(db)) {
                // Table names cannot be bound as parameters, so they are concatenated from the
                // schema query results; only the ids are bound.
                db.execSQL("UPDATE " + table + " SET " + PROFILE_ID + "=? WHERE " + PROFILE_ID + "=?", args);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The tables of the database that have a profileId column.
     */
    private static List<String> getTablesWithProfileId(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        List<String> result = new ArrayList<>();
        // All table names are collected and the cursor closed before a second cursor is opened for
        // each table.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[]{"table"});
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String table : tables) {
            Cursor columns = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                int nameIndex = columns.getColumnIndex("name");
                while (columns.moveToNext()) {
                    if (PROFILE_ID.equalsIgnoreCase(columns.getString(nameIndex))) {
                        result.add(table);
                        break;
                    }
                }
            } finally {
                columns.close();
            }
        }
        return result;
    }
}

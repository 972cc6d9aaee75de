/*
 * Holds only the SQL that creates the career table; the private constructor keeps the class
 * static-only.
 */
package at.alvovan.mydarttraining.dao;

/**
 * Table of the career mode: one row per career of a profile, its state stored as a blob that
 * CareerRepository reads and writes (by rowid, profileId and careerId).
 */
public class CareerDao {

    public static final String TABLE_NAME = "career";

    private CareerDao() {
        //only the table definition lives here
    }

    public static String createTableString() {
        // The composite key allows one row per profile and career pair; IF NOT EXISTS lets the
        // statement run again without failing.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "profileId INTEGER NOT NULL, "
                + "careerId TEXT NOT NULL, "
                + "state BLOB NOT NULL, "
                + "PRIMARY KEY(profileId, careerId))";
    }
}

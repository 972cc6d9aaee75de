/*
 * Closes the main and CPU database helpers after each test and clears the CPU helper's stored
 * database file, so the next test resolves it again.
 */
package at.alvovan.mydarttraining.dao;

/**
 * The database helpers are process-wide singletons; each Robolectric test gets a fresh app and
 * file system, so the helpers are dropped after every test.
 */
final class DaoTestSupport {

    private DaoTestSupport() {
    }

    static void closeDatabases() {
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }
}

/*
 * Opens the main database through DatabaseHelper on Robolectric to check what a fresh install
 * holds and how an old database is upgraded. The upgrade test writes an old-schema file at the
 * database path before the helper first opens it, so opening runs the upgrade to version 59. A
 * small helper reads single integer results from raw SQL, and every test closes the helpers
 * afterwards.
 */
package at.alvovan.mydarttraining.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.myApp.MyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The database "mdt": what a fresh install holds, and the upgrade of an old database to the
 * current version.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @After
    public void tearDown() {
        DaoTestSupport.closeDatabases();
    }

    /**
     * Returns the first column of the first row, for count(*) queries and single-column selects.
     * The query must return at least one row.
     */
    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void freshDatabaseHasDefaultProfileHalveItLayoutsAndTheCpuDatabase() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        assertEquals(59, db.getVersion());
        assertEquals(1, count(db, "select count(*) from profile where id=1 and name='Default'"));
        assertEquals(2, count(db, "select count(*) from HalveIt"));
        // Every HalveIt layout needs at least one HalveItRound row pointing at it by entityId; the
        // not exists subquery counts the layouts that have none.
        assertEquals(0, count(db, "select count(*) from HalveIt h where not exists"
                + " (select 1 from HalveItRound r where r.entityId=h.id)"));
        assertTrue(DbBackupHelper.getCpuOpponentDb().exists());
    }

    @Test
    public void cpuPlayerNameIsReplacedAndReset() {
        CpuPlayerNameDao dao = new CpuPlayerNameDao();
        // Saving twice under key 7 leaves one entry holding the second name, so save replaces
        // rather than adds.
        dao.save(7, "Max");
        dao.save(7, "Moritz");
        assertEquals("Moritz", dao.getNames().get(7));
        assertEquals(1, dao.getNames().size());

        dao.deleteAll();
        assertTrue(dao.getNames().isEmpty());
    }

    /**
     * Version 52 kept the CPU challenge legs (challenge cpuLevel 9999) in xGame and aufnahme with
     * profileId 0; the upgrade moves them to the challenge_cpu tables and adds the later columns.
     */
    @Test
    public void upgradeFrom52MovesCpuChallengeLegsAndAddsNewColumns() {
        // The old database is written directly to the file the helper opens, before its first
        // getWritableDatabase call. The helper therefore finds version 52 and upgrades it.
        File file = MyApp.getAppContext().getDatabasePath("mdt");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE xGame(id INTEGER PRIMARY KEY,startScore INTEGER,gesamtScore INTEGER,gesamtDarts INTEGER,"
                + "profileId INTEGER,checkoutModus INTEGER,dartsOnDouble INTEGER,doubleIn INTEGER,created_at DATETIME)");
        old.execSQL("CREATE TABLE aufnahme(id INTEGER PRIMARY KEY,round INTEGER,beginnScore INTEGER,score INTEGER,darts INTEGER,"
                + "dartsOnDouble INTEGER,checkout INTEGER,entityId INTEGER,entityName TEXT,profileId INTEGER,created_at DATETIME)");
        old.execSQL("CREATE TABLE challenge(id INTEGER PRIMARY KEY,cpuLevel INTEGER,created_at DATETIME)");
        old.execSQL("CREATE TABLE challengeGame(id INTEGER PRIMARY KEY,entityId INTEGER,challengeGameId INTEGER,created_at DATETIME)");
        // Challenge 1 links through challengeGame to xGame 7, whose row and visits have profileId
        // 0. xGame 8, with profileId 1, is an ordinary game and must stay where it is.
        old.execSQL("INSERT INTO challenge(id,cpuLevel) VALUES(1,9999)");
        old.execSQL("INSERT INTO challengeGame(id,entityId,challengeGameId) VALUES(1,1,7)");
        old.execSQL("INSERT INTO xGame VALUES(7,101,101,6,0,1,0,0,'2020-01-01 10:00:00')");
        old.execSQL("INSERT INTO xGame VALUES(8,101,101,6,1,1,0,0,'2020-01-01 11:00:00')");
        old.execSQL("INSERT INTO aufnahme VALUES(1,1,101,60,3,0,0,7,'XGame',0,'2020-01-01 10:00:00')");
        old.execSQL("INSERT INTO aufnahme VALUES(2,2,41,41,3,1,1,7,'XGame',0,'2020-01-01 10:00:00')");
        old.execSQL("INSERT INTO aufnahme VALUES(3,1,101,101,3,1,1,8,'XGame',1,'2020-01-01 11:00:00')");
        old.setVersion(52);
        old.close();

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        assertEquals(59, db.getVersion());
        // After the upgrade, leg 7 and both of its visits exist only in the challenge_cpu tables.
        // Game 8 and its visit remain in xGame and aufnahme.
        assertEquals(1, count(db, "select count(*) from challenge_cpu_xgame where id=7 and gesamtDarts=6"));
        assertEquals(2, count(db, "select count(*) from challenge_cpu_aufnahme where xgameId=7"));
        assertEquals(0, count(db, "select count(*) from xGame where id=7"));
        assertEquals(0, count(db, "select count(*) from aufnahme where entityId=7"));
        assertEquals(1, count(db, "select count(*) from xGame where id=8"));
        assertEquals(1, count(db, "select count(*) from aufnahme where entityId=8"));
        // The added columns come back with the values the upgrade gives existing rows:
        // generatedCpuGameInMdt 1 on the moved challenge game and cpuOpponentId 0 on the
        // challenge.
        assertEquals(1, count(db, "select generatedCpuGameInMdt from challengeGame where id=1"));
        assertEquals(0, count(db, "select cpuOpponentId from challenge where id=1"));
        assertEquals(0, count(db, "select count(*) from career"));
    }
}

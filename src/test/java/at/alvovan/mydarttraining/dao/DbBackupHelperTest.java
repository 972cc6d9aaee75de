/*
 * Drives DbBackupHelper against the live database under Robolectric. The tests export autosave and
 * named backups, find the written file through getBackupFiles, restore one with importDB and check
 * the players table, and create the sound folder. Players are added through SpielerDao so that an
 * export has content to restore.
 */
package at.alvovan.mydarttraining.dao;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Backups of the live database in the app's own storage: autosave slots, a backup read back, the
 * sound folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DbBackupHelperTest {

    @After
    public void tearDown() {
        DaoTestSupport.closeDatabases();
    }

    private static void addPlayer(String name) {
        Spieler s = new Spieler(name);
        s.setCheckoutModus(CheckoutModusEnum.Double_Out);
        new SpielerDao().add(s);
    }

    /**
     * Returns null when no backup has that name, so a missing file makes the following length or
     * exists call throw and fail the test.
     */
    private static File backupNamed(String name) {
        for (File f : DbBackupHelper.getBackupFiles()) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void autosaveWritesTheCountersSlotAndWrapsAfterTen() {
        // With the counter at 10, the export writes slot 10 and the counter wraps to 1 instead of
        // 11. The next export writes slot 1 and advances the counter to 2.
        PreferenceHelper.setAutosaveCounter(10);

        assertTrue(DbBackupHelper.exportDB(true));
        assertTrue(backupNamed("Autosave-10.mdt").length() > 0);
        assertEquals(1, PreferenceHelper.getAutosaveCounter());

        assertTrue(DbBackupHelper.exportDB(true));
        assertTrue(backupNamed("Autosave-1.mdt").exists());
        assertEquals(2, PreferenceHelper.getAutosaveCounter());
    }

    @Test
    public void importingABackupRestoresTheDatabaseAsExported() {
        addPlayer("Anna");
        assertTrue(DbBackupHelper.exportDB(false));
        File backup = null;
        for (File f : DbBackupHelper.getBackupFiles()) {
            // Autosave files sit in the same folder, so the manual backup is the .mdt file whose
            // name does not start with Autosave.
            if (f.getName().endsWith(".mdt") && !f.getName().startsWith("Autosave")) {
                backup = f;
            }
        }
        addPlayer("Bert");
        assertEquals(2, new SpielerDao().getAll().size());

        // Restoring the backup taken with one player drops the player added after it.
        DbBackupHelper.importDB(backup, null, null);

        List<Spieler> players = new SpielerDao().getAll();
        assertEquals(1, players.size());
        assertEquals("Anna", players.get(0).getName());
    }

    @Test
    public void soundFolderIsCreatedInTheAppsStorage() {
        DbBackupHelper.createSoundDir();
        assertTrue(new File(MyApp.getAppContext().getExternalFilesDir(null), "sounds").isDirectory());
        // Creating the sound folder adds nothing to the backup file list.
        assertEquals(0, DbBackupHelper.getBackupFiles().length);
    }
}

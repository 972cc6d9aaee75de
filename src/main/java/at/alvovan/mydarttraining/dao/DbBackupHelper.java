/*
 * Moves, exports and imports the app's SQLite database files, plus its sound files, between the
 * database location, a backup folder in the app-specific external files directory, an older folder
 * on shared external storage, and the bundled assets. exportDB checkpoints the write-ahead log and
 * then copies the live database file into the backup folder. importDB and importCpuOpponnentDB
 * close their database helper, copy the source into a ".import" temp file beside the target, and
 * only then rename it into place. moveFilesMigration copies files from the older shared-storage
 * folders into the app-specific folders and deletes each source after its copy.
 */
package at.alvovan.mydarttraining.dao;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.career.CareerRepository;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DbBackupHelper {
    private static String DELMITER = ";";

    /**
     * Creates the sounds folder, with any missing parents, under the app-specific external files
     * directory; does nothing if it already exists.
     */
    public static void createSoundDir() {
        File sounddir = new File(MyApp.getAppContext().getExternalFilesDir(null).getPath() + "/sounds/");
        if (!sounddir.exists()) {
            sounddir.mkdirs();
        }
    }


    /**
     * Each backup and sound file from the older shared-storage folders is copied into the matching
     * app-specific folder and then deleted. A failure on one file is logged and the loop goes on
     * with the next one.
     */
    public static void moveFilesMigration() {
        File[] backupFiles = DbBackupHelper.getBackupFilesBeforeApi11();


        String outFileName = MyApp.getAppContext().getExternalFilesDir(null).getPath() + "/dbBackups/";
        // The test file is only used to get its parent folder for mkdirs; the file itself is never
        // written.
        File newFile = new File(outFileName + "testFile.txt");
        if (!newFile.exists()) {
            newFile.getParentFile().mkdirs();
        }

        for (File fileToMove : backupFiles) {
            try {

                FileInputStream fileIn = new FileInputStream(fileToMove);
                OutputStream fileOut = new FileOutputStream(outFileName + fileToMove.getName());
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOut);

                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileIn);
                byte[] buf = new byte[1024];
                int bufferLength;
                // read returns -1 at end of stream, so the loop stops there; every chunk is
                // flushed right after it is written.
                while ((bufferLength = bufferedInputStream.read(buf)) > 0) {
                    bufferedOutputStream.write(buf, 0, bufferLength);
                    bufferedOutputStream.flush();
                }
                bufferedOutputStream.close();
                // The source is deleted only after the copy has closed without an exception, so a
                // file whose copy failed stays in the old folder.
                fileToMove.delete();
                Log.d("exportBackup", "erfolgreich!!");
            } catch (FileNotFoundException fileNotFoundException) {
                Log.d("exportBackup", fileNotFoundException.getMessage());
                fileNotFoundException.printStackTrace();
            } catch (IOException ioException) {
                Log.d("exportBackup", ioException.getMessage());
                ioException.printStackTrace();
            }

        }

        File sourceDir = new File(Environment.getExternalStorageDirectory().getPath() + "/MyDartTraining/sounds/");
        // This is the same folder createSoundDir makes; if it is missing, opening the output
        // throws FileNotFoundException, which the loop catches and logs.
        File targetDir = new File(MyApp.getAppContext().getExternalFilesDir(null).getPath() + "/sounds/");

        if (sourceDir.exists()) {

            for (File file : sourceDir.listFiles()) {

                try {

                    FileInputStream fileIn = new FileInputStream(file);
                    OutputStream fileOut = new FileOutputStream(targetDir + "/" + file.getName());
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOut);

                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileIn);
                    byte[] buf = new byte[1024];
                    int bufferLength;
                    while ((bufferLength = bufferedInputStream.read(buf)) > 0) {
                        bufferedOutputStream.write(buf, 0, bufferLength);
                        bufferedOutputStream.flush();
                    }
                    bufferedOutputStream.close();
                    file.delete();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Replaces the live database with a copy read from the given Uri when a ContentResolver is
     * passed, otherwise from the sdCard file. The copy goes to a temp file first, and the current
     * file is replaced only after the copy is closed, so a failed read keeps the database.
     */
    public static void importDB(File sdCard, ContentResolver contentResolver, Uri uri) {
        // The path is read before closeDB, because getDb opens the database through the helper to
        // learn where its file lives.
        File currentDB = getDb();
        // The helper is closed so the file is not held open while it is replaced.
        DatabaseHelper.getInstance().closeDB();
        String outFileName = currentDB.getPath();

        // Writing to a temp file next to the database keeps the final renameTo within one
        // directory.
        final File tempFile = new File(outFileName + ".import");
        try {
            // Open your local db as the input stream
            InputStream myInput = (contentResolver != null) ? contentResolver.openInputStream(uri) : new FileInputStream(sdCard);
            // Open a temp file next to the db as the output stream
            OutputStream fileOut = new FileOutputStream(tempFile);

            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOut);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(myInput);

            byte[] buf = new byte[1024];
            int bufferLength;
            while ((bufferLength = bufferedInputStream.read(buf)) > 0) {
                bufferedOutputStream.write(buf, 0, bufferLength);
                bufferedOutputStream.flush();
            }
            bufferedOutputStream.close();

            // The old file is removed first so the rename has a free target.
            if (currentDB.exists()) {
                //delete current db
                currentDB.delete();
            }
            if (!tempFile.renameTo(currentDB)) {
                throw new IOException("Cannot replace database");
            }

            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.import_succesfull), Toast.LENGTH_SHORT).show();
            // Reopening through the helper points it at the new file before TrainingManager runs
            // its post-import step.
            DatabaseHelper.getInstance().getWritableDatabase();
            TrainingManager.doAfterImportDb();
        } catch (Exception e) {
            tempFile.delete();
            Toast.makeText(MyApp.getAppContext(), "Import Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the backup files in the app-specific dbBackups folder, or returns an empty array when
     * the folder does not exist yet.
     */
    public static File[] getBackupFiles() {
        String outFileName = MyApp.getAppContext().getExternalFilesDir(null).getPath() + "/dbBackups/";
        File path = new File(outFileName);
        if (path.exists()) {
            File[] files = path.listFiles();
            return files;
        } else {
            File[] emptyFiles = new File[0];
            return emptyFiles;
        }
    }

    /**
     * Same as getBackupFiles but for the older dbBackups folder on shared external storage, which
     * is the source moveFilesMigration reads from.
     */
    public static File[] getBackupFilesBeforeApi11() {
        String outFileName = Environment.getExternalStorageDirectory().getPath() + "/MyDartTraining/dbBackups/";
        File path = new File(outFileName);
        if (path.exists()) {
            File[] files = path.listFiles();
            return files;
        } else {
            File[] emptyFiles = new File[0];
            return emptyFiles;
        }
    }

    /**
     * Returns true only after the copy is written and the toast shown. It returns false with a
     * "Backup Failed!" toast on any exception, and false with no toast when the backup folder is
     * not writable.
     */
    public static boolean exportDB(boolean forAutoSave) {
        try {
            // Legacy career rows are normalized before the copy, so the backup holds the
            // normalized rows.
            new CareerRepository(MyApp.getAppContext()).normalizeLegacyRows();

            String outFileName = MyApp.getAppContext().getExternalFilesDir(null).getPath() + "/dbBackups/";
            File newFile = new File(outFileName + "testFile.txt");
            if (!newFile.exists()) {
                newFile.getParentFile().mkdirs();

            }

            File sd = new File(outFileName);
            File data = Environment.getDataDirectory();
            String currentDBPath = DatabaseHelper.getInstance().getReadableDatabase().getPath();
            try (final Cursor checkpoint = DatabaseHelper.getInstance().getWritableDatabase()
                    .rawQuery("PRAGMA wal_checkpoint(FULL)", null)) {
                checkpoint.moveToFirst();
            }
            AbstractDao.getDateTime();
            String backupDBPath = null;

            // Autosaves cycle through ten names. For example, a counter of 3 writes Autosave-3.mdt
            // and stores 4, while a counter of 10 writes Autosave-10.mdt and stores 1, so the
            // oldest slot is overwritten next.
            if (forAutoSave) {
                final int counter = PreferenceHelper.getAutosaveCounter();
                backupDBPath = "Autosave-" +counter+ ".mdt";
                final int nextCounter = counter + 1;
                PreferenceHelper.setAutosaveCounter(nextCounter == 11 ? 1 : nextCounter);

            }else {
                // Manual backups are named by the timestamp from getDateTimeForBackup, so each one
                // gets a new file.
                String dateTime = AbstractDao.getDateTimeForBackup();
                backupDBPath = dateTime + ".mdt";
            }


            File currentDB = new File(currentDBPath);
            if (sd.canWrite()) {
                File backupDB = new File(sd, backupDBPath);

                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();

                // Copies the whole database, src.size() bytes, from position 0 into the backup
                // file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();

                Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.backup_succesfull) +
                            ": " + backupDB.getName() + " "+MyApp.getAppContext().getString(R.string.created)
                        , Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (Exception e) {
            Log.d("exportBackup", e.getMessage());
            Toast.makeText(MyApp.getAppContext(), "Backup Failed!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    /**
     * Opens the database through the helper if needed and returns its file path; importDB relies
     * on this before closing the helper.
     */
    public static File getDb() {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
        String currentDBPath = sqLiteDatabase.getPath();
        return new File(currentDBPath);
    }

    /**
     * Only resolves the app's database path for the "cpuOpponent" name; it does not check whether
     * the file exists.
     */
    public static File getCpuOpponentDb() {
        return MyApp.getAppContext().getDatabasePath("cpuOpponent");
    }

    /**
     * Synchronized on the class, so two calls cannot write the same temp file at once. The bundled
     * cpuOpponent.db asset replaces the CPU database after the helper is closed.
     */
    public synchronized static void importCpuOpponnentDB() {
        final File outFile = getCpuOpponentDb();
        DatabaseCPUHelper.getInstance().close();
        String outFileName = outFile.getPath();
        final File tempFile = new File(outFileName + ".import");

        try {
            final File outputDirectory = outFile.getParentFile();
            // The databases folder may not exist yet on a fresh install, so it is created before
            // the temp file is opened.
            if (!outputDirectory.isDirectory() && !outputDirectory.mkdirs()) {
                throw new IOException("Cannot create CPU database directory");
            }
            try (InputStream myInput = MyApp.getAppContext().getAssets().open("cpuOpponent.db");
                 FileOutputStream myOutput = new FileOutputStream(tempFile);
                 BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(myOutput);
                 BufferedInputStream bufferedInputStream = new BufferedInputStream(myInput)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = bufferedInputStream.read(buffer)) > 0) {
                    bufferedOutputStream.write(buffer, 0, length);
                    bufferedOutputStream.flush();
                }
                bufferedOutputStream.flush();
                // sync forces the temp file's bytes to storage before the rename, so the renamed
                // file is complete.
                myOutput.getFD().sync();
            }
            if (!tempFile.renameTo(outFile)) {
                throw new IOException("Cannot replace CPU database");
            }
            Log.d("DB-BackupHelper", "importCpuOpponnentDB:  success");
        } catch (Exception e) {
            Log.d("DB-BackupHelper", "importCpuOpponnentDB: failed", e);
        } finally {
            // On success the rename has already moved the temp file away, so this only removes a
            // leftover from a failed copy or rename.
            if (tempFile.exists() && !tempFile.delete()) {
                Log.w("DB-BackupHelper", "Cannot remove temporary CPU database");
            }
        }
    }
}

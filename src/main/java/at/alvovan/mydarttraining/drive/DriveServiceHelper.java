/*
 * Backs up and restores the app's SQLite database with a Drive client. The Task-returning methods
 * share one single-thread executor, so their work runs one job at a time in the order submitted;
 * createFile1 does the upload on its own thread and reports failure through Toasts. Uploads go
 * into a "MyDartTraining" folder that getOrCreateDriveFolder finds or creates, under a timestamped
 * .mdt name. For restore, downloadFile copies a Drive file to a local file, and
 * openFileUsingStorageAccessFramework replaces the database file with a document the user picked
 * through the intent from createFilePickerIntent.
 */
package at.alvovan.mydarttraining.drive;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.Pair;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.DbBackupHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {

    private final Drive mDriveService;
    /**
     * With one worker thread, a queued read or download waits until an upload submitted earlier
     * has finished.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();


    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    public Task<String> createFile() {

        Log.e("DriveServiceHelper","Create file.");

        return Tasks.call(mExecutor, new Callable<String>() {
            @Override
            public String call() throws Exception {
                // If the folder lookup fails, this is an empty string, and the upload is made with
                // that as its parent id.
                String parentId = getOrCreateDriveFolder(mDriveService);

                File metadata = new File()
                        .setParents(Collections.singletonList(parentId))
                        .setMimeType("application/octet-stream")
                        .setName(AbstractDao.getDateTimeForBackup() +".mdt");
                // The database file is uploaded as raw bytes; its octet-stream type is the one
                // queryFiles filters on.
                FileContent fileContent=new FileContent("application/octet-stream", DbBackupHelper.getDb());

                // Only the id field is requested in the response, so other metadata on the
                // returned object, such as createdTime, is not filled in.
                File googleFile =
                        mDriveService.files().create(metadata, fileContent).setFields("id").execute();
                // A null result becomes an exception so that the returned Task fails instead of
                // completing with null.
                if (googleFile == null) {
                    throw new IOException("Null result when requesting file creation.");
                }
                Log.e("DriveServiceHelper","File erstellt"+ googleFile.getId());
                Log.e("DriveServiceHelper","File erstellt"+ googleFile.getCreatedTime());
                return googleFile.getId();
            }
        });
    }


    /**
     * Thread-based variant of createFile. Its Toasts are posted to the main thread, and after a
     * failed create it returns without logging the file.
     */
    public void createFile1() {

        Log.e("DriveServiceHelper","Create file.");

        Thread t = new Thread() {
            public void run() {
                // Drive calls block on the network, so they run on this background thread, and
                // feedback to the user goes through showToast.
                if (mDriveService == null)
                    showToast("Driveservice = null");
                String parentId = getOrCreateDriveFolder(mDriveService);

                File metadata = new File()
                        .setParents(Collections.singletonList(parentId))
                        .setMimeType("application/x-sqlite3")
                        .setName(AbstractDao.getDateTimeForBackup() + ".mdt");
                FileContent fileContent = new FileContent("application/x-sqlite3", DbBackupHelper.getDb());

                File googleFile = null;
                // On an IOException googleFile stays null, so the null check below also ends the
                // thread after a failed request.
                try {
                    googleFile =
                            mDriveService.files().create(metadata, fileContent).setFields("id").execute();
                } catch (IOException e) {
                    showToast(MyApp.getAppContext().getString(R.string.drive_export_failed));
                    e.printStackTrace();
                }
                if (googleFile == null) {
                    showToast(MyApp.getAppContext().getString(R.string.drive_export_failed));
                    return;
                }

                Log.e("DriveServiceHelper", "File erstellt" + googleFile.getId());
                Log.e("DriveServiceHelper", "File erstellt" + googleFile.getCreatedTime());

            }
        };
        t.start();
    }

    private static void showToast(String text) {
        // A Toast must be shown from the main thread, so it is posted to the main looper's Handler
        // and can be requested from any thread.
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_LONG).show());
    }

    public Task<Pair<String, String>> readFile(String fileId) {
        return Tasks.call(
                mExecutor,
                new Callable<Pair<String,String>>() {
                    @Override
                    public Pair<String,String> call() throws Exception {
                        // Two requests are made: one for the metadata to get the name, one for the
                        // media content.
                        String fileName = mDriveService.files().get(fileId).execute().getName();
                        try (InputStream is =
                                     mDriveService.files().get(fileId).executeMediaAsInputStream();
                             BufferedReader reader =
                                     new BufferedReader(new InputStreamReader(is))) {
                            StringBuilder stringBuilder = new StringBuilder();
                            String line;

                            // readLine drops line terminators and the lines are joined without
                            // separators, so content "a\nb" comes back as "ab".
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line);
                            }
                            return Pair.create(fileName,stringBuilder.toString());
                        }
                    }
                });
    }


    public Task<FileList> queryFiles() {
        return Tasks.call(
                mExecutor,
                new Callable<FileList>() {
                    @Override
                    public FileList call() throws Exception {
                        // The backups createFile uploads: named <date and time>.mdt, of its mime type.
                        return mDriveService.files().list().setQ("mimeType = 'application/octet-stream'").execute();
                    }
                });
    }


    /**
     * Writes the content of the Drive file into the target file and returns it.
     */
    public Task<java.io.File> downloadFile(String fileId, java.io.File target) {
        return Tasks.call(mExecutor, () -> {
            // The bytes are copied unchanged, so a binary database file survives intact; an
            // existing target file is overwritten, and both streams are closed even when the copy
            // fails.
            try (InputStream in = mDriveService.files().get(fileId).executeMediaAsInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                ByteStreams.copy(in, out);
            }
            return target;
        });
    }

    public Intent createFilePickerIntent() {
        // Lets the user pick an openable document of the SQLite mime type; the resulting Uri is
        // meant for openFileUsingStorageAccessFramework.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/x-sqlite3");

        return intent;
    }


    /**
     * Returns the id of a folder named "MyDartTraining", creating one when the listed folders
     * contain none. With several matches the last one listed wins, and any IOException yields an
     * empty string.
     */
    public static String getOrCreateDriveFolder(Drive googleDriveService) {
        String folderId = null;
        try {
            FileList result = googleDriveService.files().list()
                    .setQ("mimeType='application/vnd.google-apps.folder'")
                    .execute();
            for (File file : result.getFiles()) {
                if (file.getName().equals("MyDartTraining")) {
                    folderId = file.getId();
                }
            }

            if (folderId == null) {
                File metadata = new File()
                        .setName("MyDartTraining")
                        .setMimeType("application/vnd.google-apps.folder");
                File folder = googleDriveService.files().create(metadata).execute();
                return folder.getId();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return folderId;
    }


    /**
     * Replaces the local database with the chosen document. The document is copied to a
     * temporary file first; the database is closed and replaced only after the copy succeeded.
     */
    public Task<Boolean> openFileUsingStorageAccessFramework(ContentResolver resolver, Uri uri) {
        return Tasks.call(
                mExecutor,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {

                        java.io.File db = DbBackupHelper.getDb();
                        String filename = db.getPath();
                        // The copy goes next to the database, so a database at ".../x" is first
                        // written to ".../x.tmp".
                        java.io.File file = new java.io.File(filename + ".tmp");


                        try {
                            FileOutputStream output = new FileOutputStream(file);
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(output);


                            InputStream inputStream = resolver.openInputStream(uri);
                            BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream);

                            byte[] data = new byte[1024];
                            int length = 0;
                            // read returns -1 at end of stream, which ends the loop; every chunk
                            // of at most 1024 bytes is flushed as it is written.
                            while ((length = bufferedInputStream.read(data)) > 0) {
                                bufferedOutputStream.write(data, 0, length);
                                bufferedOutputStream.flush();
                            }
                            // Closing the buffered stream flushes it and closes the underlying
                            // FileOutputStream.
                            bufferedOutputStream.close();

                        } catch (FileNotFoundException e) {
                            // When opening or copying fails, the partial temporary file is deleted
                            // and the task yields false, leaving the database untouched.
                            file.delete();
                            return false;
                        } catch (IOException e) {
                            file.delete();
                            return false;
                        }
                        // The open database is closed before its file is deleted and replaced; the
                        // Task result is whatever the rename returns.
                        DatabaseHelper.getInstance().closeDB();
                        if (db.exists()) {
                            db.delete();
                        }
                        return file.renameTo(db);
                    }
                });
    }
}

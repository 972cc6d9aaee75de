/*
 * Settings screen that wires buttons to the Scolia preferences and registration, the local and
 * Google Drive backups and the CPU player names screen. onCreate builds one Drive client for the
 * last signed-in Google account and hands it to DriveServiceHelper, which every Drive button uses.
 * A local restore goes through a file picker and returns in onActivityResult; a Drive restore goes
 * through a list dialog. Both end in DbBackupHelper.importDB, given either a downloaded file or a
 * content URI. Scolia registration answers come back through doAfterAdd.
 */
package at.alvovan.mydarttraining.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.dao.DbBackupHelper;
import at.alvovan.mydarttraining.drive.DriveServiceHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.migration.MigrationHelper;
import at.alvovan.mydarttraining.scolia.IScoliaNetwork;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.List;

/**
 * The app's settings, opened from the main menu: the Scolia board (on/off and its serial number,
 * registered with the service account on save), a backup now, a restore from a backup file, a
 * backup to and restore from Google Drive, and the names of the CPU players.
 */
public class AppSettings extends MdtBaseActivity implements IScoliaNetwork {

    /**
     * Request code that ties the picker's result to the restore in onActivityResult.
     */
    private static final int REQUEST_RESTORE_FILE = 1;

    private DriveServiceHelper driveServiceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.settings);

        CheckBox cbScolia = findViewById(R.id.cb_scolia);
        EditText etSerial = findViewById(R.id.et_scolia_serial);
        cbScolia.setChecked(PreferenceHelper.isScoliaEnabled());
        etSerial.setText(PreferenceHelper.getScoliaSerialNr());
        findViewById(R.id.btn_scolia_save).setOnClickListener(v -> {
            // When Scolia is being switched off, the board is removed from the service account
            // before the new state is stored.
            if (!cbScolia.isChecked()) {
                ScoliaHelper.removeBoardFromServiceAccount();
            }
            PreferenceHelper.setScoliaEnabled(cbScolia.isChecked());
            PreferenceHelper.setScoliaSerialNr(etSerial.getText().toString().trim());
            // setGlobalInputFormatScolia reads isScoliaEnabled, so it must follow the
            // setScoliaEnabled call above. This activity is passed as the IScoliaNetwork that
            // receives the registration answer.
            if (cbScolia.isChecked()) {
                new MigrationHelper().setGlobalInputFormatScolia();
                new ScoliaHelper().addBoardToServiceAccount(this);
            }
        });

        // DRIVE_FILE limits the client to files the app created or the user opened with it. The
        // account is the last one signed in through Google Sign-In, and the root URL comes from
        // the preferences.
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE))
                        .setSelectedAccount(GoogleSignIn.getLastSignedInAccount(this).getAccount()))
                .setRootUrl(PreferenceHelper.getDriveRootUrl())
                .setApplicationName(getString(R.string.app_name)).build();
        driveServiceHelper = new DriveServiceHelper(drive);

        findViewById(R.id.btn_backup).setOnClickListener(v -> DbBackupHelper.exportDB(false));
        findViewById(R.id.btn_restore).setOnClickListener(v ->
                startActivityForResult(driveServiceHelper.createFilePickerIntent(), REQUEST_RESTORE_FILE));
        // Listeners registered with the activity are removed when it stops, so a late result shows
        // no toast on a stopped screen.
        findViewById(R.id.btn_drive_backup).setOnClickListener(v -> driveServiceHelper.createFile()
                .addOnSuccessListener(this, id -> Toast.makeText(this, R.string.backup_succesfull, Toast.LENGTH_SHORT).show())
                .addOnFailureListener(this, e -> Toast.makeText(this, R.string.drive_export_failed, Toast.LENGTH_LONG).show()));
        // A successful query opens the choice dialog with the files found; a failed one only shows
        // a toast.
        findViewById(R.id.btn_drive_restore).setOnClickListener(v -> driveServiceHelper.queryFiles()
                .addOnSuccessListener(this, fileList -> chooseDriveBackup(fileList.getFiles()))
                .addOnFailureListener(this, e -> Toast.makeText(this, R.string.drive_import_failed, Toast.LENGTH_LONG).show()));
        findViewById(R.id.btn_cpu_player_names).setOnClickListener(v ->
                startActivity(new Intent(this, CpuPlayerNamesActivity.class)));
    }

    /**
     * Lists the backups on Drive; the chosen one is downloaded and imported.
     */
    private void chooseDriveBackup(List<File> files) {
        // names keeps the order of files, so the dialog's index which picks the matching file.
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        // The chosen file is downloaded to drive.mdt in the cache directory and imported from
        // there, with no content resolver or URI.
        new AlertDialog.Builder(this)
                .setTitle(R.string.drive_restore)
                .setItems(names, (dialog, which) -> driveServiceHelper
                        .downloadFile(files.get(which).getId(), new java.io.File(getCacheDir(), "drive.mdt"))
                        .addOnSuccessListener(this, file -> DbBackupHelper.importDB(file, null, null))
                        .addOnFailureListener(this, e -> Toast.makeText(this, R.string.drive_import_failed, Toast.LENGTH_LONG).show()))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the database as it is; otherwise
        // the picked URI is read through the content resolver.
        if (requestCode == REQUEST_RESTORE_FILE && resultCode == RESULT_OK && data != null) {
            DbBackupHelper.importDB(null, getContentResolver(), data.getData());
        }
    }

    /**
     * Shows the registration's outcome ("connected" or the service's answer).
     */
    @Override
    public void doAfterAdd(String success) {
        // The answer arrives on the network thread, so the status text is set on the UI thread.
        runOnUiThread(() -> ((TextView) findViewById(R.id.tv_scolia_status)).setText(success));
    }
}

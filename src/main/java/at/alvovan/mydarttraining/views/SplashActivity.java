/*
 * Runs startup maintenance on the UI thread, then opens MainMenue from a background thread once
 * billing has initialized or a timeout has passed. onCreate applies preference-guarded one-time
 * changes, recurring database cleanups, file and Scolia migrations and the removal of the CPU X01
 * league, in that order. The worker thread imports the CPU opponent database, waits for
 * TrainingManager.isSkuInitialized, checks the premium purchase, and in a finally block posts the
 * switch to MainMenue to the UI thread.
 */
package at.alvovan.mydarttraining.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.updates.UpdateHelper;
import at.alvovan.mydarttraining.dao.DatabaseUpgradeHelper;
import at.alvovan.mydarttraining.dao.DbBackupHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.migration.MigrationHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.scolia.IScoliaNetwork;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;

public class SplashActivity extends MdtBaseActivity implements IScoliaNetwork {

    private static final long BILLING_STARTUP_TIMEOUT_MS = 7_000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Auto import is switched off on each start where it is set, and a flag is raised so that
        // a dialog about the deactivation can be shown.
        if (PreferenceHelper.isAutoImport()) {
            PreferenceHelper.setAutoImport(false);
            UpdateHelper.setShowAutoImportDeactivatetDialog(true);
        }

        // Runs once: the preference flag is set after the deletion, so later starts skip it.
        if (!PreferenceHelper.isUpdateDeleteDtOhneRtw()) {
            DatabaseUpgradeHelper.deleteDartTargetsOhneRtw();
            PreferenceHelper.setUpdateDeleteDtOhneRtw(true);
        }
        // Spielzeiten nicht mehr existenter Profile löschen
        DatabaseUpgradeHelper.deletePlaytimeForDeletedProfiles();
        MigrationHelper migrationHelper = new MigrationHelper();
        migrationHelper.migrateHalveItSteelDart();

        // Eintrag in halveItMp ohne HalveIt löschen
        DatabaseUpgradeHelper.deleteHalveItMpOhneHalveIt();
        // Clean duplicate X01 entries in DB
        DatabaseUpgradeHelper.deleteDoppelteX01();

        try {
            DbBackupHelper.createSoundDir();
        } catch (Exception e) {
            Log.d(TAG,"onCreate: Sounddir konnte nicht angelegt werden");
        }
        // Files are moved only when write access to external storage is already granted; this
        // screen never asks for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            DbBackupHelper.moveFilesMigration();
        }
        new MigrationHelper().setGlobalInputFormatScolia();
        ScoliaHelper scoliaHelper = new ScoliaHelper();
        scoliaHelper.addBoardToServiceAccount(this);

        Serializer.deleteX01CpuLeague(this);

        Thread t = new Thread() {

            @Override
            public void run() {
                // elapsedRealtime is a monotonic clock, so changing the wall clock cannot shorten
                // or stretch the 7000 ms wait.
                long billingDeadline = SystemClock.elapsedRealtime() + BILLING_STARTUP_TIMEOUT_MS;
                try {
                    DbBackupHelper.importCpuOpponnentDB();
                    while (!TrainingManager.isSkuInitialized()) {
                        long remaining = billingDeadline - SystemClock.elapsedRealtime();
                        if (remaining <= 0) {
                            Log.w(TAG, "Billing startup timed out; opening main menu");
                            break;
                        }
                        // Polls at most every 100 ms and never sleeps past the deadline. With 40
                        // ms remaining it sleeps 40 ms, then the next check sees remaining <= 0
                        // and breaks.
                        SystemClock.sleep(Math.min(100L, remaining));
                    }
                    // Also runs after a timeout. When the callback reports premium, the app-start
                    // and fault counters are set to 1.
                    MyApp.getInstance().getAppContainer().myBillingRepository.isPurchased("premium", isPremium -> {
                                if (isPremium) {
                                    PreferenceHelper.setAppStarts(1);
                                    PreferenceHelper.setAppFaults(1);
                                }
                            }
                    );
                } finally {
                    // Being in the finally block, this opens the main menu even if the import or
                    // the billing call throws.
                    runOnUiThread(() -> {
                        // Skips navigation if the activity is already finishing or destroyed, for
                        // example when the user backed out during the wait.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        Intent intent = new Intent(SplashActivity.this, MainMenue.class);
                        startActivity(intent);
                        finish();
                    });
                }
            }
        };
        try {
            t.start();
        } catch (Exception e) {
            // If the thread cannot be started, the main menu opens directly, without the CPU
            // database import or the billing wait.
            startActivity(new Intent(this, MainMenue.class));
            finish();
        }
    }

    @Override
    public void doAfterAdd(String success) {
    }

}

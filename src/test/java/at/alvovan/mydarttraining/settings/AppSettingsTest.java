/*
 * Drives the settings screen under Robolectric the way a user reaches it, from the options menu of
 * MainMenue, and checks the effect in the database and preferences. A screen is started by taking
 * the intent that a click fired and building that activity from it. Background work is awaited by
 * polling while idling the main looper. A MockWebServer answers the Drive and board requests: each
 * test picks its dispatcher and writes the server's address into the preferences before opening
 * the screen.
 */
package at.alvovan.mydarttraining.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.closeDatabases;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.confirmLatestDialog;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.nextStarted;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.openFromEntry;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.pressStart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.menue.CpuLeagueMenueEntry;
import at.alvovan.mydarttraining.base.menue.HighscoreMenueEntry;
import at.alvovan.mydarttraining.base.menue.X01MenueEntry;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.DbBackupHelper;
import at.alvovan.mydarttraining.dao.XGameDao;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.standin.DriveStandIn;
import at.alvovan.mydarttraining.standin.ScoliaBoardStandIn;
import at.alvovan.mydarttraining.views.MainMenue;
import at.alvovan.mydarttraining.views.training.games.ScoliaXGameActivity;
import at.alvovan.mydarttraining.views.training.games.XGameActivity;
import at.alvovan.mydarttraining.views.training.settings.XGameSettings;
import at.alvovan.mydarttraining.views.training.turnier.AddX01CpuLeague;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTournamentTabActivity;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTurnierListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's settings as a user opens them from the main menu's options menu: backup and restore,
 * autosave, Google Drive, the Scolia board and the names of the CPU players.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Each test instance gets its own server, which tearDown shuts down whether or not the test
     * used it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        // commit writes synchronously, so screens created afterwards see the setting.
        MyApp.getPreferences().edit().putBoolean(PreferenceHelper.X01_CONFIRM, false).commit();
        PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCORE);
        TrainingManager.doAfterImportDb();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        closeDatabases();
    }

    private static MainMenue mainMenue() {
        // setup runs create, start and resume, so the menu is ready to take a click.
        return Robolectric.buildActivity(MainMenue.class).setup().get();
    }

    private static AppSettings openSettings() {
        MainMenue main = mainMenue();
        shadowOf(main).clickMenuItem(R.id.app_settings);
        // The menu click only records an intent; the settings screen exists only once it is built
        // from that intent.
        return Robolectric.buildActivity(AppSettings.class, nextStarted(main, AppSettings.class)).setup().get();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Fails at once if a click opened a different screen from the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s in all, idling the main looper each time so
        // results posted from background threads are handled; the final assert fails on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String backupName() {
        // Returns the first backup not named Autosave, which is the manual backup, or null if
        // there is none.
        for (File f : DbBackupHelper.getBackupFiles()) {
            if (!f.getName().startsWith("Autosave")) {
                return f.getName();
            }
        }
        return null;
    }

    private static void playHighscore() {
        XGameSettings settings = openFromEntry(new HighscoreMenueEntry(), XGameSettings.class);
        ((Spinner) settings.findViewById(R.id.spinner_runden)).setSelection(0);
        // The three visits entered with btn_eins and btn_ok finish a game started with the first
        // rounds option, leaving exactly one saved game.
        XGameActivity game = start(pressStart(settings, XGameActivity.class), XGameActivity.class);
        for (int visit = 0; visit < 3; visit++) {
            game.findViewById(R.id.btn_eins).performClick();
            game.findViewById(R.id.btn_ok).performClick();
        }
        assertEquals(1, new XGameDao().getAll().size());
    }

    @Test
    public void backupPlayRenameAndRestoreFromTheFileLosesTheGameAndTheName() {
        AppSettings settings = openSettings();
        // The backup is taken before the game is played, so the backup file holds no game.
        settings.findViewById(R.id.btn_backup).performClick();
        File backup = new File(MyApp.getAppContext().getExternalFilesDir(null), "dbBackups/" + backupName());
        playHighscore();
        // Records CPU player 1's name before the rename, so the test can expect it back after the
        // restore.
        String oldName = CpuSpielerHelper.getPlayerForId(1).getName();
        settings.findViewById(R.id.btn_cpu_player_names).performClick();
        CpuPlayerNamesActivity names = start(nextStarted(settings, CpuPlayerNamesActivity.class), CpuPlayerNamesActivity.class);
        ((ListView) names.findViewById(R.id.list_cpu_player_names)).performItemClick(null, 0, 0);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Zed Zero");
        // Runs pending main-thread work before the dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        assertEquals("Zed Zero", CpuSpielerHelper.getPlayerForId(1).getName());

        settings.findViewById(R.id.btn_restore).performClick();
        // The restore button opens the system document picker; the test delivers its result by
        // hand, with the backup file's URI.
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        assertEquals(0, new XGameDao().getAll().size());
        // the league table reads the CPU players' names from the restored database
        assertEquals(oldName, CpuSpielerHelper.getPlayerForId(1).getName());
    }

    @Test
    public void aRestoreFromAFileThatCannotBeReadKeepsTheDatabase() {
        playHighscore();
        AppSettings settings = openSettings();
        settings.findViewById(R.id.btn_restore).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        // This file is never written, so reading it fails.
        File missing = new File(MyApp.getAppContext().getExternalFilesDir(null), "dbBackups/missing.mdt");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals("Import Failed!", ShadowToast.getTextOfLatestToast());
        // The failed import leaves the played game in place.
        assertEquals(1, new XGameDao().getAll().size());
    }

    @Test
    public void eachResumeOfTheMainMenuWritesTheNextOfTenAutosaves() {
        // setup's own resume writes Autosave-1, and the ten further resumes write 2 to 10 and then
        // 1 again. That leaves ten files, with the counter standing at 2.
        PreferenceHelper.setAutosaveCounter(1);
        ActivityController<MainMenue> main = Robolectric.buildActivity(MainMenue.class).setup();
        for (int i = 0; i < 10; i++) {
            main.pause().resume();
        }
        List<String> names = new ArrayList<>();
        for (File f : DbBackupHelper.getBackupFiles()) {
            names.add(f.getName());
        }
        assertEquals(10, names.size());
        assertTrue(names.containsAll(Arrays.asList("Autosave-1.mdt", "Autosave-10.mdt")));
        assertEquals(2, PreferenceHelper.getAutosaveCounter());
    }

    @Test
    public void backupIsUploadedToDriveListedAndRestored() throws Exception {
        // DriveStandIn answers the Drive requests and counts the uploads; the root URL points the
        // app at the server.
        server.setDispatcher(new DriveStandIn());
        PreferenceHelper.setDriveRootUrl(server.url("/").toString());
        AppSettings settings = openSettings();
        settings.findViewById(R.id.btn_drive_backup).performClick();
        // The upload runs in the background, so the test waits for it before playing a game that
        // the backup will not hold.
        await(() -> ((DriveStandIn) server.getDispatcher()).uploads() == 1);
        playHighscore();

        settings.findViewById(R.id.btn_drive_restore).performClick();
        // Once the server has answered, the restore button lists the uploaded backups in a dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView backups = dialog.getListView();
        assertEquals(1, backups.getCount());
        assertTrue(backups.getItemAtPosition(0).toString().endsWith(".mdt"));
        shadowOf(backups).performItemClick(0);
        // Choosing the backup restores it in the background, and the game played after the upload
        // disappears.
        await(() -> new XGameDao().getAll().isEmpty());
    }

    /** Switches Scolia on with the serial sb-42 and saves; returns the registration's outcome shown. */
    private String saveScolia(ScoliaBoardStandIn board) throws InterruptedException {
        // The board answers on the same server; the trailing slash is stripped from its URL before
        // it is saved as the board server address.
        server.setDispatcher(board);
        PreferenceHelper.setScoliaServer(server.url("").toString().replaceAll("/$", ""));
        AppSettings settings = openSettings();
        ((CheckBox) settings.findViewById(R.id.cb_scolia)).setChecked(true);
        ((EditText) settings.findViewById(R.id.et_scolia_serial)).setText("sb-42");
        settings.findViewById(R.id.btn_scolia_save).performClick();
        TextView status = settings.findViewById(R.id.tv_scolia_status);
        // The status line is filled in once the server's answer to the registration comes back.
        await(() -> status.getText().length() > 0);
        return status.getText().toString();
    }

    @Test
    public void scoliaBoardIsRegisteredAndReportsTheDartsOfAnX01Visit() throws Exception {
        ScoliaBoardStandIn board = new ScoliaBoardStandIn();
        String status = saveScolia(board);
        // One board is registered under sb-42, and the status line shows the body of the server's
        // answer.
        assertEquals(Arrays.asList("sb-42"), board.boards());
        assertEquals("{\"serialNumber\":\"sb-42\"}", status);

        XGameSettings x01 = openFromEntry(new X01MenueEntry(), XGameSettings.class);
        ((Spinner) x01.findViewById(R.id.spinner_startscore)).setSelection(0);
        ScoliaXGameActivity game = start(pressStart(x01, ScoliaXGameActivity.class), ScoliaXGameActivity.class);
        await(() -> "READY".equals(PreferenceHelper.getScoliaBoardStatus()));
        for (String sector : new String[]{"t20", "s20", "s1"}) {
            // t20, s20 and s1 score 60 + 20 + 1 = 81, and TAKEOUT_FINISHED ends the visit.
            board.send("THROW_DETECTED", "{\"sector\":\"" + sector + "\"}");
        }
        board.send("TAKEOUT_FINISHED", "{}");
        await(() -> game.getCurrentXGame().getDarts() == 3);
        // 20 left after 81 means the first start-score option is 101.
        assertEquals(20, game.getCurrentXGame().getCurrentScore());
        // d10 scores the remaining 20 on a double and finishes the leg, which is then saved with 4
        // darts.
        board.send("THROW_DETECTED", "{\"sector\":\"d10\"}");
        board.send("TAKEOUT_FINISHED", "{}");
        await(() -> new XGameDao().getAll().size() == 1);
        XGame leg = new XGameDao().getAll().get(0);
        assertEquals(4, leg.getDarts());
        // The first dart of the first visit, reported as sector t20, is stored as T20.
        assertEquals(TargetEnum.T20, leg.getAufnahmen().get(0).getAllDarts().get(0).getTarget());
    }

    @Test
    public void boardSavedAgainIsFoundInTheAccountAndNotAddedAgain() throws Exception {
        ScoliaBoardStandIn board = new ScoliaBoardStandIn();
        saveScolia(board);
        // The second save finds sb-42 already in the account, shows "connected" and does not
        // register the board again.
        assertEquals("connected", saveScolia(board));
        assertEquals(Arrays.asList("sb-42"), board.boards());
    }

    @Test
    public void driveBackupTheServerRefusesIsReported() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, the upload included, gets status 500.
                return new MockResponse().setResponseCode(500);
            }
        });
        PreferenceHelper.setDriveRootUrl(server.url("/").toString());
        AppSettings settings = openSettings();
        settings.findViewById(R.id.btn_drive_backup).performClick();
        // The expected message is read from the string resources, so the check follows whatever
        // the resource text is.
        String failed = settings.getString(R.string.drive_export_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renamedCpuPlayerShowsInTheLeagueTableUntilTheNamesAreReset() throws Exception {
        X01CpuTurnierListActivity list = openFromEntry(new CpuLeagueMenueEntry(), X01CpuTurnierListActivity.class);
        list.findViewById(R.id.btn_add).performClick();
        AddX01CpuLeague add = start(nextStarted(list, AddX01CpuLeague.class), AddX01CpuLeague.class);
        add.name.setText("Liga");
        add.findViewById(R.id.btn_save).performClick();
        // Saving ends the add screen, and the leagues are read only after that.
        await(add::isFinishing);
        int cpuId = 0;
        for (TurnierSpieler spieler : TurnierHelper.getAllX01VsCpuLeagues().get(0).getTurnierSpieler()) {
            // Keeps the id of the last CPU player in the league's player list.
            cpuId = spieler.isCpu() ? spieler.getSpieler().getId() : cpuId;
        }

        AppSettings settings = openSettings();
        settings.findViewById(R.id.btn_cpu_player_names).performClick();
        CpuPlayerNamesActivity names = start(nextStarted(settings, CpuPlayerNamesActivity.class), CpuPlayerNamesActivity.class);
        ListView lv = names.findViewById(R.id.list_cpu_player_names);
        // The names list is read at position id - 1, so it must hold CPU player n at position n -
        // 1.
        String oldName = ((CpuSpieler) lv.getItemAtPosition(cpuId - 1)).getName();
        lv.performItemClick(null, cpuId - 1, cpuId - 1);
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        input.setText("Zed Zero");
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        assertEquals("Zed Zero", ((CpuSpieler) lv.getItemAtPosition(cpuId - 1)).getName());
        // The league table shows the new name without the league being saved again.
        assertTrue(tableNames().contains("Zed Zero"));

        // Reset asks for confirmation; afterwards the table shows the name from before the rename.
        names.findViewById(R.id.btn_reset_cpu_player_names).performClick();
        confirmLatestDialog();
        assertFalse(tableNames().contains("Zed Zero"));
        assertTrue(tableNames().contains(oldName));
    }

    /** The names in the table of the league, opened from the CPU league list. */
    private static List<String> tableNames() {
        // Opens the first league from a new list screen on every call, so each call reads the
        // current names.
        X01CpuTurnierListActivity list = openFromEntry(new CpuLeagueMenueEntry(), X01CpuTurnierListActivity.class);
        ((ListView) list.findViewById(R.id.lv_turniere)).performItemClick(null, 0, 0);
        X01CpuTournamentTabActivity tabs = start(nextStarted(list, X01CpuTournamentTabActivity.class), X01CpuTournamentTabActivity.class);
        // Each idle lets the tab screen and its pager load before anything is read; the table sits
        // on the second tab, at index 1.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) tabs.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView table = tabs.findViewById(R.id.lv_stats);
        List<String> names = new ArrayList<>();
        // Header rows come first in the ListView and are skipped, so only TabellenEintrag rows are
        // cast.
        for (int i = table.getHeaderViewsCount(); i < table.getCount(); i++) {
            names.add(((TabellenEintrag) table.getItemAtPosition(i)).getSpieler().getSpieler().getName());
        }
        return names;
    }
}

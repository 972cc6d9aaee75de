/*
 * Robolectric tests that drive the profile screens through their views and check the results in
 * ProfileHelper, TrainingManager, the DAOs and PreferenceHelper. Helpers start screens from
 * intents with a "title" extra, add a profile through the add screen, find profiles by exact name,
 * and open a profile's screen by tapping its row in the main menu. The first test expects a single
 * profile after setUp, and later steps find it under the name Default. Dialogs are confirmed and
 * the main looper is idled so that the work a tap posts has run before anything is asserted.
 */
package at.alvovan.mydarttraining.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static at.alvovan.mydarttraining.views.GameScreenTestSupport.preferenceHelperPrefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.settings.StatsSettings;
import at.alvovan.mydarttraining.views.training.settings.TrainingTabMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screens: add, edit, make current, compare, move stats, delete (never the last
 * profile); and the stats settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Before
    public void setUp() {
        // Runs before every test; profileIsAddedEditedMadeCurrentComparedAndDeleted expects
        // exactly one profile to exist after this call.
        TrainingManager.doAfterImportDb();
    }

    @After
    public void tearDown() {
        // Only the app database is closed here; GameScreenTestSupport.closeDatabases also closes
        // the CPU database.
        DatabaseHelper.getInstance().closeDB();
    }

    /**
     * Every screen started by this helper gets the same fixed "title" extra.
     */
    private static Intent intent(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("title", "title");
        return intent;
    }

    /**
     * Linear search over all profiles by exact name; it returns the first match or null, and null
     * is how the tests check that a rename or a delete took effect.
     */
    private static Profile profileNamed(String name) {
        for (Profile profile : ProfileHelper.getAllProfiles()) {
            if (profile.getName().equals(name)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * The screen finishing after save shows the name was accepted; the profile is then found by
     * name, so if names repeat the first match is returned.
     */
    private static Profile addProfile(String name) {
        AddOrUpdateProfile screen = Robolectric.buildActivity(AddOrUpdateProfile.class,
                intent(AddOrUpdateProfile.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_profile_name)).setText(name);
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        return profileNamed(name);
    }

    /** Taps the profile's row in the profile tab of the main menu and opens the started screen. */
    private static ProfileTabActivity openProfile(String name) {
        MainMenue menu = Robolectric.buildActivity(MainMenue.class).setup().get();
        ((ViewPager) menu.findViewById(R.id.container)).setCurrentItem(2, false);
        // Page 2 of the pager is the profile tab; idling the main looper runs the work the page
        // switch posted before lv_profile is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = menu.findViewById(R.id.lv_profile);
        for (int position = 0; position < list.getCount(); position++) {
            // Each row is built through the adapter so that its text1 can be compared;
            // performItemClick passes the position as both position and id.
            View row = list.getAdapter().getView(position, null, list);
            if (((TextView) row.findViewById(android.R.id.text1)).getText().toString().equals(name)) {
                list.performItemClick(row, position, position);
                return Robolectric.buildActivity(ProfileTabActivity.class,
                        shadowOf(menu).getNextStartedActivity()).setup().get();
            }
        }
        // Reached when no row shows the name, for example after the profile was deleted.
        throw new AssertionError("no profile row " + name);
    }

    /** Taps a button of the profile screen and opens the screen it started. */
    private static <T extends Activity> T openFromProfile(ProfileTabActivity tab, int button, Class<T> screen) {
        // Also asserts which screen the button started before building it from that intent.
        tab.findViewById(button).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Unlike GameScreenTestSupport.confirmLatestDialog, it first asserts that a dialog exists, so
     * a tap that showed none fails here.
     */
    private static void confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileIsAddedEditedMadeCurrentComparedAndDeleted() {
        // a profile needs a name
        AddOrUpdateProfile empty = Robolectric.buildActivity(AddOrUpdateProfile.class,
                intent(AddOrUpdateProfile.class)).setup().get();
        // With no name entered, save keeps the screen open and the count stays at the single
        // starting profile.
        empty.findViewById(R.id.btn_save).performClick();
        assertFalse(empty.isFinishing());
        assertEquals(1, ProfileHelper.getAllProfiles().size());

        Profile anna = addProfile("Anna");
        assertNotNull(anna);

        // edit, from the profile list
        AddOrUpdateProfile edit = openFromProfile(openProfile("Anna"), R.id.btn_chg_profile, AddOrUpdateProfile.class);
        EditText name = edit.findViewById(R.id.et_profile_name);
        assertEquals("Anna", name.getText().toString());
        name.setText("Berta");
        edit.findViewById(R.id.btn_save).performClick();
        // The rename keeps the id: the old name is gone and Berta has Anna's id.
        assertNull(profileNamed("Anna"));
        Profile berta = profileNamed("Berta");
        assertEquals(anna.getId(), berta.getId());
        // Default and Berta.
        assertEquals(2, ProfileHelper.getAllProfiles().size());

        // made current in the profile tab of the menu; the subtitle follows
        TrainingTabMenu menu = Robolectric.buildActivity(TrainingTabMenu.class).setup().get();
        ((ViewPager) menu.findViewById(R.id.container)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The test picks the spinner entry at Berta's index in getAllProfiles; the selection shows
        // a dialog that must be confirmed before the current profile changes.
        Spinner spnProfile = menu.findViewById(R.id.spinner_profile);
        int position = ProfileHelper.getAllProfiles().indexOf(berta);
        spnProfile.setSelection(position);
        // Lets the selection listener run so that its dialog exists before it is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        assertEquals(berta.getId(), TrainingManager.getCurrentProfile().getId());
        assertEquals(menu.getString(R.string.current_profile, "Berta"), menu.getSupportActionBar().getSubtitle());

        // compared: the chosen profiles are kept for the comparison
        CompareProfileSettings compare = Robolectric.buildActivity(CompareProfileSettings.class).setup().get();
        ((Spinner) compare.findViewById(R.id.spinner_compare_profile2)).setSelection(position);
        // The screen finishes on compare and stores its second choice, read back as compare
        // profile 2.
        compare.findViewById(R.id.btn_compare).performClick();
        assertTrue(compare.isFinishing());
        assertEquals(berta.getId(), PreferenceHelper.getCompareProfile(2).getId());

        // the current profile is not deleted; after switching back it is
        Profile defaultProfile = profileNamed("Default");
        // Berta is still the current profile here, so deleting her is confirmed but the screen
        // stays open and she remains.
        ProfileTabActivity tab = openProfile("Berta");
        tab.findViewById(R.id.btn_delete_profile).performClick();
        confirmLatestDialog();
        assertFalse(tab.isFinishing());
        assertNotNull(profileNamed("Berta"));

        // Once Default is current, the same button on the same screen deletes Berta and finishes
        // it.
        TrainingManager.setCurrentProfile(defaultProfile);
        tab.findViewById(R.id.btn_delete_profile).performClick();
        confirmLatestDialog();
        assertTrue(tab.isFinishing());
        assertNull(profileNamed("Berta"));

        // the last profile is never deleted
        ProfileTabActivity last = openProfile("Default");
        // Default is now both current and the only profile; the toast confirms which rule stopped
        // the delete.
        last.findViewById(R.id.btn_delete_profile).performClick();
        confirmLatestDialog();
        assertFalse(last.isFinishing());
        assertEquals("The last profile cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ProfileHelper.getAllProfiles().size());
    }

    @Test
    public void statsAreMovedToTheChosenProfile() throws Exception {
        Profile defaultProfile = TrainingManager.getCurrentProfile();
        Profile anna = addProfile("Anna");
        // One stored game with a single checkout, owned by Anna, that the move should carry over.
        OneOrTen game = new OneOrTen(50, 1, 10);
        game.addCheckout();
        game.setProfileId(anna.getId());
        new OneOrTenDao().add(game);

        ProfileMoveStats move = openFromProfile(openProfile("Anna"), R.id.btn_merge_profile, ProfileMoveStats.class);
        ((Spinner) move.findViewById(R.id.spinner_profile)).setSelection(ProfileHelper.getAllProfiles().indexOf(defaultProfile));
        move.findViewById(R.id.btn_move_stats_profile).performClick();
        confirmLatestDialog();
        // The screen finishes only some time after the confirmation, so the test polls isFinishing
        // every 20 ms for up to ten seconds instead of asserting at once.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!move.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(move.isFinishing());
        // After the move Anna owns no games and Default owns the one game.
        assertEquals(0, new OneOrTenDao().getAllForProfile(anna).size());
        assertEquals(1, new OneOrTenDao().getAllForProfile(defaultProfile).size());
    }

    @Test
    public void statsSettingsAreSaved() throws Exception {
        Profile anna = addProfile("Anna");
        Spieler max = new Spieler("Max");
        max.setCheckoutModus(CheckoutModusEnum.values()[0]);
        // Max is stored before the settings screen is built, so he is already in the player
        // spinner.
        new SpielerDao().add(max);
        StatsSettings settings = Robolectric.buildActivity(StatsSettings.class).setup().get();
        // entry 0 is "all profiles" then the profiles by name; entry 0 is "my own games" then the
        // players
        ((Spinner) settings.findViewById(R.id.spinner_profile)).setSelection(
                1 + ProfileHelper.getAllProfiles().indexOf(anna));
        ((Spinner) settings.findViewById(R.id.spinner_stats_spieler)).setSelection(1);
        // Save must finish the screen for the two checks below to mean the settings were kept.
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        // The profile filter is stored as a string holding the profile id, in the preferences
        // PreferenceHelper holds; "0" is returned only if nothing was saved.
        assertEquals(Long.toString(anna.getId()), preferenceHelperPrefs().getString(PreferenceHelper.PROFILE_FILTER, "0"));
        // Selecting entry 1 of the player spinner is expected to store Max's id.
        assertEquals(max.getId(), PreferenceHelper.getStatsSpielerId());
    }
}

package at.alvovan.mydarttraining.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.DatabaseCPUHelper;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.stats.MultiplayerGameMenu;
import at.alvovan.mydarttraining.views.stats.TrainingMenu;
import at.alvovan.mydarttraining.views.results.GameResultActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Steps the Robolectric game tests share: closing the databases, opening a screen from its row in
 * the main menu, the next started screen, the game-over dialog, the rows of the result screen and
 * the preferences PreferenceHelper reads.
 */
public final class GameScreenTestSupport {

    private GameScreenTestSupport() {
    }

    /** Closes the app and the CPU database (for @After). */
    public static void closeDatabases() {
        DatabaseHelper.getInstance().closeDB();
        DatabaseCPUHelper.databaseFile = null;
        DatabaseCPUHelper.getInstance().closeDB();
    }

    /** Opens the screen that the menu row of the entry starts (see menuRowIntent). */
    public static <T extends Activity> T openFromEntry(MenueEntry entry, Class<T> screen) {
        return Robolectric.buildActivity(screen, menuRowIntent(entry, screen)).setup().get();
    }

    /**
     * Starts the main menu, taps the row that shows the entry's name in the training or the
     * multiplayer menu and returns the intent it started, which must open the expected screen.
     */
    public static Intent menuRowIntent(MenueEntry entry, Class<? extends Activity> screen) {
        MainMenue menu = Robolectric.buildActivity(MainMenue.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof TrainingMenu) && !(fragment instanceof MultiplayerGameMenu)) {
                continue;
            }
            ListView list = fragment.getView().findViewById(R.id.lv_menue);
            for (int position = 0; position < list.getCount(); position++) {
                View row = list.getAdapter().getView(position, null, list);
                if (((TextView) row.findViewById(R.id.tv_value)).getText().toString().equals(entry.getMenueName().toString())) {
                    list.performItemClick(row, position, position);
                    Intent next = shadowOf(menu).getNextStartedActivity();
                    if (next.getComponent().getClassName().equals(screen.getName())) {
                        return next;
                    }
                }
            }
        }
        throw new AssertionError("no menu row " + entry.getMenueName() + " opens " + screen.getSimpleName());
    }

    /** Asserts that the next screen the activity started is the expected one; returns its intent. */
    public static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the start button of the settings screen; returns the intent of the expected game screen. */
    public static Intent pressStart(Activity settings, Class<?> game) {
        settings.findViewById(R.id.btn_start).performClick();
        return nextStarted(settings, game);
    }

    /** Presses the positive button of the latest dialog and runs what it posted. */
    public static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts the mode of the intent, opens GameResultActivity with it and returns its rows. */
    public static ListAdapter resultRows(Intent result, int mode) {
        assertEquals(mode, result.getIntExtra("mode", 0));
        GameResultActivity screen = Robolectric.buildActivity(GameResultActivity.class, result).setup().get();
        return ((ListView) screen.findViewById(R.id.lv_stats)).getAdapter();
    }

    /** A result row whose three columns show the same value (a single stored game). */
    public static void assertRow(ListAdapter rows, int position, String key, String value) {
        assertRow(rows, position, key, value, value, value);
    }

    /** A result row: its key and the values of its three columns. */
    public static void assertRow(ListAdapter rows, int position, String key, String v1, String v2, String v3) {
        ResultListEntry row = (ResultListEntry) rows.getItem(position);
        assertEquals(key, row.getKey());
        assertEquals(key, v1, row.getValue());
        assertEquals(key, v2, row.getValue2());
        assertEquals(key, v3, row.getValue3());
    }

    /** The text of a TextView of the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * PreferenceHelper keeps the preferences of the first app a test run made (in the app there is
     * only one), so a setting it reads is read or written there.
     */
    public static SharedPreferences preferenceHelperPrefs() throws Exception {
        Field field = PreferenceHelper.class.getDeclaredField("sharedPrefs");
        field.setAccessible(true);
        return (SharedPreferences) field.get(null);
    }
}

/*
 * Helpers shared by the multiplayer game tests. storePlayers writes named players to the database,
 * and menuEntry finds a game's multiplayer menu entry. choose and select then drive a settings
 * screen that is already open. choose depends on row, which measures and lays out the player list
 * itself so that its rows exist as child views before they are clicked.
 */
package at.alvovan.mydarttraining.views.mpgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.dao.SpielerDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;
import at.alvovan.mydarttraining.helper.MenueEntryHelper;

/**
 * The steps the multiplayer game tests share: stored players, the menu entry of a game, and the
 * player list and spinners of a settings screen.
 */
public final class MpSettingsRobot {

    private MpSettingsRobot() {
    }

    /**
     * Each name becomes a separate stored player set to double out, stored in the order given.
     */
    public static void storePlayers(String... names) {
        for (String name : names) {
            Spieler spieler = new Spieler(name);
            spieler.setCheckoutModus(CheckoutModusEnum.Double_Out);
            new SpielerDao().add(spieler);
        }
    }

    static MenueEntry menuEntry(Class<? extends MenueEntry> entryClass) {
        for (MenueEntry e : MenueEntryHelper.getGameMenuEntriesMp(GameCategorieEnum.ALL)) {
            // The class must match exactly, so a subclass of entryClass does not count. If nothing
            // matches, the test fails with the class's simple name.
            if (e.getClass() == entryClass) {
                return e;
            }
        }
        throw new AssertionError("no menu entry " + entryClass.getSimpleName());
    }

    /**
     * Checks the players in the settings' player list, in this order.
     */
    public static void choose(Activity settings, String... names) {
        for (String name : names) {
            row(settings, name).findViewById(R.id.cb_player).performClick();
        }
    }

    private static View row(Activity settings, String name) {
        // Idling the main looper first runs posted work, such as the list's adapter updates,
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_players);
        // A RecyclerView creates row views only while it is measured and laid out, and no window
        // does that here. A fixed width of 1000 and an unspecified height let it lay out every
        // row, so the loop below sees all players.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is found by the label of its checkbox. If no row matches, the test fails.
            if (name.contentEquals(((CheckBox) row.findViewById(R.id.cb_player)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    static void select(Activity settings, int spinnerId, Object item) {
        Spinner spinner = settings.findViewById(spinnerId);
        // getPosition looks the item up by equals, so the item must have the adapter's element
        // type, for example the Integer 19 for the target spinner. Idling afterwards lets the
        // spinner's selection listener run.
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

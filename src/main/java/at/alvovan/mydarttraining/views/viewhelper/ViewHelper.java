/*
 * The tree helpers take a root view, walk its whole tree through getAllViews (a breadth-first
 * list) and act on the views of one kind: buttons get an amber tint, row texts an amber colour,
 * spinners a prompt. The theme helpers read PreferenceHelper.isX01ButtonThemeAmber on each call
 * and do nothing when it is false. Every tree helper returns at once for a null root, and
 * initSpinner fills one spinner of an activity.
 */
package at.alvovan.mydarttraining.views.viewhelper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the chosen colour theme and small view settings to whole view trees.
 */
public class ViewHelper {

    /**
     * Looked up under the root given to disableFavButtons; ids not present are skipped.
     */
    private static final int[] FAV_BUTTON_IDS = {R.id.btn_fav1, R.id.btn_fav2, R.id.btn_fav3,
            R.id.btn_fav4, R.id.btn_fav5, R.id.btn_fav6};

    /**
     * Private, so the class is used only through its static methods.
     */
    private ViewHelper() {
    }

    /**
     * With the amber theme chosen, every button of the tree is tinted amber.
     */
    public static void applyAccentTheme(View root) {
        if (root == null || !PreferenceHelper.isX01ButtonThemeAmber()) {
            return;
        }
        ColorStateList amber = ColorStateList.valueOf(ContextCompat.getColor(root.getContext(), R.color.x01_button_theme_amber));
        for (View view : getAllViews(root)) {
            if (view instanceof Button) {
                // Button includes its subclasses, so those are tinted as well.
                ViewCompat.setBackgroundTintList(view, amber);
            }
        }
    }

    /**
     * With the amber theme chosen, the texts of a menu row are amber.
     */
    public static void applyMenuRowAccentTheme(View row) {
        applyRowAccentTheme(row);
    }

    /**
     * With the amber theme chosen, the texts of a statistics row are amber.
     */
    public static void applyStatsRowAccentTheme(View row) {
        applyRowAccentTheme(row);
    }

    private static void applyRowAccentTheme(View row) {
        if (row == null || !PreferenceHelper.isX01ButtonThemeAmber()) {
            return;
        }
        int amber = ContextCompat.getColor(row.getContext(), R.color.x01_button_theme_amber);
        for (View view : getAllViews(row)) {
            // Button extends TextView, so buttons are excluded here to keep their text colour.
            if (view instanceof TextView && !(view instanceof Button)) {
                ((TextView) view).setTextColor(amber);
            }
        }
    }

    /**
     * A spinner without a prompt gets its content description as prompt, the title of its
     * selection dialog.
     */
    public static void applySpinnerPrompts(View root) {
        if (root == null) {
            return;
        }
        for (View view : getAllViews(root)) {
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                // An existing prompt is kept, and a spinner without a content description gets
                // none.
                if (spinner.getPrompt() == null && spinner.getContentDescription() != null) {
                    spinner.setPrompt(spinner.getContentDescription());
                }
            }
        }
    }

    /**
     * The favourite score buttons (btn_fav1 to btn_fav6) of the keypad are switched off, for games
     * in which a favourite score has no meaning.
     */
    public static void disableFavButtons(View root) {
        if (root == null) {
            return;
        }
        for (int id : FAV_BUTTON_IDS) {
            View button = root.findViewById(id);
            if (button != null) {
                // Disabled, not hidden, so the keypad layout stays the same.
                button.setEnabled(false);
            }
        }
    }

    private static List<View> getAllViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list grows while it is read, so every added child is visited later; a root with
        // children A and B, where A has child C, gives root, A, B, C.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    /**
     * Fills the spinner with the values and selects the given one (the first if it is not among them).
     */
    public static <T> Spinner initSpinner(Activity activity, int spinnerId, T[] values, T selected) {
        Spinner spinner = activity.findViewById(spinnerId);
        ArrayAdapter<T> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, values);
        spinner.setAdapter(adapter);
        // getPosition returns -1 for a value not in the array, so max(0, ...) selects the first
        // value.
        spinner.setSelection(Math.max(0, adapter.getPosition(selected)));
        return spinner;
    }
}

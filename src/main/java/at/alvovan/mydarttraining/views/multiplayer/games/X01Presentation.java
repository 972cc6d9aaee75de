/*
 * Builds a second-display scoreboard from plain TextViews. onCreate adds one row per pair of
 * screen views and stores every non-null screen view in sources, with its new copy at the same
 * index in copies. setTvValues walks the two lists together and copies each text. The display
 * therefore shows what the screen showed at the last call and does not follow later changes by
 * itself.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scoreboard of an X01 screen on a second display (a presentation display of the
 * DisplayManager): each view of the X01PresentationFields is shown again, player 1 left and
 * player 2 right. setTvValues copies the current texts after every change on the screen.
 */
public class X01Presentation extends Presentation {

    /**
     * Read only in onCreate; the screen views are not looked up again later.
     */
    private final X01PresentationFields fields;
    /**
     * Parallel lists: sources.get(i) is mirrored into copies.get(i).
     */
    private final List<TextView> sources = new ArrayList<>();
    private final List<TextView> copies = new ArrayList<>();

    /**
     * @param activity the screen whose views are shown
     */
    public X01Presentation(Context outerContext, Display display, X01PresentationFields fields, Activity activity) {
        super(outerContext, display);
        this.fields = fields;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizes passed to addRow are in sp, the unit setTextSize(float) uses, and the score
        // row is the largest.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        addRow(root, fields.p1Name, fields.p2Name, 40);
        addRow(root, fields.p1Score, fields.p2Score, 96);
        addRow(root, fields.p1CoVorschlag, fields.p2CoVorschlag, 32);
        addRow(root, fields.p1Legs, fields.p2Legs, 40);
        addRow(root, fields.p1Avg, fields.p2Avg, 32);
        addRow(root, fields.p1Darts, fields.p2Darts, 28);
        addRow(root, fields.p1Round, fields.p2Round, 28);
        addRow(root, fields.p1Hi, fields.p2Hi, 28);
        addRow(root, fields.p1Double, fields.p2Double, 28);
        addRow(root, fields.toThrow, fields.tvBehind, 40);
        setContentView(root);
        // Fills the copies at once, so the display is not blank until the screen's next change.
        setTvValues();
    }

    /**
     * One row with the copy of the player 1 view on the left and of the player 2 view on the
     * right; a row whose two views are both missing is left out.
     */
    private void addRow(LinearLayout root, TextView left, TextView right, int textSize) {
        if (left == null && right == null) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Both halves always get a copy with weight 1 and width 0, so a missing view leaves an
        // empty half and the other view keeps its column.
        for (TextView source : new TextView[]{left, right}) {
            TextView copy = new TextView(getContext());
            copy.setTextSize(textSize);
            copy.setGravity(Gravity.CENTER);
            row.addView(copy, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Only present views are registered, together with their copy, which keeps the two
            // lists the same length.
            if (source != null) {
                sources.add(source);
                copies.add(copy);
            }
        }
        root.addView(row);
    }

    /**
     * Copies the current texts of the screen.
     */
    public void setTvValues() {
        for (int i = 0; i < sources.size(); i++) {
            copies.get(i).setText(sources.get(i).getText());
        }
    }
}

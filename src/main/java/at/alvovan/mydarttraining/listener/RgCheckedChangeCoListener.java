/*
 * Keeps the darts-on-double choice no larger than the checkout darts picked in the other radio
 * group, moving the double selection down when it is too large.
 */
package at.alvovan.mydarttraining.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import at.alvovan.mydarttraining.R;

/**
 * Darts of the checkout (rg_co) chosen at the end of a leg: no more darts can have gone at a double,
 * so a larger double choice comes down to the checkout darts.
 */
public class RgCheckedChangeCoListener implements RadioGroup.OnCheckedChangeListener {

    private final RadioGroup rgDb;
    private final RadioButton rbDb1;
    private final RadioButton rbDb2;
    private final RadioButton rbDb3;

    public RgCheckedChangeCoListener(RadioGroup rgDb, RadioButton rbDb1, RadioButton rbDb2, RadioButton rbDb3) {
        this.rgDb = rgDb;
        this.rbDb1 = rbDb1;
        this.rbDb2 = rbDb2;
        this.rbDb3 = rbDb3;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including the -1 a cleared group reports, is ignored.
        int coDarts;
        if (checkedId == R.id.rb_co1) {
            coDarts = 1;
        } else if (checkedId == R.id.rb_co2) {
            coDarts = 2;
        } else if (checkedId == R.id.rb_co3) {
            coDarts = 3;
        } else {
            return;
        }
        int dbId = rgDb.getCheckedRadioButtonId();
        // A double group with nothing checked counts as 0 and so never needs moving.
        int doubleDarts = dbId == rbDb1.getId() ? 1 : dbId == rbDb2.getId() ? 2 : dbId == rbDb3.getId() ? 3 : 0;
        if (doubleDarts <= coDarts) {
            return;
        }
        // Example: checkout 2 with double 3 moves the double choice to 2, or to 1 if 2 is
        // disabled. Checkout 1 moves it to 1. If the wanted button is disabled, the choice stays
        // as it was.
        if (coDarts == 2 && rbDb2.isEnabled()) {
            rbDb2.setChecked(true);
        } else if (rbDb1.isEnabled()) {
            rbDb1.setChecked(true);
        }
    }
}

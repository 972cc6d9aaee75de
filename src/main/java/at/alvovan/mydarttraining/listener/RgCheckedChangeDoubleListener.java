/*
 * Keeps the checkout darts no smaller than the darts-on-double choice picked in the other radio
 * group, moving the checkout selection up when it is too small.
 */
package at.alvovan.mydarttraining.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import at.alvovan.mydarttraining.R;

/**
 * Darts on double (rg_db) chosen at the end of a visit: the darts of the checkout can not be fewer,
 * so a smaller checkout choice moves up to the double darts.
 */
public class RgCheckedChangeDoubleListener implements RadioGroup.OnCheckedChangeListener {

    private final RadioGroup rgCo;
    private final RadioButton rbCo1;
    private final RadioButton rbCo2;
    private final RadioButton rbCo3;

    public RgCheckedChangeDoubleListener(RadioGroup rgCo, RadioButton rbCo1, RadioButton rbCo2, RadioButton rbCo3) {
        this.rgCo = rgCo;
        this.rbCo1 = rbCo1;
        this.rbCo2 = rbCo2;
        this.rbCo3 = rbCo3;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves 0, which every checkout choice satisfies, so nothing moves.
        int doubleDarts = 0;
        if (checkedId == R.id.rb_db1) {
            doubleDarts = 1;
        } else if (checkedId == R.id.rb_db2) {
            doubleDarts = 2;
        } else if (checkedId == R.id.rb_db3) {
            doubleDarts = 3;
        }
        int coId = rgCo.getCheckedRadioButtonId();
        int coDarts = coId == rbCo1.getId() ? 1 : coId == rbCo2.getId() ? 2 : coId == rbCo3.getId() ? 3 : 0;
        // With no checkout chosen yet, there is nothing to raise.
        if (coDarts == 0 || coDarts >= doubleDarts) {
            return;
        }
        // Example: double 2 with checkout 1 moves checkout to 2, or to 3 if 2 is disabled. Double
        // 3 with checkout 1 or 2 moves it to 3, without an enabled check.
        if (doubleDarts == 2 && rbCo2.isEnabled()) {
            rbCo2.setChecked(true);
        } else {
            rbCo3.setChecked(true);
        }
    }
}

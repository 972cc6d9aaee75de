/*
 * Menu entry that always opens the career overview, with no saved state to check and no extras.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.views.training.career.CareerOverviewActivity;

/**
 * Career mode: opens the career of the current profile.
 */
public class CareerMenueEntry extends MenueEntry {

    public CareerMenueEntry() {
        super(R.string.career_mode);
    }

    @Override
    public Class<?> getIntentClass() {
        return CareerOverviewActivity.class;
    }
}

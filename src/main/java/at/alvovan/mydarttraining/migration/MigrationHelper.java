/*
 * Holds data migrations as separate methods. One adds the steel dart Halve It layout to the
 * database when it is missing; the other sets the global input format to Scolia for users who
 * enabled Scolia.
 */
package at.alvovan.mydarttraining.migration;

import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.dao.HalveItDao;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

/**
 * One-off data migrations run at every start; each step checks first whether it is still needed.
 */
public class MigrationHelper {

    /**
     * Databases from before the steel dart Halve It layout hold only the e-dart one. The steel
     * layout is added when no stored Halve It has its name.
     */
    public void migrateHalveItSteelDart() {
        // The steel layout from HalveItHelper is used for its name in the comparison and is saved
        // only if no stored layout matches.
        HalveIt steelDart = HalveItHelper.getSteelVersion().getHalveIt();
        HalveItDao dao = new HalveItDao();
        for (HalveIt halveIt : dao.getAll()) {
            // Only names are compared, so a stored layout with that name stops the step even if
            // its contents differ.
            if (steelDart.getBezeichnung().equals(halveIt.getBezeichnung())) {
                return;
            }
        }
        HalveItHelper.saveHalveIt(steelDart);
    }

    /**
     * A user who switched Scolia on gets Scolia as the global input format.
     */
    public void setGlobalInputFormatScolia() {
        // Users without Scolia keep their input format.
        if (PreferenceHelper.isScoliaEnabled()) {
            PreferenceHelper.setGlobalInputFormat(InputFormatEnum.SCOLIA);
        }
    }
}

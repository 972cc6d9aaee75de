/*
 * Keeps a process-wide static flag; the private constructor stops instantiation, and the flag
 * stays false until the setter runs and lives until the process ends.
 */
package at.alvovan.mydarttraining.base.updates;

/**
 * Flags set at start-up after an update, for dialogs shown to the user later.
 */
public class UpdateHelper {

    private static boolean showAutoImportDeactivatetDialog;

    private UpdateHelper() {
        //dont call constructor its a helper class
    }

    /**
     * Set when the automatic backup import was switched off, so the user is told about it.
     */
    public static void setShowAutoImportDeactivatetDialog(boolean show) {
        showAutoImportDeactivatetDialog = show;
    }
}

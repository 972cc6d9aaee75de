/*
 * Checked exception with one fixed message and no cause.
 */
package at.alvovan.mydarttraining.exceptions;

/**
 * Thrown when a profile cannot be deleted.
 */
public class ProfileDeleteException extends Exception {

    public ProfileDeleteException() {
        super("The profile could not be deleted");
    }
}

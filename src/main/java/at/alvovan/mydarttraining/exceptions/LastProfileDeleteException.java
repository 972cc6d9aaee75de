/*
 * Checked exception whose message is always the same text, whichever profile was meant.
 */
package at.alvovan.mydarttraining.exceptions;

/**
 * Thrown on deleting the only profile that is left; at least one profile must remain.
 */
public class LastProfileDeleteException extends Exception {

    public LastProfileDeleteException() {
        super("The last profile cannot be deleted");
    }
}

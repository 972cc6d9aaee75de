/*
 * Checked exception with a fixed message and no cause, so callers must catch or declare it.
 */
package at.alvovan.mydarttraining.exceptions;

/**
 * Thrown when a cricket mark may not be added (the target is closed for everyone, or the mode forbids it).
 */
public class CricketHitNotValidException extends Exception {

    public CricketHitNotValidException() {
        super("This hit is not possible");
    }
}

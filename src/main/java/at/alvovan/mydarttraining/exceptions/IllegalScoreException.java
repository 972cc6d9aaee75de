/*
 * Checked exception; its message is always "Invalid score", whatever made the score invalid.
 */
package at.alvovan.mydarttraining.exceptions;

/**
 * Thrown when an entered score cannot be scored (above 180, an impossible visit, more than is left, ...). Its message is shown to the player.
 */
public class IllegalScoreException extends Exception {

    public IllegalScoreException() {
        super("Invalid score");
    }
}

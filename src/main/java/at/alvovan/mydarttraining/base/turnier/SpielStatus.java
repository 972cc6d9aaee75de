/*
 * Converts a game's state to and from its stored int code; getStatusByCode reverses getCode.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * State of a tournament game. The code is what the database stores, so it must stay stable.
 */
public enum SpielStatus {
    OFFEN(0),
    BEENDET(1);

    private final int code;

    SpielStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code that belongs to no status.
     */
    public static SpielStatus getStatusByCode(int code) {
        // A linear scan over the two constants. For example, code 1 gives BEENDET and code 2 gives
        // null.
        for (SpielStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}

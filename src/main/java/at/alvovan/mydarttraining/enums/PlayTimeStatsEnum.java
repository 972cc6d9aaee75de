/*
 * Maps a stored code to the play time statistics view; DAY, code 1, is the only one.
 */
package at.alvovan.mydarttraining.enums;

/**
 * View mode of the play time statistics.
 */
public enum PlayTimeStatsEnum {
    DAY(1);

    private final int code;

    PlayTimeStatsEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static PlayTimeStatsEnum getByCode(int code) {
        for (PlayTimeStatsEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

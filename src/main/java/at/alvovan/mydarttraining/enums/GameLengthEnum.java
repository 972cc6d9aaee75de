/*
 * Maps a stored code to whether a match length means best of or first to.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Whether a leg or set count means "best of" or "first to" (first to n is best of 2n-1).
 */
public enum GameLengthEnum {
    BEST_OF(1),
    /**
     * First to 3 legs equals best of 5, the 2n-1 rule with n = 3.
     */
    FIRST_TO(2);

    private final int code;

    GameLengthEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static GameLengthEnum getByCode(int code) {
        for (GameLengthEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }

    /**
     * The choices for tournaments and leagues, which are only played as best of.
     */
    public static GameLengthEnum[] getOnlyBestOf() {
        // A new array is built on every call, so callers may change it freely; it offers best of
        // only.
        return new GameLengthEnum[]{BEST_OF};
    }
}

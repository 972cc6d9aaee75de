/*
 * Maps a stored code to the scoring rule of a multiplayer cricket game.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Scoring rule of a multiplayer cricket game; the codes 0, 1 and 2 are matched literally in the cricket statistics SQL.
 */
public enum CricketModusEnum {
    /**
     * The statistics SQL tests 0, 1 and 2 directly, so these codes must not be renumbered.
     */
    STANDART(0),
    CUT_THROAT(1),
    NO_SCORE(2);

    private final int code;

    CricketModusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static CricketModusEnum getByCode(int code) {
        for (CricketModusEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

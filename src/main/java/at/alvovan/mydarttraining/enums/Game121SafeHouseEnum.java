/*
 * Maps a stored code to when a 121 target becomes the safe house: checked with 3 darts (code 1) or
 * with 6 darts (code 2).
 */
package at.alvovan.mydarttraining.enums;

/**
 * When a 121 target becomes the safe house to fall back to.
 */
public enum Game121SafeHouseEnum {
    CHECK_WITH_3_DARTS(1),
    CHECK_WITH_6_DARTS(2);

    private final int code;

    Game121SafeHouseEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static Game121SafeHouseEnum getByCode(int code) {
        for (Game121SafeHouseEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

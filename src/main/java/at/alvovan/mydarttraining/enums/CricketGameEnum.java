/*
 * Maps the stored cricket_game code to the cricket variant played.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Cricket variant, stored as its code in cricket.cricket_game (rows from before the column read 0, plain cricket).
 */
public enum CricketGameEnum {
    /**
     * Old rows read 0, so CRICKET's code cannot change without those games turning into another
     * variant.
     */
    CRICKET(0),
    TAC_TICS(1),
    RANDOM_CRICKET(2);

    private final int code;

    CricketGameEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static CricketGameEnum getByCode(int code) {
        for (CricketGameEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

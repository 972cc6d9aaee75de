/*
 * Maps the stored challenge mode code to how many legs count and whether they are the latest or
 * the best ones.
 */
package at.alvovan.mydarttraining.enums;

/**
 * How the legs of a challenge are picked: the last or the best legs played. Stored as its code (challenge.challengeModus and the preferences).
 */
public enum ChallengeModeEnum {
    /**
     * Codes 1 to 8 are the LAST modes and 9 to 16 the TOP modes; a new mode needs a new code, and
     * an existing code must keep its meaning.
     */
    LAST_10_LEGS(1),
    LAST_20_LEGS(2),
    LAST_30_LEGS(3),
    LAST_50_LEGS(4),
    LAST_100_LEGS(5),
    LAST_200_LEGS(6),
    LAST_500_LEGS(7),
    LAST_1000_LEGS(8),
    TOP_10_LEGS(9),
    TOP_20_LEGS(10),
    TOP_30_LEGS(11),
    TOP_50_LEGS(12),
    TOP_100_LEGS(13),
    TOP_200_LEGS(14),
    TOP_500_LEGS(15),
    TOP_1000_LEGS(16);

    private final int code;

    ChallengeModeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static ChallengeModeEnum getByCode(int code) {
        for (ChallengeModeEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

/*
 * Maps a board number to the scoring target played on it.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Number a scoring game is played on; the value is the board number, 25 for the bull.
 */
public enum ScoringTargetEnum {
    /**
     * Each value equals the board number, so getByValue(17) returns _17.
     */
    _1(1), _2(2), _3(3), _4(4), _5(5), _6(6), _7(7), _8(8), _9(9), _10(10),
    _11(11), _12(12), _13(13), _14(14), _15(15), _16(16), _17(17), _18(18), _19(19), _20(20),
    BULL(25);

    private final int value;

    ScoringTargetEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value no constant has.
     */
    public static ScoringTargetEnum getByValue(int value) {
        // 25 gives BULL; 21 to 24, and anything below 1 or above 25, match no constant and give
        // null.
        for (ScoringTargetEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}

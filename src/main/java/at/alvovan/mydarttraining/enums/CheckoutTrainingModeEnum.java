/*
 * Maps a stored code to the number of darts a checkout training finish allows; each code equals
 * that dart count, so _2Darts is 2.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Number of darts a checkout training finish is played with.
 */
public enum CheckoutTrainingModeEnum {
    /**
     * The leading underscore is there because a Java name cannot start with a digit.
     */
    _1Dart(1),
    _2Darts(2),
    _3Dart(3);

    private final int code;

    CheckoutTrainingModeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static CheckoutTrainingModeEnum getByCode(int code) {
        for (CheckoutTrainingModeEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

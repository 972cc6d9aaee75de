/*
 * Maps the stored input format code to how visits are entered.
 */
package at.alvovan.mydarttraining.enums;

/**
 * How visits are entered: the visit score, each dart, or darts detected by a Scolia board. The unset preference is code 0.
 */
public enum InputFormatEnum {
    /**
     * SCORE is code 0, so an unset preference means entering the visit score.
     */
    SCORE(0),
    EACH_DART(1),
    SCOLIA(2);

    private final int code;

    InputFormatEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static InputFormatEnum getByCode(int code) {
        for (InputFormatEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

/*
 * Maps a stored code to the range of numbers a Shanghai game covers.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Targets a Shanghai game is played on; mode 1 is 1 to 7, mode 2 is 1 to 20 (the bestpunkte_1_7 and bestpunkte_1_20 statistics).
 */
public enum ShanghaiModeEnum {
    /**
     * The code is not the last number of the range: _1_7 is code 1 and _1_20 is code 2.
     */
    _1_7(1),
    _1_20(2);

    private final int code;

    ShanghaiModeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static ShanghaiModeEnum getByCode(int code) {
        for (ShanghaiModeEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

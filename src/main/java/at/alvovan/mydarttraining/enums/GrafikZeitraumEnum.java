/*
 * Maps a stored code to the period the graphic statistics cover; LAST_7_DAYS, code 1, is the only
 * one.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Period the graphic statistics cover.
 */
public enum GrafikZeitraumEnum {
    LAST_7_DAYS(1);

    private final int code;

    GrafikZeitraumEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static GrafikZeitraumEnum getByCode(int code) {
        for (GrafikZeitraumEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

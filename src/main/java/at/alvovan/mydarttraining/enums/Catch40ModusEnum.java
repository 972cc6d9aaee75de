/*
 * Maps the stored catch40.modus code to a mode; STANDARD, code 1, is the only mode.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Mode of a Catch 40 game, stored as its code in catch40.modus (rows from before the column read
 * 1).
 */
public enum Catch40ModusEnum {
    STANDARD(1);

    public final int code;

    Catch40ModusEnum(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static Catch40ModusEnum getByCode(int code) {
        // Linear scan over values(); with a single constant, every code except 1 gives null, which
        // callers must handle.
        for (Catch40ModusEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

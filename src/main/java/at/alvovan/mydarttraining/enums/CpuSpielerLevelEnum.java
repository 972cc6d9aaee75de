/*
 * Maps a stored code to a single CPU player's level; codes 1 to 10 equal the level number, so
 * getByCode(7) returns LEVEL_7 and 11 gives null.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Level of a single CPU player within a CPU level.
 */
public enum CpuSpielerLevelEnum {
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3),
    LEVEL_4(4),
    LEVEL_5(5),
    LEVEL_6(6),
    LEVEL_7(7),
    LEVEL_8(8),
    LEVEL_9(9),
    LEVEL_10(10);

    private final int code;

    CpuSpielerLevelEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static CpuSpielerLevelEnum getByCode(int code) {
        for (CpuSpielerLevelEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

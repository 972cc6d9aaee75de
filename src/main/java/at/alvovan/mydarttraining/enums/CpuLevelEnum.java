/*
 * Maps a stored CPU level code to the opponent's strength, with extra codes for challenges without
 * a CPU and for tournament challenges.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Strength of the CPU opponent. Codes 1 to 15 are the levels (CareerOverviewActivity reads them by code); a challenge without CPU stores 0 (CHALLENGE), a tournament challenge with generated CPU legs stores 9999 (CUSTOM).
 */
public enum CpuLevelEnum {
    CHALLENGE(0),
    /**
     * LEVEL_0 is declared second but carries code 16, so its ordinal is 1 while getByCode(16)
     * returns it; persist the code, never the ordinal.
     */
    LEVEL_0(16),
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3),
    LEVEL_4(4),
    LEVEL_5(5),
    LEVEL_6(6),
    LEVEL_7(7),
    LEVEL_8(8),
    LEVEL_9(9),
    LEVEL_10(10),
    LEVEL_11(11),
    LEVEL_12(12),
    LEVEL_13(13),
    LEVEL_14(14),
    LEVEL_15(15),
    CUSTOM(9999);

    private final int code;

    CpuLevelEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static CpuLevelEnum getByCode(int code) {
        for (CpuLevelEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}

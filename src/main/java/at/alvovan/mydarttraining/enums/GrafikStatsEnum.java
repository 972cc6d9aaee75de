/*
 * Maps a stored code to the value drawn in the graphic statistics, and groups the values that come
 * from X01 games.
 */
package at.alvovan.mydarttraining.enums;

import java.util.EnumSet;
import java.util.Set;

/**
 * Value shown in the graphic statistics.
 */
public enum GrafikStatsEnum {
    X01_AVG(1);

    private final int code;

    GrafikStatsEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code no constant has.
     */
    public static GrafikStatsEnum getByCode(int code) {
        for (GrafikStatsEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }

    /**
     * The values drawn from X01 games.
     */
    public static Set<GrafikStatsEnum> getX01GrafikStatsEnums() {
        // EnumSet.of builds a new mutable set on each call, so a caller that changes it does not
        // affect other callers.
        return EnumSet.of(X01_AVG);
    }
}

/*
 * Lists the X01 statistics views; with no constants, every lookup comes back empty.
 */
package at.alvovan.mydarttraining.enums;

/**
 * X01 statistics views. No view is named by the present code, so the enum has no constants yet.
 */
public enum X01StatsEnum {
    /**
     * The lone semicolon ends the empty constant list so that the static method can follow it.
     */
    ;

    /**
     * The views offered for multiplayer X01 statistics.
     */
    public static X01StatsEnum[] getX01MpStatsValues() {
        return values();
    }
}

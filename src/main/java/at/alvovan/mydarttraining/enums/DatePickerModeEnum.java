/*
 * Names the date field a statistics date picker writes to: the play time range or one of three
 * custom from/to ranges.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Which date field a statistics date picker fills.
 */
public enum DatePickerModeEnum {
    PLAYTIME_VON_DATE,
    PLAYTIME_BIS_DATE,
    CUSTOM_STATS_VON_DATE_1,
    CUSTOM_STATS_BIS_DATE_1,
    CUSTOM_STATS_VON_DATE_2,
    CUSTOM_STATS_BIS_DATE_2,
    CUSTOM_STATS_VON_DATE_3,
    CUSTOM_STATS_BIS_DATE_3
}

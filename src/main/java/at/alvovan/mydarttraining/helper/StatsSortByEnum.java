/*
 * Lists the sort keys and splits them into two groups: getAvgValues returns the six average keys
 * and getScoreValues the seven score-count keys, so together they cover every constant once.
 */
package at.alvovan.mydarttraining.helper;

import java.util.Arrays;
import java.util.List;

/**
 * What the CPU league's statistics table is sorted by: the averages or the score counts.
 */
public enum StatsSortByEnum {
    AVG, FIRST3, FIRST9, UNTIL100, UNTIL170, HICO,
    PLUS60, PLUS80, PLUS100, PLUS120, PLUS140, PLUS160, PLUS180;

    public static List<StatsSortByEnum> getAvgValues() {
        // Arrays.asList returns a fixed-size list, so adding or removing elements throws.
        return Arrays.asList(AVG, FIRST3, FIRST9, UNTIL100, UNTIL170, HICO);
    }

    public static List<StatsSortByEnum> getScoreValues() {
        return Arrays.asList(PLUS60, PLUS80, PLUS100, PLUS120, PLUS140, PLUS160, PLUS180);
    }
}

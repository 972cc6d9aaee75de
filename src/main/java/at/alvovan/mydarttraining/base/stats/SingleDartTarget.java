/*
 * Pairs a TargetEnum with a hit count so that lists of such pairs can be ranked by natural order.
 */
package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.TargetEnum;

/**
 * How often a target was hit. Sorts the most frequent first, and on equal counts the target with
 * the higher score value first.
 */
public class SingleDartTarget implements Comparable<SingleDartTarget> {

    public TargetEnum targetEnum;
    public int anzahl;

    public SingleDartTarget() {
    }

    public SingleDartTarget(TargetEnum targetEnum, int anzahl) {
        this.targetEnum = targetEnum;
        this.anzahl = anzahl;
    }

    @Override
    public int compareTo(SingleDartTarget other) {
        if (anzahl != other.anzahl) {
            return Integer.compare(other.anzahl, anzahl);
        }
        // Equal counts fall back to score value. For example, two targets hit 5 times with score
        // values 60 and 20 sort the 60 first; equal score values compare as 0.
        return Integer.compare(other.targetEnum.getScoreValue(), targetEnum.getScoreValue());
    }
}

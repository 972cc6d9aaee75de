/*
 * Names the Round the World play rule; rows store the name, so renaming a constant leaves stored
 * names unmatched.
 */
package at.alvovan.mydarttraining.enums;

/**
 * How long a target is played in Round the World and the drills built on it: until hit (once,
 * twice, three times), two of three darts, or a fixed number of darts per target. Stored by name.
 */
public enum RtwModusEnum {
    BIS_GETROFFEN,
    BIS_1_MAL_GETROFFEN,
    BIS_2_MAL_GETROFFEN,
    BIS_3_MAL_GETROFFEN,
    ZWEI_VON_DREI,
    _1Dart,
    _3Dart
}

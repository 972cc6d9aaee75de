/*
 * Has a single constant, so any non-null preset is FULL.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * Which events a season holds; FULL is the complete calendar.
 */
public enum CareerSeasonPreset {
    FULL
}

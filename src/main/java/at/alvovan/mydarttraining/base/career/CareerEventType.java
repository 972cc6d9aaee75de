/*
 * Event kinds that the calendar assigns and the codec stores by name, so renaming a constant makes
 * saved careers fail to load.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * Kind of a calendar event; it decides how the field is built and which rankings the prize money
 * feeds. MAJOR_32 and MAJOR_64 are majors with a fixed field of 32 or 64 players.
 */
public enum CareerEventType {
    PRO_TOUR,
    EUROPEAN_TOUR_QUALIFIER,
    EUROPEAN_TOUR,
    MAJOR,
    MAJOR_32,
    MAJOR_64,
    MAJOR_QUALIFIER,
    WORLD_CHAMPIONSHIP
}

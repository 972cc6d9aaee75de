/*
 * CricketMpHelper acts on HIT, POINTS and ROUND; the other constants serve Killer.
 */
package at.alvovan.mydarttraining.helper.log;

/**
 * What a multiplayer log entry records, so undo knows what to take back.
 */
public enum MpLogTypEnum {
    HIT,
    POINTS,
    ROUND,
    LIFE,
    KILLER_TRUE,
    KILLER_LIFE_NUMBER
}

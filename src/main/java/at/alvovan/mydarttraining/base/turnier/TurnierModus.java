/*
 * Closed set of the two tournament formats the code distinguishes.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * GROUP is a league where everybody meets everybody, SINGLE_KO a knockout bracket.
 */
public enum TurnierModus {
    GROUP,
    SINGLE_KO
}

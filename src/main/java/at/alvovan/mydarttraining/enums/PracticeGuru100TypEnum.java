/*
 * Separates Practice Guru 100 rounds played for score from those played as a finish.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Kind of a Practice Guru 100 round: scoring on a number or a finish.
 */
public enum PracticeGuru100TypEnum {
    SCORING,
    FINISH
}

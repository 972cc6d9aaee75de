/*
 * Separates JDC challenge targets scored on a number from those thrown at a double.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Kind of a JDC challenge target: a scoring number or a double.
 */
public enum JdcTargetTypEnum {
    SCORING,
    DOUBLE
}

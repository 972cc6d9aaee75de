/*
 * Holds a single constant without fields, so the only possible value is A.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * Group of a league game; the round robin puts every game into group A.
 */
public enum GruppenEnum {
    A
}

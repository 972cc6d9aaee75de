/*
 * Two constants without fields or methods; the choice alone decides the counting unit.
 */
package at.alvovan.mydarttraining.base.turnier;

/**
 * Whether a tournament distance counts legs or sets.
 */
public enum DistanzModusEnum {
    LEG,
    SET
}

package at.alvovan.mydarttraining.base;

/**
 * A target of the A1 drill.
 */
public class A1DrillDartTarget extends DartTarget {
}

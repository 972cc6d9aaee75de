/*
 * Names the four order-of-merit rankings, one constant per tab.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * Declared in the order of the ranking tabs of the career overview.
 */
public enum CareerRankingType {
    ORDER_OF_MERIT,
    PRO_TOUR_ORDER_OF_MERIT,
    EUROPEAN_TOUR_ORDER_OF_MERIT,
    CIRCUIT_ORDER_OF_MERIT
}

package at.alvovan.mydarttraining.base.stats;

import java.util.TreeMap;

/**
 * Visit counts keyed by the visit score, in ascending score order.
 */
public class X01AufnahmeStatsList extends TreeMap<Integer, X01AufnahmeStats> {
}

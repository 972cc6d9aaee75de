/*
 * Sorts log entries by round, ascending; entries of the same round compare equal, so a stable sort
 * keeps their insertion order.
 */
package at.alvovan.mydarttraining.base.comparator;

import at.alvovan.mydarttraining.helper.log.CricketLog;

import java.util.Comparator;

/**
 * Orders cricket log entries by round, oldest first.
 */
public class CricketMpLogComparator implements Comparator<CricketLog> {

    @Override
    public int compare(CricketLog a, CricketLog b) {
        return Integer.compare(a.getRound(), b.getRound());
    }
}

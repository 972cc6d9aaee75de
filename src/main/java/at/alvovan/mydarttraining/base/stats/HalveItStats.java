/*
 * Pairs one total play time with a list of per-layout entries; the getter returns the live
 * ArrayList, so callers append directly and order is insertion order.
 */
package at.alvovan.mydarttraining.base.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Halve It statistics: one entry per layout played.
 */
public class HalveItStats {

    private long time;
    private List<HalveItGameStats> gameStats = new ArrayList<>();

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<HalveItGameStats> getGameStats() {
        return gameStats;
    }
}
